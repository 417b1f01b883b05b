/*
 * Produces one result object; MHandler runs it on a background thread.
 */
package com.belvenia.base.handler;

public interface Func {
    public Object func();
}
