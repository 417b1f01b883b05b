/*
 * Random helpers that create a new java.util.Random on every call.
 */
package com.belvenia.base.util;

import java.util.Random;

public class ToolUtil {

    // 产生 min-max（包括min，不包括max）区间的随机数
    public static int getRandomNumber(int min,int max){
        // Example: min 3 and max 7 gives nextInt(4), which is 0..3, so the result is 3..6; an
        // empty or reversed range returns 0.
        if(max<=min){
            return 0;
        }
        Random r=new Random();
        int no=r.nextInt(max-min);
     
        return no+min;
    }

    /**
     * Draws len characters uniformly from 62 digits and letters; len of 0 or less returns "".
     */
    public static String getRandomString(int len){
        String seed="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer buf=new StringBuffer();
        Random random=new Random();
        for(int i=0;i<len;i++){
            buf.append(seed.charAt(random.nextInt(seed.length())));
        }
        return buf.toString();
    }
}
