/*
 * Turns a SeekBar into a picker over labels. setAdapter sets max to the last label's index, so
 * progress is the chosen index, and onDraw writes each label below the track. When a drag ends,
 * the listener gets that index as both position and id, with a null parent.
 */
package com.belvenia.view.widget.comboseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.belvenia.base.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/** A seek bar over a row of labels: it stops on one of them and reports that label's position. */
public class ComboSeekBar extends SeekBar {
    private List<String> mLabels = new ArrayList<>();
    private AdapterView.OnItemClickListener mListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(DeviceUtils.dp2px(context, 12));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int labelSpace = DeviceUtils.dp2px(context, 16);
        // Extra bottom padding keeps room under the track for labels drawn at the bottom edge.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + labelSpace);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) mListener.onItemClick(null, ComboSeekBar.this, getProgress(), getProgress());
            }
        });
    }

    public void setAdapter(List<String> labels) {
        mLabels = labels;
        // Three labels give max 2. An empty list gives 0, not -1.
        setMax(Math.max(0, labels.size() - 1));
        setProgress(0);
        invalidate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mLabels.size();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < n; i++) {
            // Spreads labels evenly over the padded width: with left 16 and width 300, three
            // labels sit at 16, 166 and 316. A single label sits at left, which avoids dividing by
            // zero.
            float x = n == 1 ? left : left + width * i / (n - 1);
            // The baseline is raised by the descent so that descending strokes end at the view's
            // bottom.
            canvas.drawText(mLabels.get(i), x, getHeight() - mTextPaint.descent(), mTextPaint);
        }
    }
}
