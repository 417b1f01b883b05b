/*
 * Click listener that passes the clicked view to PublishActivity.onAddShopClick; it holds nothing
 * but the activity.
 */
package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda4 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda4(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActivityLambda4(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onAddShopClick(view);
    }
}
