/*
 * Click listener that passes the clicked view to PublishActivity.reduceCountB; it holds nothing
 * but the activity.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda9 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda9(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda9(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.reduceCountB(view);
    }
}
