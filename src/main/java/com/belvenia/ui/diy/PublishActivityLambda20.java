package com.belvenia.ui.diy;

import rx.functions.Action1;

final class PublishActivityLambda20 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda20(PublishActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda20(activity);
    }

    public static Action1 lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda20(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$null$19((Throwable) obj);
    }
}
