/*
 * RxJava error callback that casts the emitted item to Throwable and passes it to
 * PublishActivity.onBuyUploadFailed.
 */
package com.belvenia.ui.diy;

import rx.functions.Action1;

final class PublishActivityLambda18 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda18(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishActivity activity) {
        return new PublishActivityLambda18(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onBuyUploadFailed((Throwable) obj);
    }
}
