/*
 * Swatch-grid colour picker. Measuring keeps the parent's width, derives a square cell size from
 * row cells per line plus spacing, and sets the height to fit every colour. A touch down or move
 * stores the point and redraws. onDraw first turns that point into selectColor through
 * drawCircles, then paints every swatch with a white border and a thicker theme-coloured border on
 * the selected one. Lifting the finger hands selectColor to the listener.
 */
package com.belvenia.ui.diy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvenia.R;
import com.belvenia.base.util.DeviceUtils;
import com.belvenia.base.util.MLog;

public class ColorPickView extends View {

    Bitmap mColorPanel;
    Paint mPaint, mPaintStrock, mPaintSeleted;
    /**
     * As the code uses them, row is the number of swatches per horizontal line and col the number
     * of lines; iSize is the cell side in pixels.
     */
    int iSize = 0;
    int space = 10;
    int bColor = 0;
    int bWid = 0;
    int radiu = 0;
    int row = 8;
    int col = 0;
    int[] colors;

    int selectColor = 0;

    /**
     * Last touch point in view pixels; x of -1 means no finger is down.
     */
    int x = -1, y = -1;

    ColorPickListener mColorListener;

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing, border width and radius are in pixels, converted from dp.
        space = DeviceUtils.dp2px(context, 4);
        bWid = DeviceUtils.dp2px(context, 1);
        radiu = DeviceUtils.dp2px(context, 24);
        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAlpha(255);
        mPaintStrock = new Paint();
        mPaintStrock.setColor(0xffffff);
        mPaintStrock.setStrokeWidth(bWid);
        mPaintStrock.setAlpha(200);
        mPaintStrock.setStyle(Paint.Style.STROKE);
        mPaintStrock.setAntiAlias(true);
        // Copying the stroke paint keeps its style and anti-aliasing; colour, alpha and a width of
        // three borders are then overridden.
        mPaintSeleted = new Paint(mPaintStrock);
        mPaintSeleted.setColor(getResources().getColor(R.color.colorTheme));
        mPaintSeleted.setAlpha(200);
        mPaintSeleted.setStrokeWidth(bWid * 3);
        colors = getColors();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width comes from the parent; the height spec is ignored and computed from the
        // grid instead.
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Cell size so that "row" cells with spacing fill the width
        iSize = (w - space) / row - space;
        // Ceiling division gives the line count. With 54 colours and 8 per line that is 6 full
        // lines plus 1 partial line, so 7. For example, w=360 and space=8 give iSize=(352)/8-8=36
        // and h=(36+8)*7+8=316.
        col = colors.length / row + (colors.length % row > 0 ? 1 : 0);
        int h = (iSize + space) * col + space;
        setMeasuredDimension(w, h);
        // This runs after setMeasuredDimension because getColorPanel reads the measured size.
        mColorPanel = getColorPanel();
        int ww = getMeasuredWidth(), hh = getMeasuredHeight();
        MLog.e("mease", "w:" + w + ";h:" + h + ";ww:" + getWidth() + ";hh:" + getHeight()+"sw:"+ww+";sh:"+hh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            int r = i % row, l = i / row;
            int x = space + (space + iSize) * r;
            int y = space + (space + iSize) * l;
            mPaint.setColor(color);
            mPaint.setAlpha(255);
            canvas.drawRect(x, y, x + iSize, y + iSize, mPaint);
            canvas.drawRect(x, y, x + iSize, y + iSize, mPaintStrock);
            // The selection border is drawn last, so it covers the white border of that cell.
            if (color == selectColor) {
                canvas.drawRect(x, y, x + iSize, y + iSize, mPaintSeleted);
            }
        }
    }

    private Bitmap getColorPanel() {
        Bitmap bmp = null;
        // No bitmap is made while the measured size is zero, so null is returned then.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            bmp = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            for (int i = 0; i < colors.length; i++) {
                int color = colors[i];
                int r = i % row, l = i / row;
                int x = space + (space + iSize) * r;
                int y = space + (space + iSize) * l;
                mPaint.setColor(color);
                mPaint.setAlpha(255);
                canvas.drawRect(x, y, x + iSize, y + iSize, mPaint);
                canvas.drawRect(x, y, x + iSize, y + iSize, mPaintStrock);
                if (color == selectColor) {
                    canvas.drawRect(x, y, x + iSize, y + iSize, mPaintSeleted);
                }
            }
        }
        return bmp;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view returns true for every event so it keeps receiving the gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only coordinates are stored here; the cell is resolved during the next onDraw.
                x = (int) event.getX();
                y = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Clearing x stops the next draw from resolving a cell, while selectColor keeps
                // its last value, so the highlight remains after release.
                x = -1;
                invalidate();
                if (selectColor != 0 && mColorListener != null) {
                    mColorListener.onSelectedColor(this, selectColor);
                }
                break;
        }
        return true;
    }


    // Resolves the cell under the current touch point into selectColor
    private void drawCircles(Canvas canvas) {
        // The cell is found by dividing by the pitch iSize+space. For example, with a pitch of 44,
        // x=100 falls in column 2. A point above the grid or past the last filled cell clears the
        // selection.
        if (x >= 0) {
            int r = x / (iSize+space), l = y / (iSize+space);
            int index = row * l + r;
            if (y < 0 || index >= colors.length) {
                selectColor = 0;
                return;
            }
            int color = colors[index];
            selectColor = color;
            int x0=x,y0 =y;
            if(y0<iSize+space){
                y0+=radiu*2;
            }else{
                y0-=radiu*2;
            }
        }

    }

    private int[] getColors() {
        int[] colors = new int[]{
                0xffffff,
                0xdededc,
                0xc1c1c1,
                0xa9a9a9,
                0x969593,
                0x838280,
                0x71706e,
                0x615d5c,
                0x4d4948,
                0x383431,
                0x1f1a17,
                0x0a0b0d,
                0xfffcc7,
                0xfffa9c,
                0xfff974,
                0xffff00,
                0xf8c301,
                0xef9a49,
                0xe67817,
                0xff6600,
                0xda251c,
                0xcd3301,
                0x990100,
                0x6e0000,
                0xbc825c,
                0x957f67,
                0x996533,
                0x71625b,
                0x8f5444,
                0x653332,
                0xcccd33,
                0x989933,
                0x999965,
                0x979580,
                0x716f62,
                0x333300,
                0xb6ddc8,
                0x7ac49f,
                0x97afa1,
                0x3bb3c3,
                0x42929d,
                0x449284,
                0x76c5f0,
                0x0093dd,
                0x007cc2,
                0x336799,
                0x6766cc,
                0x6665fe,
                0xccff66,
                0x85c226,
                0x99fe00,
                0x669934,
                0x00923f,
                0x006634,
        };

        // Make every color fully opaque
        for (int i = 0, l = colors.length; i < l; i++) {
            // The OR sets the top alpha byte to ff and keeps the RGB bits unchanged.
            colors[i] = 0xff000000 | colors[i];
        }
        return colors;
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void addColorListener(ColorPickListener lis) {
        mColorListener = lis;
    }


    /**
     * Called on ACTION_UP with the selected colour in ARGB form.
     */
    public interface ColorPickListener {
        void onSelectedColor(ColorPickView view, int color);
    }
}
