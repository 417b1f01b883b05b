/*
 * Forwards debug, error and info messages to android.util.Log only while C.DEBUG is true;
 * otherwise each call does nothing.
 */
package com.belvenia.base.util;

import android.util.Log;

import com.belvenia.C;

public class MLog {

    public static void d(String tag,String data){
        if (C.DEBUG){
            Log.d(tag,data);
        }
    }

    public static void e(String tag,String data){
        if (C.DEBUG){
            Log.e(tag,data);
        }
    }

    public static void i(String tag,String data){
        if (C.DEBUG){
            Log.i(tag,data);
        }
    }

}
