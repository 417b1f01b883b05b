/*
 * Lets PublishActivity.onAddedToShopCar serve as an RxJava Action1 by casting each emitted item to
 * MResult before passing it on.
 */
package com.belvenia.ui.diy;

import com.belvenia.bean.MResult;

import rx.functions.Action1;

final class PublishActivityLambda19 implements Action1 {
    private final PublishActivity activity;

    private PublishActivityLambda19(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishActivity activity) {
        return new PublishActivityLambda19(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onAddedToShopCar((MResult) obj);
    }
}
