/*
 * Checks a server for a newer app build and, on confirmation, downloads and opens the APK. Callers
 * construct it with an Activity, the version URL and a CallBack, then call check(). That fetches
 * JSON, compares versionCode with the installed one and shows a non-cancelable dialog; confirming
 * runs loadFile, which streams the APK into the external cache directory while updating the shared
 * ProgressDialog, then starts the package installer and finishes the activity. Every other outcome
 * ends in a CallBack.checkfinish flag.
 */
package com.belvenia.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager {

    private final String FILE = "mUpdate";
    private final long TIMESPAN = 3 * 24 * 60 * 60L;
    SharedPreferences mPreferences = null;
    SharedPreferences.Editor mEditor = null;
    File dir = null;
    /**
     * Message codes for mHandler; only KEY_UPDATE_PRO and KEY_INIT_PRO are acted on.
     */
    final int KEY_GETVERSION = 0, KEY_UPDATE = 1, KEY_UPDATE_PRO = 2, KEY_INIT_PRO = 3;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * dialog updates run there. A KEY_INIT_PRO message must carry a Long in obj, or the cast
     * throws.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int pro = 0;
            if (msg.what == KEY_UPDATE_PRO) {
                pro = msg.arg1;
                prodialog.setProgress(pro);
            } else if (msg.what == KEY_INIT_PRO) {
                prodialog.setProgress(0);
                long max = (Long) msg.obj;
                prodialog.setMax((int) max);
                prodialog.show();
            }
        }
    };
    Activity activity;
    CallBack mCallBack;
    ProgressDialog prodialog;

    /**
     * The dialog's initial max of 100 is later replaced by the byte total reported during
     * download.
     */
    public VersionManager(Activity activity,String urlStr, CallBack callBack) {
        this.activity = activity;
        mCallBack = callBack;
        prodialog = new ProgressDialog(activity);
        prodialog.setTitle("应用下载");
        prodialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prodialog.setIndeterminate(false);
        prodialog.setMessage("下载中。。。");
        prodialog.setMax(100);
        prodialog.setCanceledOnTouchOutside(false);
        mPreferences = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        this.urlStr=urlStr;
    }

    private String urlStr;
    public void check() {
        OkHttpUtils.get().url(urlStr).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mCallBack!=null) {
                    mCallBack.checkfinish(CallBack.FLAG_NETFAIL);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // A missing or non-numeric versionCode becomes 0, which is never newer, so the
                    // callback then gets FLAG_GETVERSIONFINISH.
                    int versionCode = jo.optInt("versionCode", 0);
                    String name = jo.optString("versionName");
                    String url = jo.optString("url");
                    boolean forced = jo.optBoolean("forced");
                    String remark = jo.optString("remark");
                    int currentCode = DeviceUtils.getVersionCode(activity);
                    if (versionCode > currentCode){
                        new AlertDialog.Builder(activity)
                            .setTitle("更新提示")
                            .setMessage(Html.fromHtml(remark))
                            .setPositiveButton("确定", (dialog, which) -> loadFile(url))
                            .setNegativeButton("取消", (dialog, which) -> {
                                // For a forced update, declining closes the activity instead of
                                // reporting back.
                                if (forced) {
                                    activity.finish();
                                } else {
                                    mCallBack.checkfinish(CallBack.FLAG_CANCELUPDATE);
                                }
                            })
                            .setCancelable(false)
                            .create().show();
                    } else {
                        if (mCallBack != null) {
                            mCallBack.checkfinish(CallBack.FLAG_GETVERSIONFINISH);
                        }
                    }
                    DeviceUtils.getBuildLevel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported the same way as a network error.
                    if (mCallBack != null) mCallBack.checkfinish(CallBack.FLAG_NETFAIL);
                }
            }
        });
    }

    /**
     * Posts progress through mHandler so setProgress runs on the handler's thread.
     */
    private void updatePro(int pro) {
        Message msg = mHandler.obtainMessage();
        msg.what = KEY_UPDATE_PRO;
        msg.arg1 =pro;
        mHandler.sendMessage(msg);
    }

    /**
     * Requires mounted external storage first; the file name is the text after the last '/', so
     * "a/b/app.apk" saves as "app.apk", and a URL with no '/' falls back to "update.apk".
     */
    public void loadFile(String URL) {
        if (!isSdCardOK()) {
            mCallBack.checkfinish(CallBack.FLAG_SDFAIL);
            return;
        }
        String apkname="update.apk";
        int index= URL.lastIndexOf("/");
        if (index!=-1){
            apkname=URL.substring(index+1);
        }
        prodialog.show();
        // tag(this) marks the request with this manager so it can be matched by tag in
        // OkHttpUtils.
        OkHttpUtils.get().url(URL).tag(this).build().execute(new FileCallBack(activity.getExternalCacheDir().getAbsolutePath(), apkname) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                prodialog.dismiss();
                if (mCallBack!=null) {
                    // Download failures are reported with FLAG_SDFAIL, the same flag as missing
                    // storage.
                    mCallBack.checkfinish(CallBack.FLAG_SDFAIL);
                }
            }
            @Override
            public void onResponse(File response, int id) {
                prodialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(response),
                        "application/vnd.android.package-archive");
                activity.startActivity(intent);
                // Finishing the activity after starting the installer leaves the install screen in
                // front.
                activity.finish();
            }
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                prodialog.setMax((int) total);
                // progress is a fraction, so 0.25 of a 4,000,000-byte total sets progress to
                // 1,000,000 out of a max of 4,000,000.
                prodialog.setProgress((int)(total*progress));
            }
        });
    }

    private boolean isSdCardOK() {
        // Only MEDIA_MOUNTED counts as usable, so storage mounted read-only is rejected.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Receives one flag per finished check or download attempt; this class reports NETFAIL,
     * SDFAIL, CANCELUPDATE and GETVERSIONFINISH.
     */
    public interface CallBack {
        int FLAG_NETFAIL = 0, FLAG_NEW = 1, FLAG_SDFAIL = 2, FLAG_CANCELUPDATE = 3, FLAG_NEEDNT = 4, FLAG_MEMORY_FULL = 5, FLAG_GETVERSIONFINISH = 6;

        void checkfinish(int flag);
    }

}
