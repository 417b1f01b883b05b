package com.belvenia.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenia.R;
import com.belvenia.TestSupport;
import com.belvenia.bean.TextStyleBean;
import com.belvenia.ui.diy.view.ColorPickView;
import com.belvenia.ui.diy.view.ColorPicker;
import com.belvenia.ui.diy.view.FontPicker;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The calls both DIY canvases share. */
    interface Canvas2 {
        void add(DiyImage img);

        int count();

        boolean selected();

        RectF rect();

        JSONArray json();

        List<DiyImage> stand();

        Bitmap diy(List<DiyImage> images);

        void reset();
    }

    @Test
    public void diyViewEditsAndExportsImages() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.frame_color, "#ff00ff00").addAttribute(R.attr.frame_width, "4px").build();
        DiyView view = new DiyView(activity, attrs);
        assertEquals(0xff00ff00, view.getFrameColor());
        assertEquals(4, view.getFrameWidth());
        assertEquals(Color.WHITE, new DiyView(activity).getFrameColor());
        editAndExport(view, new Canvas2() {
            public void add(DiyImage img) { view.addMImage(img); }
            public int count() { return view.getMImagesCount(); }
            public boolean selected() { return view.isSelectedImg(); }
            public RectF rect() { return view.getEditRect(); }
            public JSONArray json() { return view.getImgsJson(); }
            public List<DiyImage> stand() { return view.getStandMImages(); }
            public Bitmap diy(List<DiyImage> images) { return view.getDiyImage(images); }
            public void reset() { view.reset(); }
        });
        view.setBGImage(Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888), 1f); // larger than the view
        assertEquals(500, view.getResultBitmap().getWidth());
    }

    @Test
    public void diyView2EditsAndExportsImages() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.frame_color, "#ff0000ff").addAttribute(R.attr.frame_width, "6px").build();
        DiyView2 view = new DiyView2(activity, attrs);
        assertEquals(0xff0000ff, view.getFrameColor());
        assertEquals(6, view.getFrameWidth());
        assertEquals(Color.WHITE, new DiyView2(activity).getFrameColor());
        editAndExport(view, new Canvas2() {
            public void add(DiyImage img) { view.addMImage(img); }
            public int count() { return view.getMImagesCount(); }
            public boolean selected() { return view.isSelectedImg(); }
            public RectF rect() { return view.getEditRect(); }
            public JSONArray json() { return view.getImgsJson(); }
            public List<DiyImage> stand() { return view.getStandMImages(); }
            public Bitmap diy(List<DiyImage> images) { return view.getDiyImage(images); }
            public void reset() { view.reset(); }
        });
        view.setBGImage(Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888), 1f); // larger than the view
        assertEquals(500, view.getResultBitmap().getWidth());
    }

    private void editAndExport(View view, Canvas2 diy) throws Exception {
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, new FrameLayout.LayoutParams(500, 700));
        activity.setContentView(parent);
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 700); // one layout, as an Activity's first
        assertTrue(diy.rect().width() > 0);

        DiyImage star = new DiyImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), "star.png");
        diy.add(star);
        assertEquals(1, diy.count());
        assertEquals(diy.rect().centerX(), star.getCenterPoint().x, 1);
        view.draw(new Canvas(Bitmap.createBitmap(500, 700, Bitmap.Config.ARGB_8888)));

        PointF centre = new PointF(star.getCenterPoint().x, star.getCenterPoint().y);
        float x0 = star.offsetX;
        touch(view, MotionEvent.ACTION_DOWN, centre.x, centre.y);
        assertTrue(diy.selected());
        touch(view, MotionEvent.ACTION_MOVE, centre.x + 30, centre.y + 20);
        touch(view, MotionEvent.ACTION_UP, centre.x + 30, centre.y + 20);
        assertEquals(x0 + 30, star.offsetX, 0.5);

        Point handle = new Point(star.mRTPoint);
        touch(view, MotionEvent.ACTION_DOWN, handle.x, handle.y);
        touch(view, MotionEvent.ACTION_MOVE, handle.x + 40, handle.y + 40);
        touch(view, MotionEvent.ACTION_UP, handle.x + 40, handle.y + 40);
        assertNotEquals(1f, star.mScale, 0.01f);
        assertNotEquals(0f, star.mDegree, 0.01f);

        JSONArray json = diy.json();
        assertEquals(1, json.length());
        assertEquals("star.png", json.getJSONObject(0).getString("img"));
        assertEquals(star.offsetX, json.getJSONObject(0).getDouble("x"), 0.01);
        assertEquals(1, diy.stand().size());
        assertNotNull(diy.diy(diy.stand()));

        Point delete = new Point(star.mLBPoint);
        touch(view, MotionEvent.ACTION_DOWN, delete.x, delete.y);
        touch(view, MotionEvent.ACTION_UP, delete.x, delete.y);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除当前元素?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, diy.count());

        diy.add(new DiyImage(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), "a.png"));
        diy.add(new DiyImage(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), "b.png"));
        diy.reset();
        assertEquals(0, diy.count());
    }

    @Test
    public void colorPickersHandOnTheTouchedColour() {
        AtomicInteger picked = new AtomicInteger();
        ColorPicker picker = new ColorPicker(activity).addColorListener(picked::set);
        picker.show();
        ColorPickView grid = (ColorPickView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 360, grid.getMeasuredHeight());
        float pitch = (360 - grid.getPaddingLeft()) / 8f;
        tapColor(grid, pitch * 3 + pitch / 2, pitch / 2);
        assertEquals(0xffa9a9a9, picked.get());
        assertFalse(picker.isShowing());
        tapColor(grid, pitch / 2, pitch / 2);
        assertEquals(Color.WHITE, picked.get());
        picked.set(0);
        tapColor(grid, pitch / 2, -pitch * 2); // a finger dragged above the grid picks nothing
        assertEquals(0, picked.get());

        DiyColorCheckView circles = new DiyColorCheckView(activity);
        AtomicInteger index = new AtomicInteger(-1);
        AtomicInteger calls = new AtomicInteger();
        circles.setListener((parent, v, position, id) -> { index.set(position); calls.incrementAndGet(); });
        circles.setColors(new String[]{"#ff0000", "#00ff00", null});
        int pitchY = circles.radiu * 2 + circles.padding;
        touch(circles, MotionEvent.ACTION_UP, 10, circles.padding + pitchY + circles.radiu);
        assertEquals(1, index.get());
        touch(circles, MotionEvent.ACTION_UP, 10, circles.padding + pitchY + circles.radiu);
        assertEquals(1, calls.get());
        touch(circles, MotionEvent.ACTION_UP, 10, circles.padding + pitchY * 5);
        assertEquals(1, calls.get());
    }

    @Test
    public void fontPickerHandsOnAFontThatTextStyleApplies() throws Exception {
        AtomicReference<String> font = new AtomicReference<>();
        FontPicker picker = new FontPicker(activity).setOnPickerListener(font::set);
        picker.show();
        ListView lv = picker.findViewById(R.id.lv);
        assertEquals(21, lv.getAdapter().getCount());
        TestSupport.waitFor(() -> lv.getChildCount() > 2 && ((ImageView) lv.getChildAt(2)).getDrawable() instanceof GlideBitmapDrawable);
        shadowOf(lv).performItemClick(2);
        assertEquals("font/3Dumb.ttf", font.get());
        assertFalse(picker.isShowing());

        TextStyleBean style = new TextStyleBean();
        style.textcolor = 0xff123456;
        style.textsize = 30;
        style.shadow_radius = 2;
        style.shadow_color = Color.BLACK;
        for (String f : new String[]{font.get(), "font/迷你简菱心.ttf"}) {
            style.font = f;
            TextView tv = new TextView(activity);
            style.setStyle(tv);
            assertEquals(0xff123456, tv.getCurrentTextColor());
            assertEquals(2f, tv.getShadowRadius(), 0.01f);
            assertNotEquals(Typeface.DEFAULT, tv.getTypeface());
        }
    }

    @Test
    public void sectionViewComesToTheFrontWhenPressed() {
        FrameLayout parent = new FrameLayout(activity);
        SectionView section = new SectionView(activity);
        parent.addView(section);
        parent.addView(new View(activity));
        touch(section, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(section, parent.getChildAt(1));
    }

    @Test
    public void mToastGoesByItselfUnlessTagged() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        MToast plain = new MToast(activity).setText("已保存");
        plain.show();
        assertEquals("已保存", ((TextView) plain.getView().findViewById(R.id.tv)).getText().toString());
        assertTrue(wm.getViews().contains(plain.getView()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(wm.getViews().contains(plain.getView()));

        MToast first = new MToast(activity).setText("上传中").setTag("upload");
        first.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(wm.getViews().contains(first.getView()));
        MToast second = new MToast(activity).setText("上传中 50%").setTag("upload");
        second.show();
        assertFalse(wm.getViews().contains(first.getView()));
        assertTrue(wm.getViews().contains(second.getView()));
        MToast.cacelWithTag("upload");
        assertFalse(wm.getViews().contains(second.getView()));
        assertNull(MToast.map.get("upload"));

        MToast closed = new MToast(activity).setText("已取消");
        closed.show();
        closed.cacel(); // closed by hand before its second is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(wm.getViews().contains(closed.getView()));
    }

    private void tapColor(View grid, float x, float y) {
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(grid, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
