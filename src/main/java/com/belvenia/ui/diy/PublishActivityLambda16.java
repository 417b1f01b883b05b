package com.belvenia.ui.diy;

import rx.functions.Action1;

final class PublishActivityLambda16 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda16(PublishActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda16(activity);
    }

    public static Action1 lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda16(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$publish$17((Throwable) obj);
    }
}
