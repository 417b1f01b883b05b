/*
 * Click listener that passes the clicked view to PublishActivity.addCountC; because it holds only
 * the activity, one instance can serve any view.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda11 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda11(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda11(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.addCountC(view);
    }
}
