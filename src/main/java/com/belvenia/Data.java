/*
 * Mutable static globals: a user id starting at 1 and a cookie starting null.
 */
package com.belvenia;

public class Data {
    public static int userid = 1;
    public static String mCookie = null;

}
