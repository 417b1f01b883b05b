package com.belvenia.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog that shows the view given to setView. */
public class ActionView extends Dialog {

    public ActionView(Context context) {
        super(context);
    }

    public void setView(View view) {
        setContentView(view);
    }
}
