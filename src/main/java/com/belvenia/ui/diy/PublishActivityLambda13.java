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

    private static View.OnClickListener get$Lambda(PublishActivity activity, LinearLayout linearLayout) {
        return new PublishActivityLambda13(activity, linearLayout);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity activity, LinearLayout linearLayout) {
        return new PublishActivityLambda13(activity, linearLayout);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$showBuyPanel$12(this.linearLayout, view);
    }
}
