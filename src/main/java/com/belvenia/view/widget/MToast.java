/*
 * Shows a small floating message window built from the widget_mtoast layout by adding it straight
 * to the WindowManager as a toast-type window. Callers chain addImg, setText and setTag, then call
 * show. A static map links each tag to the one toast currently showing under it. Showing under a
 * tag first cancels the toast already held for that tag. Untagged toasts remove themselves after
 * one second, while tagged ones stay until cacel or cacelWithTag is called.
 */
package com.belvenia.view.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenia.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MToast {
    /**
     * 按tag保存正在显示的MToast
     */
    public static HashMap<String, MToast> map = new HashMap<String, MToast>();
    /**
     * Filled once in the constructor and passed to addView each time the toast is shown.
     */
    WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    LinearLayout rootView;
    Context c;
    WindowManager wm;
    private String tag = null;

    public MToast(Context c) {
        this.c = c;
        rootView = (LinearLayout) LayoutInflater.from(c).inflate(R.layout.widget_mtoast,null);
        wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format =  PixelFormat.TRANSLUCENT ;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");

        // Keeps the screen on while visible; not focusable and not touchable, so input goes to the
        // windows underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;



    }

    public View getView() {
        return rootView;
    }

    public MToast addImg(int img) {

        LinearLayout layout = (LinearLayout) getView();
        ImageView imgv = new ImageView(c);
        imgv.setImageResource(img);
        // Index 0 places the image before the children the layout already has; each call adds one
        // more image.
        layout.addView(imgv, 0);

        return this;
    }

    public MToast setText(String msg) {

        TextView tv = rootView.findViewById(R.id.tv);
        tv.setText(msg);

        return this;
    }

    public MToast setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void show() {
        if (tag != null) {
            cacelWithTag(tag);
            map.put(tag, this);
        }
        wm.addView(rootView, mParams);
        /**
         * 没tag的自动消失,有tag根据tag规则处理
         */
        if (tag == null) {
            // The lambda runs cacel 1000 ms after the view is added.
            mHandler.postDelayed(() -> cacel(), 1000);
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void cacel() {
        mHandler.removeCallbacksAndMessages(null); // an untagged toast closed by hand needs no later cacel
        // The lookup goes by value because this method does not read the tag field. The loop
        // breaks right after the removal, so the iterator is never advanced after the map has
        // changed.
        if (map.containsValue(this)) {
            Set<Map.Entry<String, MToast>> set = map.entrySet();
            Iterator<Map.Entry<String, MToast>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MToast> entry = iterator.next();
                if (entry.getValue() == this) {
                    map.remove(entry.getKey());
                    break;
                }
            }
        }

        wm.removeView(rootView);
    }

    public static void cacelWithTag(String tag) {
        // Does nothing when the tag is absent. The entry is removed before cacel runs, so cacel's
        // own map search finds nothing and only takes the view out of the window.
        if (map.containsKey(tag)) {
            MToast t = map.get(tag);
            map.remove(tag);
            t.cacel();
        }
    }

}
