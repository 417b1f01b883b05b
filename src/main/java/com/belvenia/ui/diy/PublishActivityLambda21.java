/*
 * Lets PublishActivity.onPublished serve as an RxJava Action1 by casting each emitted item to
 * MResult before passing it on.
 */
package com.belvenia.ui.diy;

import com.belvenia.bean.MResult;

import rx.functions.Action1;

final class PublishActivityLambda21 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda21(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishActivity activity) {
        return new PublishActivityLambda21(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onPublished((MResult) obj);
    }
}
