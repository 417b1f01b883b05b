package com.belvenia.ui.diy;

import rx.functions.Action1;

final class PublishActivityLambda18 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda18(PublishActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda18(activity);
    }

    public static Action1 lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda18(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$buy$21((Throwable) obj);
    }
}
