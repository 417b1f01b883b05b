/*
 * Click listener that passes the clicked view to PublishActivity.hidePublishPanel; it holds
 * nothing but the activity.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda2 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda2(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda2(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.hidePublishPanel(view);
    }
}
