/*
 * Click listener that passes the clicked view to PublishActivity.addCountA; it holds nothing but
 * the activity.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda5 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda5(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda5(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.addCountA(view);
    }
}
