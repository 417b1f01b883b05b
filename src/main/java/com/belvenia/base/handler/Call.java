/*
 * Callback that takes one result object, which MHandler uses to deliver work results.
 */
package com.belvenia.base.handler;

public interface Call {
    public void call(Object result);
}
