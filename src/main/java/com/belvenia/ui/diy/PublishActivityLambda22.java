/*
 * RxJava error callback that casts the emitted item to Throwable and passes it to
 * PublishActivity.onPublishFailed.
 */
package com.belvenia.ui.diy;

import rx.functions.Action1;

final class PublishActivityLambda22 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda22(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishActivity activity) {
        return new PublishActivityLambda22(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onPublishFailed((Throwable) obj);
    }
}
