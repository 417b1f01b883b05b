/*
 * Draws a filled circle with a thin gray outline at the center of the view, on a canvas cleared to
 * transparent on every draw.
 */
package com.belvenia.ui.diy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.belvenia.base.util.DeviceUtils;
import com.belvenia.base.util.MLog;

public class TestView extends View{
    int mRadiu=0;
    Paint mPaint,mPaintStrock,clearPaint;
    public TestView(Context context){
        this(context,null);
    }
    
    public TestView(Context context, AttributeSet attrs){
        super(context, attrs);
        // This 24dp value is replaced by the 200 set at the end of the constructor, so onDraw uses
        // a radius of 200 pixels.
        mRadiu=DeviceUtils.dp2px(context,24);
        int bwid=DeviceUtils.dp2px(context,1);
        
        mPaint=new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // No color is set on the fill paint, so it keeps Paint's default of black.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(255);
        mPaint.setAntiAlias(true);
        
        mPaintStrock=new Paint();
        mPaintStrock.setColor(0xff999999);
        // The outline is 1dp wide, converted to pixels above.
        mPaintStrock.setStrokeWidth(bwid);
        mPaintStrock.setAlpha(255);
        mPaintStrock.setStyle(Paint.Style.STROKE);
        mPaintStrock.setAntiAlias(true);

        clearPaint=new Paint();

        mRadiu=200;
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        MLog.e("canvas","2");
        // With CLEAR mode the color is ignored and every pixel becomes transparent before the
        // circle is drawn.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        
        
        
        canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,mRadiu,mPaint);
        canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,mRadiu,mPaintStrock);
        
        
    }
}
