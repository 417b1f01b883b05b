package com.belvenia.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A dialog that shows the view given to setView, as wide as the screen. */
public class ActionView extends Dialog {

    public ActionView(Context context) {
        super(context);
    }

    public void setView(View view) {
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
