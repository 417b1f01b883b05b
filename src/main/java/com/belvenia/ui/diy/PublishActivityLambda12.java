/*
 * Click listener that passes the clicked view to PublishActivity.reduceCountC; it holds only the
 * activity, so it works for any view.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda12 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda12(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda12(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.reduceCountC(view);
    }
}
