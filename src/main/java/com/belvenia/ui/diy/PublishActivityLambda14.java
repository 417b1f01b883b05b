/*
 * Click listener that passes the clicked view to PublishActivity.hideBuyPanel; it holds nothing
 * but the activity.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda14 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda14(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda14(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.hideBuyPanel(view);
    }
}
