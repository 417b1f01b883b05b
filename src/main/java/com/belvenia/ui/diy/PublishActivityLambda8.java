/*
 * Click listener that passes the clicked view to PublishActivity.addCountB; it holds nothing but
 * the activity.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda8 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda8(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda8(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.addCountB(view);
    }
}
