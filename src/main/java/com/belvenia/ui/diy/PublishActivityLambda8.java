package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda8 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda8(PublishActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda8(activity);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda8(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$showBuyPanel$7(view);
    }
}
