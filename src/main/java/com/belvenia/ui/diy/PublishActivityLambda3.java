package com.belvenia.ui.diy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class PublishActivityLambda3 implements AdapterView.OnItemClickListener {
    private final PublishActivity activity;
    private final TextView textView;

    private PublishActivityLambda3(PublishActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    private static AdapterView.OnItemClickListener get$Lambda(PublishActivity activity, TextView textView) {
        return new PublishActivityLambda3(activity, textView);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(PublishActivity activity, TextView textView) {
        return new PublishActivityLambda3(activity, textView);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity._lambda$showPublishPanel$2(this.textView, adapterView, view, position, id);
    }
}
