/*
 * Robolectric tests for PublishActivity, which shows the pictures of each part of a designed suit
 * and lets the user publish the design or add its parts to the cart. start() writes six small
 * picture files into the cache dir and fetches product 2 from the local server. It passes that
 * product, with the JO design description, to the activity, then waits until the activity has its
 * sizes in joSize. Results are checked against what the server recorded in published and carts,
 * and by downloading uploaded pictures and comparing their bytes. Tests that need a logged-in user
 * first take a session through HomeActivity and then log in.
 */
package com.belvenia.ui.diy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenia.Api;
import com.belvenia.App;
import com.belvenia.C;
import com.belvenia.R;
import com.belvenia.TestSupport;
import com.belvenia.base.util.GsonUtil;
import com.belvenia.bean.ProductBean;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    /**
     * Part A names front and back pictures, while part B names only front ones. Each name matches
     * a file that start() writes, so uploads read those bytes.
     */
    private static final String JO = "{\"listA\":{\"modelf\":\"a_f.png\",\"modelb\":\"a_b.png\",\"diyf\":\"a_df.png\",\"diyb\":\"a_db.png\"},"
            + "\"listB\":{\"modelf\":\"b_f.png\",\"diyf\":\"b_df.png\"},\"indexColor1\":1,\"indexColor2\":0}";
    private PublishActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Before
    public void start() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        for (String name : new String[]{"a_f", "a_b", "a_df", "a_db", "b_f", "b_df"}) {
            // Each file holds "picture " plus its own name, so a downloaded upload can be matched
            // to the file it came from.
            Files.write(new File(cache, name + ".png").toPath(), ("picture " + name).getBytes());
        }
        // The same product bean the activity receives as its style extra.
        ProductBean suit = GsonUtil.jsonToBean(TestSupport.await(Api.productDetail(2)).data, ProductBean.class);
        Intent intent = new Intent().putExtra("style", suit).putExtra("jo", JO);
        activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        // The buy tests rely on the sizes having arrived, so setup waits for joSize.
        TestSupport.waitFor(() -> activity.joSize != null);
    }

    @Test
    public void showsFrontAndBackOfEachPartWithDots() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ViewGroup dots = activity.findViewById(R.id.layout_indicator);
        // Four pages with one dot each; the selected dot follows the pager, and both panels start
        // hidden.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(3);
        assertTrue(dots.getChildAt(3).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_publish).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_buy).getVisibility());
    }

    @Test
    public void publishesTheDesignWithItsMarkup() throws Exception {
        // Publishing uses the logged-in session; the server records the user code as 13900000002.
        logIntoTheShellsSession("13900000002", "pw8");
        int before = TestSupport.server().published.size();
        TestSupport.click(activity.findViewById(R.id.btn_publish));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_publish).getVisibility());
        assertEquals("亲子套装", text(R.id.tv_pub_title));
        // The base price is 30.0. Markup step 3 raises it to 90.0, so each step adds 20, and the
        // markup sent is 60.
        assertEquals("销售价:30.0", text(R.id.tv_pub_price));
        chooseMarkupStep(3);
        assertEquals("销售价:90.0", text(R.id.tv_pub_price));

        ((EditText) activity.findViewById(R.id.edt_pub_desc)).setText("全家福");
        TestSupport.click(activity.findViewById(R.id.btn_pub));
        // Success shows a dialog and sets RESULT_OK.
        waitForDialog("发布成功,敬请期待!");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<JsonObject> published = TestSupport.server().published;
        assertEquals(before + 1, published.size());
        // The count grew by exactly one, so the newest recorded design is this one.
        JsonObject design = published.get(published.size() - 1);
        assertEquals("13900000002", design.get("usercode").getAsString());
        assertEquals(60, design.get("addmoney").getAsInt());
        assertEquals("全家福", design.get("detail").getAsString());
        assertEquals(2, design.get("productid").getAsInt());
        JsonObject partA = design.getAsJsonObject("listA");
        assertEquals(32, partA.get("productcolorid").getAsInt());
        // The design's main pic is part A's uploaded diy front. Part A's diy back downloads as
        // a_db.png's bytes, and part B's back comes from the product because JO gave it none.
        assertEquals(partA.get("picDiyFront").getAsString(), design.get("pic").getAsString());
        assertArrayEquals("picture a_db".getBytes(), download(partA.get("picDiyBack").getAsString()));
        assertEquals("/pic/suit_pants_blue_b.png", design.getAsJsonObject("listB").get("picBack").getAsString());
    }

    @Test
    public void anEmptyDescriptionPublishesNothing() throws Exception {
        int before = TestSupport.server().published.size();
        TestSupport.click(activity.findViewById(R.id.btn_publish));
        TestSupport.click(activity.findViewById(R.id.btn_pub));
        // The toast comes before any request. The sleep gives a stray upload time to reach the
        // server before the count is checked.
        assertEquals("请添加描述信息", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(before, TestSupport.server().published.size());
    }

    @Test
    public void aMissingPictureStopsThePublishAndTheServerAnswersOthers() throws Exception {
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "b_f.png").delete(); // the last upload is dropped half sent
        TestSupport.click(activity.findViewById(R.id.btn_publish));
        ((EditText) activity.findViewById(R.id.edt_pub_desc)).setText("全家福");
        TestSupport.click(activity.findViewById(R.id.btn_pub));
        // Publishing stops with the upload-failure toast because b_f.png is gone.
        TestSupport.waitFor(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        Api.productDetail(2).subscribe(r -> { }, e -> { }); // the next call, on the dropped request's connection
        Thread.sleep(500);
        long asked = System.currentTimeMillis(); // answered at once, not when that call times out after 10 s
        assertEquals("亲子套装", GsonUtil.jsonToBean(TestSupport.await(Api.productDetail(2)).data, ProductBean.class).name);
        assertTrue(System.currentTimeMillis() - asked < 5000);
    }

    @Test
    public void buyPanelCountsAndPrices() {
        // Part B's row shows and part C's stays hidden, because the design has only parts A and B.
        TestSupport.click(activity.findViewById(R.id.btn_buy));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_buy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_b).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_c).getVisibility());
        // Each part starts at count 1 at 30.0, so the button shows 60. One more of part A makes
        // that row 60.0 and the total 90.
        assertPrices("￥30.0", "￥30.0", "￥0.0", "加入购物车(￥60)");
        activity.findViewById(R.id.tv_a_buy_jia).performClick();
        assertEquals("2", text(R.id.tv_a_buy_count));
        assertPrices("￥60.0", "￥30.0", "￥0.0", "加入购物车(￥90)");
        // Minus on part B leaves the count at 1, so it does not drop below one.
        activity.findViewById(R.id.tv_b_buy_jian).performClick();
        assertEquals("1", text(R.id.tv_b_buy_count));
    }

    @Test
    public void theBuyPanelWaitsForTheSizes() throws Exception {
        ProductBean unknown = GsonUtil.jsonToBean(TestSupport.await(Api.productDetail(2)).data, ProductBean.class);
        unknown.id = 99; // the server has no sizes for it
        activity = Robolectric.buildActivity(PublishActivity.class, new Intent().putExtra("style", unknown).putExtra("jo", JO)).setup().get();
        for (int i = 0; i < 2; i++) { // before the size request answers, then after it failed
            TestSupport.click(activity.findViewById(R.id.btn_buy));
            // Both times the panel stays closed and shows the wait toast; it does not open without
            // sizes.
            assertEquals("正在获取尺码,请稍后再试", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.layout_buy).getVisibility());
            Thread.sleep(500);
        }
    }

    @Test
    public void everyPartNeedsASize() {
        TestSupport.click(activity.findViewById(R.id.btn_buy));
        // Adding to the cart is refused first with no size chosen, then again with only part A's
        // size 202 chosen, since part B has none.
        activity.findViewById(R.id.btn_addshop).performClick();
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_a_size).findViewById(202).performClick();
        activity.findViewById(R.id.btn_addshop).performClick();
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsTheDesignToTheCartOfTheLoggedInSession() throws Exception {
        logIntoTheShellsSession("13900000001", "pw9");
        TestSupport.click(activity.findViewById(R.id.btn_buy));
        // Clicking 202 after 201 leaves only 202 selected, so the sizes within a part exclude each
        // other.
        activity.findViewById(R.id.layout_a_size).findViewById(201).performClick();
        View size202 = activity.findViewById(R.id.layout_a_size).findViewById(202);
        size202.performClick();
        assertTrue(size202.isSelected());
        assertFalse(activity.findViewById(R.id.layout_a_size).findViewById(201).isSelected());
        activity.findViewById(R.id.layout_b_size).findViewById(303).performClick();
        // Part B's count goes to 2.
        activity.findViewById(R.id.tv_b_buy_jia).performClick();
        activity.findViewById(R.id.btn_addshop).performClick();

        waitForDialog("添加购物车成功,请返回购物车查看!");
        // The server keeps carts per user code, with one entry per part: A with size 202, product
        // 21, colour 4 and count 1; B with size 303, product 22 and count 2, and its picShow
        // downloads as b_df.png's bytes.
        List<JsonObject> cart = TestSupport.server().carts.get("13900000001");
        assertEquals(2, cart.size());
        assertEquals(202, cart.get(0).get("sizeid").getAsInt());
        assertEquals(21, cart.get(0).get("productid").getAsInt());
        assertEquals(4, cart.get(0).get("colorid").getAsInt());
        assertEquals(1, cart.get(0).get("count").getAsInt());
        assertEquals(303, cart.get(1).get("sizeid").getAsInt());
        assertEquals(22, cart.get(1).get("productid").getAsInt());
        assertEquals(2, cart.get(1).get("count").getAsInt());
        assertArrayEquals("picture b_df".getBytes(), download(cart.get(1).get("picShow").getAsString()));
    }

    /** As the shell does: the shop's page starts a session, the WebView keeps its cookie, the user logs in. */
    private void logIntoTheShellsSession(String mobile, String password) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webview = home.findViewById(R.id.webview);
        // A plain GET to C.url returns the session cookie. Putting it into CookieManager and
        // calling onPageFinished is how App.sessionCookie gets it, and the login then runs on that
        // session.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(C.url).build()).execute()) {
            CookieManager.getInstance().setCookie(C.url, page.header("Set-Cookie"));
        }
        shadowOf(webview).getWebViewClient().onPageFinished(webview, C.url);
        // Creates the account on the server first, so the login can succeed.
        TestSupport.register(mobile, password);
        assertTrue(TestSupport.await(Api.login(mobile, password)).success);
        assertTrue(App.getApp().sessionCookie.startsWith("PHPSESSID="));
    }

    /**
     * Polls until the latest AlertDialog carries exactly this message; String.valueOf turns a null
     * message into text instead of failing.
     */
    private static void waitForDialog(String message) throws InterruptedException {
        TestSupport.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    private void chooseMarkupStep(int step) {
        View bar = activity.findViewById(R.id.pb_pub_price);
        // Taps the bar at step/5 of its inner width, measured from the left padding. For example,
        // with a width of 500, no padding and step 3, x = 300.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * step / 5f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /**
     * Row totals for parts A, B and C, then the add-to-cart button label carrying the sum.
     */
    private void assertPrices(String a, String b, String c, String total) {
        assertEquals(a, text(R.id.tv_a_sumprice));
        assertEquals(b, text(R.id.tv_b_sumprice));
        assertEquals(c, text(R.id.tv_c_sumprice));
        assertEquals(total, text(R.id.btn_addshop));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches a stored path relative to C.imgurl and returns the body bytes.
     */
    private static byte[] download(String src) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(C.imgurl + src).build()).execute()) {
            return r.body().bytes();
        }
    }
}
