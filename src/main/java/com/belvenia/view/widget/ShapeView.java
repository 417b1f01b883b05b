/*
 * Draws one circle or rectangle centred in the view: first a faint fill, then a stroke outline on
 * top. In JUST mode the shape is scaled to fit the padded content area, with a circle as wide as
 * the shorter side and a rectangle that keeps the mWid:mHei ratio. In EXACT mode mRadiu, or mWid
 * by mHei, are used as pixel sizes whatever the view's size, so the shape can spill past the
 * bounds. Each setter stores its value and calls invalidate so onDraw repaints; the colour setters
 * also pass the new colour to their paint.
 */
package com.belvenia.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvenia.base.util.DeviceUtils;

public class ShapeView extends View {

    public enum Shape{
        CIRCLE,
        RECT
    }
    public enum  Type{
        JUST,//适合该布局的尺寸，有限界，撑满或同比例都会有限界跳出不一样
        EXACT//精确的尺寸，例如xml中写死了的宽高就一直显示这么大，即使超出了该布局也超出显示出来
    }

    /**
     * 画一个基本的形状，可隐式变化位置，精准制定坐标的必须为exact
     */
    public ShapeView(Context context) {
        super(context);
        initView();
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    Paint mPaintStrock,mPaintFill;
    /**
     * In JUST mode only the ratio of these two matters, so the default 1 by 1 gives a square; in
     * EXACT mode they are pixel sizes.
     */
    int mWid=1,mHei=1;
    /**
     * Read only by the EXACT circle; the default of 0 gives a circle with no size.
     */
    int mRadiu=0,mBorderWid=0,mStrokColor=0,mFillColor=0;
    ShapeView.Type mType=ShapeView.Type.JUST;
    ShapeView.Shape mShape= ShapeView.Shape.RECT;

    void initView(){
        mStrokColor=Color.WHITE;
        mFillColor=Color.WHITE;
        // One dp converted to pixels; it becomes the stroke paint's width in the line below the
        // paint's style.
        mBorderWid=DeviceUtils.dp2px(getContext(),1);

        mPaintStrock=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintStrock.setColor(mStrokColor);
        mPaintStrock.setStyle(Paint.Style.STROKE);
        mPaintStrock.setStrokeWidth(mBorderWid);

        mPaintFill=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFill.setColor(mFillColor);
        mPaintFill.setStyle(Paint.Style.FILL);
        // Alpha 20 of 255 makes the fill faint. Paint.setColor also sets alpha, so setmFillColor
        // gives the fill the new colour's own alpha.
        mPaintFill.setAlpha(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawShape(canvas);

    }


    void drawShape(Canvas canvas){
        // The centre comes from the full canvas, not the padded area. With padding 10 left and 30
        // right on a 200-wide view, the centre x is 100, not 90.
        int cx=canvas.getWidth()/2;
        int cy=canvas.getHeight()/2;
        if(mType== ShapeView.Type.JUST){//写的JUST相关的

            //确定限界
            int pl=getPaddingLeft();int pr=getPaddingRight();
            int pt=getPaddingTop();int pb=getPaddingBottom();
            int width=getWidth()-pl-pr;
            int height=getHeight()-pt-pb;
            if(mShape== Shape.CIRCLE){
                // Example: a 200 by 100 view with padding 10 on every side gives a content area of
                // 180 by 80 and a radius of 40.
                int radiu=Math.min(width,height)/2;
                canvas.drawCircle(cx, cy,radiu,mPaintFill);
                canvas.drawCircle(cx, cy,radiu,mPaintStrock);
            }else if(mShape==Shape.RECT){
                float rateX=(float) width/ (float)mWid;
                float rateY=(float) height/ (float)mHei;
                // Taking the smaller scale lets the rectangle fit both ways. Example: a 300 by 200
                // content area with mWid 2 and mHei 1 gives rateX 150 and rateY 200, so rate is
                // 150, the rectangle is 300 by 150, left is 0 and top is 25.
                float rate=Math.min(rateX,rateY);
                width=(int) (mWid*rate);
                height=(int) (mHei*rate);
                // Centred against the full view size, so unequal padding shifts the rectangle off
                // the padded area's centre.
                int left=(getWidth()-width)/2;
                int top=(getHeight()-height)/2;
                canvas.drawRect(left,top,left+width,top+height,mPaintFill);
                canvas.drawRect(left,top,left+width,top+height,mPaintStrock);
            }
        }else if(mType== Type.EXACT){//精准定义，的属性
            if(mShape==Shape.CIRCLE){
                canvas.drawCircle(cx, cy,mRadiu,mPaintFill);
                canvas.drawCircle(cx, cy,mRadiu,mPaintStrock);
            }else if(mShape==Shape.RECT){
                // Integer division can leave a negative offset: a 100-wide view with mWid 150
                // gives left -25, and the rectangle runs past both edges.
                canvas.drawRect((getWidth()-mWid)/2,(getHeight()-mHei)/2,
                        (getWidth()-mWid)/2+mWid,(getHeight()-mHei)/2+mHei
                        ,mPaintFill);
                canvas.drawRect((getWidth()-mWid)/2,(getHeight()-mHei)/2,
                        (getWidth()-mWid)/2+mWid,(getHeight()-mHei)/2+mHei
                        ,mPaintStrock);
            }
        }
    }

    public int getmRadiu() {
        return mRadiu;
    }

    public void setmRadiu(int mRadiu) {
        this.mRadiu = mRadiu;
        invalidate();
    }

    public int getmBorderWid() {
        return mBorderWid;
    }

    public void setmBorderWid(int mBorderWid) {
        this.mBorderWid = mBorderWid;
        mPaintStrock.setStrokeWidth(mBorderWid);
        invalidate();
    }

    public int getmStrokColor() {
        return mStrokColor;
    }

    public void setmStrokColor(int mStrokColor) {
        this.mStrokColor = mStrokColor;
        mPaintStrock.setColor(mStrokColor);
        invalidate();
    }

    public int getmFillColor() {
        return mFillColor;
    }

    public void setmFillColor(int mFillColor) {
        this.mFillColor = mFillColor;
        mPaintFill.setColor(mFillColor);
        invalidate();
    }

    public Type getmType() {
        return mType;
    }

    public void setmType(Type mType) {
        this.mType = mType;
        invalidate();
    }

    public Shape getmShape() {
        return mShape;
    }

    public void setmShape(Shape mShape) {
        this.mShape = mShape;
        invalidate();
    }

    /**
     * One call updates both dimensions, so only one redraw is requested.
     */
    public void setSize(int wid,int hei){
        mWid=wid;
        mHei=hei;
        invalidate();
    }
}
