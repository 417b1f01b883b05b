/*
 * Click listener that passes the clicked view to PublishActivity.reduceCountA; it holds nothing
 * but the activity.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda6 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda6(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda6(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.reduceCountA(view);
    }
}
