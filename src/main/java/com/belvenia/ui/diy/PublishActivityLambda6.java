package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda6 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda6(PublishActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda6(activity);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda6(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$showBuyPanel$5(view);
    }
}
