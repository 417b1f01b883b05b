package com.belvenia.ui.diy;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

final class PublishActivityLambda17 implements Action1 {
    private final PublishActivity activity;
    private final JSONObject jsonObject;
    private final JSONArray jsonArray;

    private PublishActivityLambda17(PublishActivity activity, JSONObject jsonObject, JSONArray jsonArray) {
        this.activity = activity;
        this.jsonObject = jsonObject;
        this.jsonArray = jsonArray;
    }

    private static Action1 get$Lambda(PublishActivity activity, JSONObject jsonObject, JSONArray jsonArray) {
        return new PublishActivityLambda17(activity, jsonObject, jsonArray);
    }

    public static Action1 lambdaFactory$(PublishActivity activity, JSONObject jsonObject, JSONArray jsonArray) {
        return new PublishActivityLambda17(activity, jsonObject, jsonArray);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$buy$20(this.jsonObject, this.jsonArray, (String) obj);
    }
}
