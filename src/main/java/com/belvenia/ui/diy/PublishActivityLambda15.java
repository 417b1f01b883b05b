/*
 * RxJava success callback that keeps a JSON object and a description fixed at creation and, once a
 * String is emitted, passes all three to PublishActivity.onPublishUploaded.
 */
package com.belvenia.ui.diy;

import org.json.JSONObject;

import rx.functions.Action1;

final class PublishActivityLambda15 implements Action1 {
    private final PublishActivity activity;
    private final JSONObject joPub;
    private final String desc;

    private PublishActivityLambda15(PublishActivity activity, JSONObject joPub, String desc) {
        this.activity = activity;
        this.joPub = joPub;
        this.desc = desc;
    }

    public static Action1 create(PublishActivity activity, JSONObject joPub, String desc) {
        return new PublishActivityLambda15(activity, joPub, desc);
    }

    @Override
    public void call(Object obj) {
        // The emitted item is cast to String, so any other type throws ClassCastException here.
        this.activity.onPublishUploaded(this.joPub, this.desc, (String) obj);
    }
}
