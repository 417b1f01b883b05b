/*
 * Generic response envelope holding a success flag, a typed payload and message text.
 */
package com.belvenia.bean;

public class Result<T> {
    public boolean success;
    public T data;
    public String message;
}
