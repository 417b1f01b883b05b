/*
 * Hosts a ColorPickView inside an ActionView. When the grid reports a colour, it passes the colour
 * to the registered ColorListener and then dismisses itself. addColorListener returns this so it
 * can be chained after construction.
 */
package com.belvenia.ui.diy.view;

import android.content.Context;

import com.belvenia.view.widget.ActionView;

public class ColorPicker extends ActionView {


    public ColorPicker(Context context) {
        super(context);
        ColorPickView v = new ColorPickView(context);
        v.addColorListener((view, color) -> {
            if(mlis!=null){
                mlis.onColor(color);
            }
            // The picker dismisses itself even when no listener is registered.
            dismiss();
        });
        setView(v);
    }

    ColorListener mlis;

    public ColorPicker addColorListener(ColorListener lis){
        mlis = lis;
        return this;
    }


    public interface ColorListener {
        void onColor(int color);
    }
}
