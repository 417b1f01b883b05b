package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda5 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda5(PublishActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda5(activity);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda5(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$showBuyPanel$4(view);
    }
}
