package com.belvenia.ui.diy;

import org.json.JSONObject;

import rx.functions.Action1;

final class PublishActivityLambda15 implements Action1 {
    private final PublishActivity activity;
    private final JSONObject jsonObject;
    private final String value;

    private PublishActivityLambda15(PublishActivity activity, JSONObject jsonObject, String value) {
        this.activity = activity;
        this.jsonObject = jsonObject;
        this.value = value;
    }

    private static Action1 get$Lambda(PublishActivity activity, JSONObject jsonObject, String value) {
        return new PublishActivityLambda15(activity, jsonObject, value);
    }

    public static Action1 lambdaFactory$(PublishActivity activity, JSONObject jsonObject, String value) {
        return new PublishActivityLambda15(activity, jsonObject, value);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$publish$16(this.jsonObject, this.value, (String) obj);
    }
}
