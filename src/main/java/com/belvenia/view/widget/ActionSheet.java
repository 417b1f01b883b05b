/*
 * Builds a vertical list of text rows inside an ActionView, with a cancel row that is added at
 * construction and stays last. Each row dismisses the sheet, then passes its index to the listener
 * if one is set.
 */
package com.belvenia.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenia.base.util.DeviceUtils;

/** A list of menu items and a cancel entry; a tap reports the item's index, cancel reports -1. */
public class ActionSheet extends ActionView {
    private final LinearLayout mLayout;
    private DialogInterface.OnClickListener mListener;

    public ActionSheet(Context context) {
        super(context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        setView(mLayout);
        addItem("取消", -1);
    }

    public ActionSheet addMenuItem(String title) {
        // The new item's index is the number of items before it, not counting cancel: the first is
        // 0 and the second is 1.
        addItem(title, mLayout.getChildCount() - 1);
        return this;
    }

    public ActionSheet addClickListener(DialogInterface.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    private void addItem(String title, int which) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        int p = DeviceUtils.dp2px(getContext(), 12);
        tv.setPadding(p, p, p, p);
        tv.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClick(this, which);
        });
        // Cancel goes in at 0 while the layout is empty. Each later item goes just before cancel,
        // which keeps the items in order and cancel last.
        mLayout.addView(tv, which == -1 ? 0 : mLayout.getChildCount() - 1);
    }
}
