package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda11 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda11(PublishActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda11(activity);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda11(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$showBuyPanel$10(view);
    }
}
