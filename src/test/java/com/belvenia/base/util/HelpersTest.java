package com.belvenia.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenia.TestSupport;
import com.belvenia.base.handler.MHandler;
import com.belvenia.bean.MResult;
import com.belvenia.bean.StyleBean;
import com.belvenia.ui.diy.view.CircleView;
import com.belvenia.ui.diy.view.TestView;
import com.belvenia.view.widget.ShapeView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric tests of the app's helper classes, each asserting what a helper returns or leaves
 * behind for concrete inputs. Work handed to the main thread is awaited through
 * TestSupport.waitFor, which idles the main looper. View tests render through draw so that single
 * pixels can be checked.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void dateTimeRangesAndDurations() {
        // A target inside the window counts, and one past its end does not.
        assertTrue(DateTimeUtil.TimeRangeWithTarget("08:00", "18:00", "12:30"));
        assertFalse(DateTimeUtil.TimeRangeWithTarget("08:00", "18:00", "19:00"));
        // A start after the end wraps past midnight: 23:30 and 01:00 fall inside 22:00 to 02:00,
        // and noon does not.
        assertTrue(DateTimeUtil.TimeRangeWithTarget("22:00", "02:00", "23:30"));
        assertTrue(DateTimeUtil.TimeRangeWithTarget("22:00", "02:00", "01:00"));
        assertFalse(DateTimeUtil.TimeRangeWithTarget("22:00", "02:00", "12:00"));
        // Below an hour only minutes and seconds appear. 125 s is 2 min 5 s, while 3725 s is 1 h 2
        // min 5 s, which adds the hour field.
        assertEquals("00:00", DateTimeUtil.SecToTime(0));
        assertEquals("02:05", DateTimeUtil.SecToTime(125));
        assertEquals("01:02:05", DateTimeUtil.SecToTime(3725));
        // 400 hours is past the two-digit hour field, so the result caps at 99:59:59.
        assertEquals("99:59:59", DateTimeUtil.SecToTime(400 * 3600));
        // Parsing then formatting round-trips to the second, with null as the second argument.
        assertEquals("2026-03-04 05:06:07", DateTimeUtil.ParseDateToString(DateTimeUtil.ParseStringToDate("2026-03-04 05:06:07", null)));
        assertEquals("26年03月04日", DateTimeUtil.FormatDate("2026-03-04 05:06:07", null));
        assertEquals("05:06", DateTimeUtil.CutTimeWithHourMin("2026-03-04 05:06:07"));
        // DateTimeParse reports through static fields such as mMonth, so each call replaces what
        // the previous one left.
        DateTimeUtil.DateTimeParse("2026-03-04 05:06:07", null);
        assertEquals("03", DateTimeUtil.mMonth);
        DateTimeUtil.DateTimeParse("4 March", null); // not in the format: no date, and none left from before
        assertEquals("", DateTimeUtil.mMonth);
    }

    @Test
    public void fileUtilsWritesFindsAndDeletes() throws Exception {
        // Marks external storage mounted before any file is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils files = new FileUtils("belvenia");
        // write2SDFromInput returns the written File, so three bytes of input give a file of
        // length 3.
        File written = files.write2SDFromInput("belvenia", "a.txt", new ByteArrayInputStream("abc".getBytes()));
        assertEquals(3, written.length());
        assertTrue(files.isFileExist("belvenia", "a.txt"));
        assertEquals("a.txt", files.getFilesPathName("belvenia").get(0));
        assertTrue(files.DeleteSDFile("belvenia", "a.txt"));
        assertNull(files.getFileFromPathName("belvenia", "a.txt"));

        File from = files.write2SDFromInput("belvenia", "from.txt", new ByteArrayInputStream("new".getBytes()));
        File to = files.write2SDFromInput("belvenia", "to.txt", new ByteArrayInputStream("old".getBytes()));
        // Without the overwrite flag, copying onto an existing file fails and leaves its content.
        // With the flag, the content is replaced.
        assertFalse(files.copyFile(from.getPath(), to.getPath(), false));
        assertEquals("old", new String(Files.readAllBytes(to.toPath())));
        assertTrue(files.copyFile(from.getPath(), to.getPath(), true));
        assertEquals("new", new String(Files.readAllBytes(to.toPath())));

        // This stream yields four bytes and then throws. The write returns null and leaves no
        // partial file.
        InputStream cutOff = new SequenceInputStream(new ByteArrayInputStream("part".getBytes()), new InputStream() {
            public int read() throws IOException { throw new IOException("connection reset"); }
        });
        assertNull(files.write2SDFromInput("belvenia", "cut.txt", cutOff));
        assertFalse(files.isFileExist("belvenia", "cut.txt"));

        // A file in a nested folder shows DeleteSDDir removing a whole tree. A second call on the
        // removed folder returns false, and listing it gives an empty list rather than null.
        files.write2SDFromInput("belvenia/sub", "b.txt", new ByteArrayInputStream("b".getBytes()));
        assertTrue(files.DeleteSDDir("belvenia"));
        assertFalse(new File(files.SDCardRoot + "belvenia").exists());
        assertFalse(files.DeleteSDDir("belvenia"));
        assertTrue(files.getFilesPathName("belvenia").isEmpty());
    }

    @Test
    public void printerCommandsAndRandomValues() throws Exception {
        // printLine(n) gives n line feeds.
        assertArrayEquals(new byte[]{0x1B, 0x0E, 0x02}, PrintStylesTools.style(true));
        assertArrayEquals(new byte[]{0x1B, 0x14}, PrintStylesTools.style(false));
        assertArrayEquals(new byte[]{0x0A, 0x0A}, PrintStylesTools.printLine(2));
        // An empty range gives 0. Each of the 50 draws from (3, 6) must lie in [3, 6), with the
        // lower bound included and the upper excluded.
        assertEquals(0, ToolUtil.getRandomNumber(5, 5));
        for (int i = 0; i < 50; i++) {
            int n = ToolUtil.getRandomNumber(3, 6);
            assertTrue(n >= 3 && n < 6);
        }
        // Checks length and alphabet together: exactly 12 ASCII letters or digits.
        assertTrue(ToolUtil.getRandomString(12).matches("[0-9a-zA-Z]{12}"));
    }

    @Test
    public void mHandlerHandsTheResultToItsCall() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        // post gives the work, handle gives the callback for its result, and execute starts it.
        // The result arrives once waitFor idles the main looper.
        new MHandler().post(() -> 6 * 7).handle(got::set).execute();
        TestSupport.waitFor(() -> got.get() != null);
        assertEquals(42, got.get());
        AtomicReference<Object> onMain = new AtomicReference<>();
        // Here the work itself reports whether it runs on the main looper.
        new MHandler().post(() -> Looper.myLooper() == Looper.getMainLooper()).handle(onMain::set).execute();
        TestSupport.waitFor(() -> onMain.get() != null);
        assertEquals(false, onMain.get()); // the work runs off the main thread
    }

    @Test
    public void beansReadAndWriteTheirJson() throws Exception {
        StyleBean style = new StyleBean();
        // init fills the bean from JSON and returns true, and nested imgs entries become items
        // with fields such as offsetx.
        assertTrue(style.init("{\"name\":\"小熊\",\"price\":12.5,\"img\":\"bear.png\",\"imgs\":[{\"name\":\"a\",\"type\":1,\"img\":\"a.png\",\"offsetx\":3}]}"));
        assertEquals(3, style.imgs.get(0).offsetx);
        JSONObject out = style.toJsonObj();
        assertEquals("小熊", out.getString("name"));
        assertEquals(12.5, out.getDouble("price"), 0.001);
        assertEquals("a.png", out.getJSONArray("imgs").getJSONObject(0).getString("img"));
        // Without an imgs array, init returns false.
        assertFalse(new StyleBean().init("{\"name\":\"no imgs\"}"));

        MResult result = new MResult();
        result.data = "{\"src\":\"/upload/a.png\"}";
        // dataAsJson parses the data string. Text that is not JSON gives null instead of an
        // exception.
        assertEquals("/upload/a.png", result.dataAsJson().getString("src"));
        result.data = "not json";
        assertNull(result.dataAsJson());
    }

    /**
     * NATIVE graphics mode makes Robolectric paint real pixels, which the getPixel checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void smallViewsDrawTheirShapes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleView circle = new CircleView(activity);
        circle.setValues(Color.RED, 255, 30);
        // The circle covers the centre but not the pixel at (2, 2), which stays transparent.
        assertEquals(Color.RED, draw(circle).getPixel(50, 50));
        assertEquals(0, draw(circle).getPixel(2, 2));

        ShapeView shape = new ShapeView(activity);
        shape.setmFillColor(Color.BLUE);
        Bitmap rect = draw(shape);
        // A fill colour alone covers the shape from its centre to near its corner.
        assertEquals(Color.BLUE, rect.getPixel(50, 50));
        assertEquals(Color.BLUE, rect.getPixel(5, 5));
        shape.setmStrokColor(Color.RED);
        shape.setmBorderWid(30);
        // A 30-wide red border covers (5, 5), so the stroke rather than the fill shows there.
        assertEquals(Color.RED, draw(shape).getPixel(5, 5));

        assertEquals(0xff, Color.alpha(draw(new TestView(activity)).getPixel(50, 50)));
    }

    @Test
    public void imageUtilLoadsRoundPictures() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, new FrameLayout.LayoutParams(64, 64));
        activity.setContentView(parent);
        // Layout and a pre-draw pass give the 64x64 view its size before the test waits for a
        // drawable.
        view.layout(0, 0, 64, 64);
        ImageUtil.loadRoundImg(view, "file:///android_asset/font/img/3Dumb.png");
        view.getViewTreeObserver().dispatchOnPreDraw();
        TestSupport.waitFor(() -> view.getDrawable() != null);

        // A rate of 0.5 gives a bitmap 48 pixels wide from this asset.
        assertEquals(48, ImageUtil.bitmapFromAssetsWithRate(activity, "font/img/3Dumb.png", 0.5f).getWidth());
        // saveFile returns the saved path, so storage is marked mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String saved = ImageUtil.saveFile(ImageUtil.bitmapFromAssets(activity, "font/img/3Dumb.png"), "shot.jpg");
        assertTrue(new File(saved).length() > 0); // DCIM/Camera is made with its parents
    }

    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // A new ARGB_8888 bitmap starts transparent, so pixels a view leaves untouched read 0.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
