package com.belvenia.ui.diy;

import android.view.View;

final class PublishActivityLambda9 implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActivityLambda9(PublishActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get$Lambda(PublishActivity activity) {
        return new PublishActivityLambda9(activity);
    }

    public static View.OnClickListener lambdaFactory$(PublishActivity activity) {
        return new PublishActivityLambda9(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$showBuyPanel$8(view);
    }
}
