/*
 * Holds paints, radii, colours and a section count of 4 for a view that draws nothing beyond what
 * View itself draws. Its only behaviour is in touch handling: a press brings it above its
 * siblings.
 */
package com.belvenia.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SectionView extends View {
    Paint mPaint;Paint mPaintBg;
    int mRadiuIn;int mRadiuOut;
    /**分割数量*/
    int mSecions=4;
    int mColorA;int mColorB;

    public SectionView(Context c) {
        super(c);
        initView();
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView(){

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    void drawSetions(Canvas canvas){

        int width=canvas.getWidth();
        int high=canvas.getHeight();
        int pl=getPaddingLeft();
        int pr=getPaddingRight();

        int locSpace=width/mSecions;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts, so the view is raised once per gesture.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:

                bringToFront();
                break;
        }

        // Returning true for every action claims the whole gesture, so this view gets the moves
        // and the release that follow the press.
        return true;
    }
}
