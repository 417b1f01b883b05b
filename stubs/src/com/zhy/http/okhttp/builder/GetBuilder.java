/*
 * Stand-in for com.zhy:okhttputils, which no registry serves: a small wrapper over okhttp3 with
 * only the members the app calls. Callbacks of execute(callback) run on the main thread.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(request.get().build());
    }
}
