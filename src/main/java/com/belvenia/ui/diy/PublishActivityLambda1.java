/*
 * Lets PublishActivity.onSizes serve as an RxJava Action1 by holding the activity and passing each
 * emitted item to it.
 */
package com.belvenia.ui.diy;

import com.belvenia.bean.MResult;

import rx.functions.Action1;

final class PublishActivityLambda1 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda1(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishActivity activity) {
        return new PublishActivityLambda1(activity);
    }

    @Override
    public void call(Object obj) {
        // The emitted item must be an MResult or this cast throws ClassCastException.
        this.activity.onSizes((MResult) obj);
    }
}
