/*
 * Holds fixed settings: server addresses derived from a base URL that the belvenia.base_url system
 * property can override, page size 20, a debug flag and the maximum image size.
 */
package com.belvenia;

public class C {
    public static final int PAGE_COUNT = 20;
    public static final String Base_url = System.getProperty("belvenia.base_url", "http://203.0.113.10:8081");
    //图片url前缀
    public static final String imgurl = Base_url+"/project/newjxc";
    public static final String url = imgurl+"/index.php/Home/Login/Index.html";
    public static final String url_update = Base_url+"/project/app/update.json";
    //是否启用调试
    public static final Boolean DEBUG = false;
    //图片最大尺寸
    public static final int MAX_IMG_SIZE = 1200;
}
