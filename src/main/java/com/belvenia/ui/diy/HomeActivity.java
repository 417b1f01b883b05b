/*
 * Hosts a web app in a WebView and bridges its pages to native features. onCreate binds the views,
 * runs initData to set up caching, JavaScript, clients and zoom, then loads C.url and exposes
 * JsInterface to scripts as "Native". Page scripts use that bridge to print over Bluetooth, share
 * text, and register back handlers and popup depth. onKeyDown reads that state before going back
 * in history or exiting. File inputs open an action sheet for gallery or camera, and
 * onActivityResult passes the chosen image back to the WebView callback held in mValueCallback.
 */
package com.belvenia.ui.diy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.bluetoothprinter.BlueToothService;
import com.belvenia.App;
import com.belvenia.C;
import com.belvenia.R;
import com.belvenia.base.BActivity;
import com.belvenia.base.util.PrintStylesTools;
import com.belvenia.base.util.VersionManager;
import com.belvenia.view.widget.ActionSheet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeActivity extends BActivity {
    @Bind(R.id.webview_pb)
    ProgressBar webviewPb;
    @Bind(R.id.webview)
    WebView webview;
    /**
     * Set on the first back press on a navigation page. A second press while it is still true
     * exits.
     */
    boolean isExit;
    /**
     * Message 0 is posted 2000 ms after the first press and resets isExit, so the exit window
     * lasts two seconds.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                isExit = false;
        }
    };
    ProgressDialog pb;
    /**
     * Popup depth reported by the page through addLevel. Only a value above zero makes the back
     * key call onKeyBack() in the page.
     */
    private volatile int popupLevel = 0;
    /**
     * Names of page JavaScript functions the back key should call, newest last. It is synchronized
     * because bridge calls arrive off the UI thread.
     */
    private List<String> backList = Collections.synchronizedList(new ArrayList<>());
    /**
     * When the page sets this false, back presses are consumed and do nothing.
     */
    volatile boolean isKeyEnable = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        ButterKnife.bind(this);
        initData();
        pb = new ProgressDialog(this);
        pb.setMessage("加载中...");
        pb.setCanceledOnTouchOutside(false);
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setLoadWithOverviewMode( true );
        webview.getSettings().setUseWideViewPort( true );
        webview.loadUrl(C.url);
        // Scripts reach the JsInterface methods as Native.printf(...), Native.addBackFunc(...) and
        // so on.
        webview.addJavascriptInterface(new JsInterface(), "Native");
        // Pairs with onReceivedError, which hides the WebView, so this reloads the page and makes
        // it visible again.
        findViewById(R.id.layout_loadmore).setOnClickListener(view -> {
            webview.reload();
            webview.setVisibility(View.VISIBLE);
        });
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The button is hidden right after this. If shown, it raises popupLevel by 1 through the
        // bridge.
        findViewById(R.id.btn_abc).setOnClickListener(view -> {
            webview.loadUrl("javascript:Native.addLevel(1)");
        });
        findViewById(R.id.btn_abc).setVisibility(View.GONE);
        new VersionManager(this, C.url_update, flag -> Log.i("ShanPi", "update check: " + flag)).check();
    }

    /**
     * cache() must run before enableCaching(), because it sets cacheDirPath, which enableCaching
     * passes to setAppCachePath.
     */
    protected void initData(){
        cache();
        enableJavascript();
        enableCaching();
        enableCustomClients();
        enableAdjust();
        zoomedOut();
    }

    /**
     * 开启缓存
     */
    private void cache(){
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setDatabaseEnabled(true);
        // The path has the form <filesDir>/<packageName>/cache. clearWebViewCache later deletes
        // this same directory.
        cacheDirPath = getFilesDir() + "/" + getPackageName() + "/cache";
        Log.i("ShanPi", "cacheDirPath="+cacheDirPath);
        webview.getSettings().setDatabasePath(cacheDirPath);
    }
    private void enableCustomClients() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // only the shop's own pages load here, where the Native bridge is; others open in the browser
                if (url.startsWith(C.Base_url + "/")) view.loadUrl(url);
                else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the cookie string for the finished page's URL in the App object, so other
                // code can reuse the web session.
                App.getApp().sessionCookie = CookieManager.getInstance().getCookie(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Any progress update hides the layout's progress bar. The ProgressDialog below
                // then serves as the loading indicator.
                webviewPb.setVisibility(View.GONE);
                HomeActivity.this.setProgress(progress * 1000);
                // The dialog shows while progress is below 80 and hides from 80 on. For example,
                // 45 shows it and 80 hides it.
                if(progress >= 80) pb.hide() ; else pb.show();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The callback is kept until a result or a cancel arrives. Each exit path hands it
                // a value and then clears it.
                mValueCallback = filePathCallback;
                // Clamps the selection limit to at least 1, so 0 or a negative value becomes 1.
                selectImgMax = selectImgMax > 1 ? selectImgMax : 1;
                ActionSheet sheet = new ActionSheet(HomeActivity.this)
                        .addMenuItem("图库")
                        .addMenuItem("拍照")
                        .addClickListener((dialog, which) -> {
                            if(which==0) {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, FLAG_CHOSEPIC);
                            }else if(which == 1){
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // A timestamp name gives each capture its own file.
                                // uploadImgFromSysPhotos rebuilds the same path from tmpPicName.
                                tmpPicName = System.currentTimeMillis()+".jpg";
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), tmpPicName)));
                                startActivityForResult(intent, FLAG_TAKE_PHOTE);
                            }else if(which ==-1){
                                mValueCallback.onReceiveValue(null);
                                mValueCallback = null;
                            }
                        });
                // Dismissing the sheet also answers the callback with null, so the page's file
                // input is not left waiting.
                sheet.setOnCancelListener(di -> {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                });
                sheet.show();

                // Returning true tells WebView the app owns filePathCallback and will answer it.
                return true;
            }
        });
    }
    ValueCallback<Uri[]> mValueCallback;
    String tmpPicName;
    /**
     * Enable javascript functionality
     */
    private void enableJavascript() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void enableCaching() {
        webview.getSettings().setAppCachePath(cacheDirPath);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Enables simple screen fitting for different resolutions
     */
    private void enableAdjust() {
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Initialy zoom way off
     */
    private void zoomedOut() {
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pb.dismiss();
        if(webview!=null)
            webview.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isKeyEnable) {
                // Back is checked in priority order: the newest registered page function, then an
                // open popup, then history outside the navigation pages, then double-press exit.
                if (backList.size() > 0) {
                    String aa = backList.get(backList.size() - 1);
                    // For example, backList ["closeCart","closeSku"] makes the WebView load
                    // "javascript:closeSku()". The entry stays in the list until the page calls
                    // removeBackFunc.
                    String jsStr = String.format("javascript:%s()", aa);
                    webview.loadUrl(jsStr);
                }else if (popupLevel > 0) {
                    webview.loadUrl("javascript:onKeyBack()");
                } else if (!isNavPage(webview.getUrl())) {
                    webview.goBack();
                }else
                if (isExit) return super.onKeyDown(keyCode, event);
                else {
                    Toast.makeText(this, "再点击退出", Toast.LENGTH_SHORT).show();
                    isExit = true;
                    mHandler.sendEmptyMessageDelayed(0,2000);
                }
            }
        }else
            return super.onKeyDown(keyCode, event);
        // Every back-key path that does not return early consumes the event, including when
        // isKeyEnable is false.
        return true;
    }

    /**
     * Exact string match against three URLs built from C.imgurl: the root, root +
     * "/index.php/Home/Index/Index", and the same with a trailing "#". A null url matches none of
     * them.
     */
    boolean isNavPage(String url){
        String url0 = C.imgurl;
        ArrayList<String> list = new ArrayList<>();
        list.add(url0);
        list.add(String.format("%s/index.php/Home/Index/Index", url0));
        list.add(String.format("%s/index.php/Home/Index/Index#", url0));
        for (String str: list){
            if(str.equals(url)) return true;
        }
        return false;
    }

    public void switchScreenConfiguration(MenuItem item) {
        // Flips between reverse landscape and reverse portrait. A non-null menu item gets the
        // title for the other orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            if(item!=null)
                item.setTitle(getString(R.string.menu_web_vertical));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            if(item!=null)
                item.setTitle(getString(R.string.menu_web_horizontal));
        }
    }

    private String printStr;
    public void print(String msg, byte fontSize){
        BlueToothService mBTService = App.getApp().mBTService;
        // Prints straight away only when the shared Bluetooth service exists and reports
        // STATE_CONNECTED.
        if((mBTService != null) && (BlueToothService.STATE_CONNECTED == mBTService.getState())){
            // printer control command sent before the text
            byte[] bt1 = {0x1B, 0x14, (byte) 0x00};
            mBTService.write(bt1);

            mBTService.PrintCharacters(msg);
            printStr = null;
        }else{
            // Otherwise the printer screen opens with request code 0, and the text and size are
            // kept so onActivityResult can try print again.
            Intent intent = new Intent(this, PrinterActivity.class);
            startActivityForResult(intent,0);
            printStr = msg;
            printSize = fontSize;
        }
    }
    private void printer(BlueToothService mBTService, boolean  flag, String str){
        // If the style bytes cannot be built, an empty array is written and the text is still
        // printed.
        byte[] bt = new byte[0];
        try {
            bt = PrintStylesTools.style(flag);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mBTService.write(bt);
        mBTService.PrintCharacters(str);

    }
    private final static int FLAG_CHOSEPIC =1;
    private final static int FLAG_TAKE_PHOTE =2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the printer screen. A pending printStr is retried only on RESULT_OK,
        // and a successful print clears printStr.
        if(requestCode == 0 && resultCode==RESULT_OK && printStr!=null)
            print(printStr, printSize);
        // A cancelled gallery or camera result answers the page with null so its file input can
        // complete.
        if(requestCode == FLAG_CHOSEPIC && resultCode != RESULT_OK){
            if(mValueCallback!=null) mValueCallback.onReceiveValue(null);
            mValueCallback = null;
        } else if(requestCode == FLAG_TAKE_PHOTE && resultCode != RESULT_OK){
            if(mValueCallback!=null) mValueCallback.onReceiveValue(null);
            mValueCallback = null;
        }else  if(requestCode == FLAG_CHOSEPIC){
            uploadImgFromSysPhotos(requestCode, resultCode, data);
        }else if(requestCode == FLAG_TAKE_PHOTE){
            uploadImgFromSysPhotos(requestCode, resultCode, data);
        }
    }
    int selectImgMax=1;
    private void goToPhotos(int select_image_max) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), FLAG_CHOSEPIC);
    }

    private void uploadImgFromSysPhotos(int requestCode, int resultCode, Intent intent){
        if (RESULT_OK == resultCode) {
            if(mUploadMessage != null) {
                // mUploadMessage takes precedence over mValueCallback. The picked image's URI
                // comes from the result intent's data.
                Uri uri = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
                if(requestCode == FLAG_TAKE_PHOTE){
                    // Camera results ignore the intent data and point to the file written to the
                    // external cache dir under tmpPicName.
                    uri = Uri.fromFile(new File(getExternalCacheDir(), tmpPicName));
                }
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }else if(mValueCallback != null) {
                Uri[] uris = {intent != null && resultCode == RESULT_OK ? intent.getData() : null};
                if(requestCode == FLAG_TAKE_PHOTE){
                    uris[0] = Uri.fromFile(new File(getExternalCacheDir(), tmpPicName));
                }
                // A null URI is not delivered, but the callback is cleared in either case.
                if(uris[0]!=null) mValueCallback.onReceiveValue(uris);
                mValueCallback = null;
            }
        }
    }

    /**
     * 分享
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is set to text/plain only when imgPath is null or empty. The intent carries
        // just the subject and text extras, shown in a chooser titled activityTitle.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    class JsInterface{
        @JavascriptInterface
        public void printf(String str){
            // printf prints with size 2 and printf2 with size 1. The size is only used when the
            // print is retried after the printer screen.
            print(str, (byte) 2);
        }
        @JavascriptInterface
        public void printf2(String str){
            print(str, (byte) 1);
        }
        @JavascriptInterface
        public void share(String content){
            shareMsg("闪批宝", "分享", content, null);
        }

        @JavascriptInterface
        public void setKeyEnable(boolean bl){
            isKeyEnable = bl;
        }

        @JavascriptInterface
        public void addLevel(int i){
            // The page sends signed deltas. The level rises as popups open, and only values above
            // zero change the back key.
            popupLevel+=i;
        }

        @JavascriptInterface
        public void addBackFunc(String flag){
            if(flag == null || flag.isEmpty()) return;
            // Null or empty names are ignored. Duplicates are allowed, and the newest is the one
            // the back key calls.
            backList.add(flag);
        }
        @JavascriptInterface
        public void removeBackFunc(String flag){
            if(flag == null || flag.isEmpty()) return;
            int c = backList.size();
            // walk backwards so removals don't shift the entries still to visit
            for (int i = c - 1; i >= 0; i--) {
                String str = backList.get(i);
                // remove(Object) deletes the first equal entry, so every match still goes. For
                // example, [a,b,a] with flag a becomes [b,a], then [b].
                if(str.equals(flag)) backList.remove(str);
            }
        }
    }
    private String cacheDirPath;


    private byte printSize = 1;


    //////////////////////图片选择////////////////////
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Deletes WebView's cache databases by name, then removes the cache directory tree that
     * cache() set up.
     */
    public void clearWebViewCache(){
        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(cacheDirPath);
        Log.e("ShanPi", "appCacheDir path="+appCacheDir.getAbsolutePath());
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }
    /**
     * Deletes depth-first: a directory's children are removed before the directory itself. A
     * missing path is only logged.
     */
    public void deleteFile(File file) {
        Log.i("ShanPi", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {   File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("ShanPi", "delete file no exists " + file.getAbsolutePath());
        }
    }

}
