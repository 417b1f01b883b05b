/*
 * Sizes every child to the layout's own size, places child i at i times the width, and moves
 * between children by scrolling.
 */
package com.belvenia.view.layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Lays its children out side by side, one screen wide each, and slides between them. */
public class SlideLayout extends ViewGroup {

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // For width 1080, child 2 spans 2160 to 3240 horizontally.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }

    public void snapToScreen(int screen, boolean animate) {
        // Clamps to a real child: with 3 children, screen 5 becomes 2 and x becomes 2160. With no
        // children the result is 0.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int x = screen * getWidth();
        if (animate) {
            // Animates the scrollX property over 300 ms through setScrollX.
            ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x).setDuration(300).start();
        } else {
            scrollTo(x, 0);
        }
    }
}
