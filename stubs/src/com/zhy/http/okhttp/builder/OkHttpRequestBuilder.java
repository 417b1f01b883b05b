/*
 * Stand-in for com.zhy:okhttputils, which no registry serves: a small wrapper over okhttp3 with
 * only the members the app calls. Callbacks of execute(callback) run on the main thread.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected final Request.Builder request = new Request.Builder();

    @SuppressWarnings("unchecked")
    public B url(String url) {
        request.url(url);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B tag(Object tag) {
        request.tag(tag);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addHeader(String name, String value) {
        request.addHeader(name, value);
        return (B) this;
    }

    public abstract RequestCall build();
}
