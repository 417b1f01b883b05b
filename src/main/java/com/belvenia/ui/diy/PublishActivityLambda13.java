/*
 * Click listener that calls PublishActivity.selectSizeC with the LinearLayout fixed at creation,
 * so a single handler tells apart taps from different layouts.
 */
package com.belvenia.ui.diy;

import android.view.View;
import android.widget.LinearLayout;

final class PublishActivityLambda13 implements View.OnClickListener {
    private final PublishActivity activity;
    private final LinearLayout linearLayout;

    private PublishActivityLambda13(PublishActivity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.linearLayout = linearLayout;
    }

    public static View.OnClickListener create(PublishActivity activity, LinearLayout linearLayout) {
        return new PublishActivityLambda13(activity, linearLayout);
    }

    @Override
    public void onClick(View view) {
        // The argument order is layout then clicked view, as selectSizeC expects.
        this.activity.selectSizeC(this.linearLayout, view);
    }
}
