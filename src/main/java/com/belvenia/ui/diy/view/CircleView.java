/*
 * Draws one filled circle centred in the view, with a thin grey outline of the same radius on top.
 * Callers change fill colour, alpha and radius through setters, and each setter requests a redraw.
 * The radius starts at 24dp.
 */
package com.belvenia.ui.diy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvenia.base.util.DeviceUtils;

public class CircleView extends View {

    Paint mPaint, mPaintStrock;
    int mRadiu =0;
    public CircleView(Context context){
        this(context,null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and outline width are converted from dp to pixels once, so they scale with screen
        // density; setRadiu and setValues take pixels directly.
        mRadiu = DeviceUtils.dp2px(context,24);
        int bwid = DeviceUtils.dp2px(context,1);
        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(255);
        mPaint.setAntiAlias(true);
        mPaintStrock = new Paint();
        // This colour has no alpha byte, so the following setAlpha(255) is what makes the outline
        // visible.
        mPaintStrock.setColor(0x999999);
        mPaintStrock.setStrokeWidth(bwid);
        mPaintStrock.setAlpha(255);
        mPaintStrock.setStyle(Paint.Style.STROKE);
        mPaintStrock.setAntiAlias(true);
    }

    /**
     * setColor replaces the whole ARGB value including alpha, so an alpha set earlier is lost;
     * setValues applies alpha after colour for that reason.
     */
    public void setColor(int color){
        mPaint.setColor(color);
        invalidate();
    }

    public void setAlpha(int alpha){
        mPaint.setAlpha(alpha);
        invalidate();
    }

    public void setRadiu(int radiu){
        mRadiu =radiu;
        invalidate();
    }

    public void setValues(int color,int alpha,int radiu){
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        mRadiu =radiu;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is drawn before the outline so the outline stays on top. The centre comes from
        // integer division of the canvas size.
        canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,mRadiu,mPaint);
        canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,mRadiu,mPaintStrock);
    }
}
