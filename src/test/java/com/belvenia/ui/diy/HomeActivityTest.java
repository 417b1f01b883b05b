/*
 * Robolectric tests that drive HomeActivity, the WebView shell of the shop, through its WebView
 * clients and the JavaScript interface it registers as "Native", and that also drive
 * UpdateService. Each test builds a fresh activity in start(), after the class-wide
 * TestSupport.server() call has brought up the local server that the app's URLs reach. Tests feed
 * callbacks straight into the shadowed WebViewClient and WebChromeClient, then read back what the
 * activity loaded, started or showed. Printer tests compare the bytes written to the Bluetooth
 * socket's shadow sink with printed(). File-chooser tests click items in the chooser dialog, and
 * update tests poll until background work shows a dialog or starts an installer.
 */
package com.belvenia.ui.diy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenia.App;
import com.belvenia.C;
import com.belvenia.R;
import com.belvenia.TestSupport;
import com.belvenia.ui.samp.UpdateService;
import com.example.bluetoothprinter.BlueToothService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * MAC address used both for the directly connected printer and for the bonded device; the
     * picker test checks that it ends up in App.printerMac.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private HomeActivity activity;
    private WebView webview;
    /**
     * The object HomeActivity registered under the JavaScript name Native, so tests call its
     * page-facing methods directly instead of evaluating script.
     */
    private HomeActivity.JsInterface page;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class; the start URL, the API calls and the update check all go to this
        // server, so it must be up before any activity is built.
        TestSupport.server();
    }

    @Before
    public void start() {
        // Set before setup() so the activity sees external storage as mounted from its first
        // lifecycle call; the camera case expects its picture under getExternalCacheDir().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs the whole lifecycle up to resume, so the first page load and the update
        // check are already under way when a test starts.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        webview = activity.findViewById(R.id.webview);
        page = (HomeActivity.JsInterface) shadowOf(webview).getJavascriptInterface("Native");
    }

    @Test
    public void startsTheAppLoadsTheShopAndTakesItsSession() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The start URL must point at the local server; later steps pass this same URL back into
        // the clients.
        assertEquals("http://127.0.0.1:18081/project/newjxc/index.php/Home/Login/Index.html", C.url);
        assertEquals(C.url, shadowOf(webview).getLastLoadedUrl());

        // Progress below 100 shows the dialog pb, and 100 hides it again.
        shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 30);
        assertTrue(activity.pb.isShowing());
        shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 100);
        assertFalse(activity.pb.isShowing());

        // A load error hides the WebView; clicking layout_loadmore makes it visible again.
        shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "offline", C.url);
        assertEquals(View.GONE, webview.getVisibility());
        activity.findViewById(R.id.layout_loadmore).performClick();
        assertEquals(View.VISIBLE, webview.getVisibility());

        // onPageFinished copies the cookie the WebView holds for C.url into App.sessionCookie, so
        // the app shares the page's session.
        CookieManager.getInstance().setCookie(C.url, "PHPSESSID=abc123");
        shadowOf(webview).getWebViewClient().onPageFinished(webview, C.url);
        assertEquals("PHPSESSID=abc123", App.getApp().sessionCookie);

        // URLs under C.imgurl stay in the WebView: shouldOverrideUrlLoading returns true and loads
        // them itself. Another host also returns true, but goes to an ACTION_VIEW intent instead.
        String shopPage = C.imgurl + "/index.php/Home/Index/Index";
        assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, shopPage));
        assertEquals(shopPage, shadowOf(webview).getLastLoadedUrl());
        assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "http://example.com/news"));
        assertEquals(shopPage, shadowOf(webview).getLastLoadedUrl()); // another site opens in the browser
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/news", browser.getDataString());
    }

    @Test
    public void printsToTheConnectedPrinter() throws Exception {
        // A real BlueToothService connected to the MAC and placed in App, so printf finds an open
        // connection and writes at once without starting PrinterActivity.
        BlueToothService printer = new BlueToothService();
        printer.connect(PRINTER);
        App.getApp().mBTService = printer;
        page.printf("总计 12元");
        // For this text that is the 3 command bytes plus 9 GBK bytes: 2 for each of the four
        // Chinese characters and 1 for the space... plus 2 for the digits, 12 bytes in all.
        byte[] expected = printed("总计 12元");
        assertArrayEquals(expected, read(printer, expected.length));
        // No activity was started, so the connected path skipped the printer picker.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void printsThroughPrinterActivityWhenNotConnected() throws Exception {
        // With no service in App, printf2 must start PrinterActivity for a result instead of
        // printing.
        App.getApp().mBTService = null;
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(device).setName("Printer-58");
        // The picker lists the bonded devices, so one bonded device gives exactly one row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));

        page.printf2("订单 A1");
        Intent toPrinter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PrinterActivity.class.getName(), toPrinter.getComponent().getClassName());

        PrinterActivity picker = Robolectric.buildActivity(PrinterActivity.class, toPrinter).setup().get();
        // The list is the first child of the picker's content frame.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // populateItems lays out the rows so that performItemClick can reach item 0.
        shadowOf(list).populateItems();
        // Each row reads the device name, a newline, then the address.
        assertEquals("Printer-58\n" + PRINTER, list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        // Choosing a row connects and then finishes with RESULT_OK after the test thread has moved
        // on, so the test polls isFinishing before reading the result.
        TestSupport.waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(PRINTER, App.getApp().printerMac);
        assertEquals(BlueToothService.STATE_CONNECTED, App.getApp().mBTService.getState());

        // Passing RESULT_OK back to HomeActivity makes it print the text it kept from printf2,
        // through the service the picker stored in App.
        shadowOf(activity).receiveResult(toPrinter, Activity.RESULT_OK, null);
        byte[] expected = printed("订单 A1");
        assertArrayEquals(expected, read(App.getApp().mBTService, expected.length));
    }

    @Test
    public void sharesText() {
        page.share("看看这件T恤");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // share wraps an ACTION_SEND intent that carries the text inside a chooser intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("看看这件T恤", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backKeyFollowsThePage() {
        // Back functions act as a stack: back loads the most recently added name as
        // javascript:name(), and removing that name exposes the one before it.
        page.addBackFunc("closeA");
        page.addBackFunc("closeB");
        back();
        assertEquals("javascript:closeB()", shadowOf(webview).getLastLoadedUrl());
        page.removeBackFunc("closeB");
        back();
        assertEquals("javascript:closeA()", shadowOf(webview).getLastLoadedUrl());
        page.removeBackFunc("closeA");

        // With no back functions left, a level of 1 makes back call the page's onKeyBack(); adding
        // -1 brings the level down again before the history checks below.
        page.addLevel(1);
        back();
        assertEquals("javascript:onKeyBack()", shadowOf(webview).getLastLoadedUrl());
        page.addLevel(-1);
        // Keys other than back are not consumed, so onKeyDown returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // While keys are disabled, back does nothing even though the WebView can go back; once
        // enabled, the same press calls goBack exactly once.
        page.setKeyEnable(false);
        webview.loadUrl(C.url + "#detail");
        shadowOf(webview).setCanGoBack(true);
        back();
        assertEquals(0, shadowOf(webview).getGoBackInvocations());
        page.setKeyEnable(true);
        back();
        assertEquals(1, shadowOf(webview).getGoBackInvocations());

        // On the shop's home page, back does not use history: the first press only shows a toast
        // and the second finishes the activity.
        webview.loadUrl(C.imgurl + "/index.php/Home/Index/Index");
        back();
        assertEquals("再点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadsAPictureFromGalleryOrCamera() {
        // Must be registered before the camera item is used; see MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        AtomicReference<Uri[]> got = new AtomicReference<>();
        // The callback only records what the activity passes, so null, empty and filled results
        // can be told apart.
        ValueCallback<Uri[]> callback = got::set;

        // The gallery item starts ACTION_PICK, and the picked Uri comes back as the only element
        // of the result array.
        chooseFile(callback, "图库");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got.get());

        // The camera result carries no data, so the activity answers with the file named
        // tmpPicName in its external cache dir.
        chooseFile(callback, "拍照");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(new File(activity.getExternalCacheDir(), activity.tmpPicName))}, got.get());

        // The array is seeded as empty, so the null after a cancelled capture proves the callback
        // was actually called.
        got.set(new Uri[0]);
        chooseFile(callback, "拍照");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got.get());

        // The cancel item also answers null rather than leaving the WebView's callback pending.
        got.set(new Uri[0]);
        chooseFile(callback, "取消");
        assertNull(got.get());
    }

    @Test
    public void offersANewerVersionAndInstallsIt() throws Exception {
        // The dialog appears once the check that started in setup() gets its answer.
        AlertDialog dialog = waitForUpdateDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新增字体"));
        dialog.onBackPressed(); // the back key doesn't pass over the choice
        assertTrue(dialog.isShowing());
        // Confirming starts the download; the activity finishes and starts an ACTION_VIEW intent
        // with the package-archive type for the downloaded file.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertApk(new File(install.getData().getPath()));
    }

    @Test
    public void offersNothingWhenTheServerHasNoNewerVersion() throws Exception {
        // Dismisses this test's own dialog first, so any AlertDialog still showing later must come
        // from the rebuilt activity.
        waitForUpdateDialog().dismiss();
        // Lowers the server's versionCode to 2 for one rebuilt activity; the finally block puts 3
        // back so the other tests still get the offer.
        TestSupport.server().data.getAsJsonObject("version").addProperty("versionCode", 2);
        try {
            // Clearing the log first means the matched line comes from the new activity's check,
            // which makes it safe to assert that no dialog is showing.
            ShadowLog.clear();
            activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TestSupport.waitFor(() -> ShadowLog.getLogsForTag("ShanPi").stream().anyMatch(l -> l.msg.equals("update check: 6")));
            for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof AlertDialog && d.isShowing());
        } finally {
            TestSupport.server().data.getAsJsonObject("version").addProperty("versionCode", 3);
        }
    }

    @Test
    public void updateServiceDownloadsAndOpensTheInstaller() throws Exception {
        String apk = C.Base_url + "/project/app/belvenia-1.1.8.apk";
        // Start id 1. The service downloads the file and starts the installer from the application
        // context, so the test watches the application rather than an activity.
        Robolectric.buildService(UpdateService.class, new Intent().putExtra("url", apk)).create()
                .startCommand(0, 1);
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertApk(new File(install.getData().getPath()));

        // A second instance started with a null intent has no URL to download and must stop
        // itself.
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        restarted.onStartCommand(null, 0, 2); // the system restarts a sticky service without its intent
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /**
     * Polls until any AlertDialog has been shown, then returns the latest one.
     */
    private AlertDialog waitForUpdateDialog() throws InterruptedException {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertApk(File file) throws Exception {
        // This only checks that the file opens as a zip with a manifest entry, which is enough to
        // tell a package from an error page.
        try (ZipFile zip = new ZipFile(file)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }

    /**
     * Sends the down and then the up of one back press through dispatchKeyEvent, the pair that a
     * real press produces.
     */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Opens the chooser with null params, then clicks the TextView whose label matches. The
     * sheet's items are the children of the content frame's first child. Throws AssertionError
     * when no label matches.
     */
    private void chooseFile(ValueCallback<Uri[]> callback, String item) {
        shadowOf(webview).getWebChromeClient().onShowFileChooser(webview, callback, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView tv = (TextView) items.getChildAt(i);
            if (tv.getText().toString().equals(item)) {
                tv.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /**
     * Reads exactly length bytes from what the service wrote to its private socket field. It loops
     * because read may return fewer bytes, and an available() of 0 afterwards proves nothing extra
     * was sent.
     */
    private static byte[] read(BlueToothService printer, int length) throws Exception {
        Field f = BlueToothService.class.getDeclaredField("socket");
        f.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) f.get(printer)).getOutputStreamSink();
        byte[] out = new byte[length];
        int n = 0;
        while (n < length) n += sink.read(out, n, length - n);
        assertEquals(0, sink.available());
        return out;
    }

    /** The device's media scanner, which the platform asks to turn the camera's file:// output into a content Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the other operations are not needed
            // here and answer null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What print sends for the text: the printer control command, then the text in GBK. */
    private static byte[] printed(String text) {
        // The three command bytes come first, then the GBK bytes, where each Chinese character
        // takes two bytes.
        byte[] a = {0x1B, 0x14, 0x00}, b = text.getBytes(Charset.forName("GBK"));
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
