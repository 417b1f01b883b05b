package com.belvenia.ui.diy;

import com.belvenia.bean.MResult;

import rx.functions.Action1;

final class PublishActivityLambda1 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda1(PublishActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda1(activity);
    }

    public static Action1 lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda1(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$requestSize$0((MResult) obj);
    }
}
