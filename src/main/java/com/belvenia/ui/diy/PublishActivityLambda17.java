/*
 * RxJava success callback that keeps a JSON object and a JSON array fixed at creation and, once a
 * String is emitted, passes them with it to PublishActivity.onBuyUploaded.
 */
package com.belvenia.ui.diy;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

final class PublishActivityLambda17 implements Action1 {
    private final PublishActivity activity;
    private final JSONObject joBuy;
    private final JSONArray ja;

    private PublishActivityLambda17(PublishActivity activity, JSONObject joBuy, JSONArray ja) {
        this.activity = activity;
        this.joBuy = joBuy;
        this.ja = ja;
    }

    public static Action1 create(PublishActivity activity, JSONObject joBuy, JSONArray ja) {
        return new PublishActivityLambda17(activity, joBuy, ja);
    }

    @Override
    public void call(Object obj) {
        // The emitted item must be a String, since the cast throws for any other type.
        this.activity.onBuyUploaded(this.joBuy, this.ja, (String) obj);
    }
}
