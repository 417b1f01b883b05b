/*
 * Draws a vertical column of filled, outlined circles, one per color, and lets the user check one
 * by tapping it. onDraw and onTouchEvent use the same spacing from radiu and padding, so a tap
 * maps to the circle drawn there; the checked circle gets a theme-colored ring and its position
 * goes to the listener. Colors can be given as ints or parsed from color strings.
 */
package com.belvenia.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenia.R;
import com.belvenia.base.util.DeviceUtils;
import com.belvenia.base.util.MLog;

public class DiyColorCheckView extends View {

    AdapterView.OnItemClickListener listener;
    Paint
            paintFill,
            paintPath,
            paintCheck;

    int[] colors;
    /**
     * -1 means no circle is checked; onDraw only rings the circle whose position equals index.
     */
    int index = -1;
    int padding;
    int radiu;

    public DiyColorCheckView(Context context) {
        super(context);
        init();
    }

    public DiyColorCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        // Radius and gap default to 20dp and 8dp converted to pixels; setRadiu and setPadding
        // later take raw pixels.
        radiu = DeviceUtils.dp2px(getContext(), 20);
        padding = DeviceUtils.dp2px(getContext(), 8);
        paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setStyle(Paint.Style.FILL);
        paintPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPath.setStyle(Paint.Style.STROKE);
        paintPath.setStrokeWidth(DeviceUtils.dp2px(getContext(), 1));
        paintPath.setColor(Color.BLACK);
        paintPath.setAlpha(130);
        paintCheck = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCheck.setStyle(Paint.Style.STROKE);
        paintCheck.setColor(getResources().getColor(R.color.colorTheme));
        paintCheck.setStrokeWidth(DeviceUtils.dp2px(getContext(), 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = radiu + padding;
        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                // Centers step down by one diameter plus the gap: with radiu 40 and padding 16
                // they sit at 56, 152 and 248.
                int yyo = cy + (radiu * 2 + padding) * i;
                paintFill.setColor(colors[i]);
                paintFill.setAlpha(255);
                canvas.drawCircle(cx, yyo, radiu, paintFill);
                canvas.drawCircle(cx, yyo, radiu, paintPath);
                if (i == index) {
                    canvas.drawCircle(cx, yyo, radiu, paintCheck);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int y = (int) event.getY() - padding;
            // Inverts the layout: with radiu 40 and padding 16, a tap at y 160 gives 144 / 96 = 1,
            // the second circle. Java division truncates toward zero, so a tap in the top padding
            // still gives 0.
            int i = y / (radiu * 2 + padding);
            MLog.e("diyclorinde","idnex:"+i);


            //重复选择无效

            if (colors != null && i >= 0 && i < colors.length && i != index) {
                index = i;
                invalidate();
                if(listener!=null)
                {
                    // The listener gets a null parent and view, the circle's index as position and
                    // 0 as id.
                    listener.onItemClick(null,null,i,0);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets this view receive the later
        // ACTION_UP.
        return true;
    }

    public void setListener(AdapterView.OnItemClickListener lis) {
        this.listener = lis;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setColors(String[] colorsStr) {
        if (colorsStr == null) {
            colors = null;
            invalidate();
        } else {
            int[] c = new int[colorsStr.length];
            for (int i = 0; i < c.length; i++) {
                String str = colorsStr[i];
                if (str == null) {
                    c[i] = Color.BLACK;
                } else {
                    c[i] = Color.parseColor(str);
                }
            }
            setColors(c);
        }
    }

    public void setRadiu(int radiu) {
        this.radiu = radiu;
        invalidate();
    }

    /**
     * This one-argument overload is separate from View's four-side padding; it sets the gap that
     * onDraw and onTouchEvent use.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    /**
     * Moves the ring without calling the listener and without a range check; an index outside the
     * colors draws no ring.
     */
    public void setChecked(int index) {
        this.index = index;
        invalidate();
    }
}
