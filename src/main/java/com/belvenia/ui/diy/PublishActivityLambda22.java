package com.belvenia.ui.diy;

import rx.functions.Action1;

final class PublishActivityLambda22 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda22(PublishActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda22(activity);
    }

    public static Action1 lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda22(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$null$15((Throwable) obj);
    }
}
