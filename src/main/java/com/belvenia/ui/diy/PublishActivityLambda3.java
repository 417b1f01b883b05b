/*
 * List item click listener that passes PublishActivity.chooseMarkup the TextView captured at
 * creation along with the four values from the item click, so the handler knows which TextView the
 * selection is for.
 */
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

    public static AdapterView.OnItemClickListener create(PublishActivity activity, TextView textView) {
        return new PublishActivityLambda3(activity, textView);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The adapter view, row view, position and id reach chooseMarkup unchanged, after the
        // captured TextView.
        this.activity.chooseMarkup(this.textView, adapterView, view, position, id);
    }
}
