package com.belvenia.ui.samp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenia.R;
import com.belvenia.TestSupport;
import com.belvenia.base.util.SpUtil;
import com.belvenia.bean.MessageBean;
import com.belvenia.view.layout.TRecyclerView;
import com.belvenia.view.viewholder.ListItemVH;
import com.belvenia.view.viewholder.TiezhiVH;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class SampleScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    /** Starts a screen by its toActivity from another screen, as the app does. */
    public static <T extends Activity> T open(Class<T> type, Consumer<Activity> toActivity) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        toActivity.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(count, list.getChildCount());
    }

    @Test
    public void noticeListShowsTheServersNotices() throws Exception {
        NoticeActivity activity = open(NoticeActivity.class, NoticeActivity::toActivity);
        RecyclerView list = activity.findViewById(R.id.lv);
        waitForRows(list, 3);
        View row = list.getChildAt(1);
        assertEquals("双十二活动", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-12-10", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("全场八折", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerSwitchesNightModeAndKeepsIt() {
        DrawerActivity activity = open(DrawerActivity.class, DrawerActivity::toActivity);
        boolean night = SpUtil.isNight();
        try {
            activity.dw.openDrawer(GravityCompat.START);
            activity.nv.getMenu().performIdentifierAction(R.id.nav_send, 0);
            assertEquals(!night, SpUtil.isNight());
            assertEquals(night ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals(night ? 0xfffafafa : 0xff303030, background(Robolectric.buildActivity(DrawerActivity.class).setup().get()));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
            SpUtil.init(RuntimeEnvironment.getApplication());
            assertEquals(!night, SpUtil.isNight());
            assertEquals(night ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            SpUtil.setNight(RuntimeEnvironment.getApplication(), night);
        }

        DrawerActivity again = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        assertEquals(night ? 0xff303030 : 0xfffafafa, background(again));
        again.dw.openDrawer(GravityCompat.START, false);
        again.onBackPressed();
        for (int i = 0; i < 20; i++) { // the frames of the closing animation, each drawn after computeScroll
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            again.dw.computeScroll();
        }
        assertFalse(again.dw.isDrawerOpen(GravityCompat.START));
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** The window background colour of the screen's theme, dark at night. */
    private static int background(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    @Test
    public void dragMovesAView() {
        DragActivity activity = open(DragActivity.class, DragActivity::toActivity);
        View tv1 = activity.tv1;
        int left = tv1.getLeft(), top = tv1.getTop();
        float x = tv1.getLeft() + tv1.getWidth() / 2f, y = tv1.getTop() + tv1.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dragger.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dragger.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + i * 10, y + i * 15, 0));
        }
        activity.dragger.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 100, y + 150, 0));
        assertTrue(tv1.getLeft() > left + 50);
        assertTrue(tv1.getTop() > top + 80);
    }

    @Test
    public void slideSnapsToTheSecondScreen() {
        SlideActivity activity = open(SlideActivity.class, SlideActivity::toActivity);
        TestSupport.click(activity.findViewById(R.id.btn1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.slide.getWidth() > 0);
        assertEquals(activity.slide.getWidth(), activity.slide.getScrollX());

        activity.slide.scrollTo(0, 0);
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.item_filter, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.slide.getWidth(), activity.slide.getScrollX());
    }

    @Test
    public void listRowsShowMessagesAndStickers() throws Exception {
        MessageBean msg = new MessageBean();
        msg.title = "订单已发货";
        msg.content = "顺丰 SF123";
        TRecyclerView<MessageBean> messages = new TRecyclerView<>(RuntimeEnvironment.getApplication());
        messages.setView(ListItemVH.class).setDataFunc(page -> Observable.just(Arrays.asList(msg))).fetch();
        waitForRows(messages, 1);
        assertEquals("订单已发货", ((TextView) messages.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        assertEquals("顺丰 SF123", ((TextView) messages.getChildAt(0).findViewById(R.id.tv2)).getText().toString());

        TRecyclerView<String> stickers = new TRecyclerView<>(RuntimeEnvironment.getApplication());
        stickers.setView(TiezhiVH.class).setDataFunc(page -> Observable.just(Arrays.asList("file:///android_asset/font/img/3Dumb.png"))).fetch();
        waitForRows(stickers, 1);
        ImageView sticker = (ImageView) stickers.getChildAt(0);
        TestSupport.waitFor(() -> sticker.getDrawable() != null);
    }
}
