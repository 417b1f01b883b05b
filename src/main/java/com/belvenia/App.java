/*
 * Holds process-wide state for the Android app: onCreate stores the instance in a static field
 * that getApp() returns, so getApp() gives null before onCreate has run. The public fields for
 * printer address, Bluetooth service, session cookie and login flag are shared mutable state, and
 * Api reads the cookie from here. onCreate also sets up SpUtil, the image loader and crash
 * reporting.
 */
package com.belvenia;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.example.bluetoothprinter.BlueToothService;
import com.belvenia.base.util.SpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class App extends Application {

    private static App mApp;

    public String printerMac;
    public BlueToothService mBTService;
    public String sessionCookie;
    public boolean isLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        SpUtil.init(this);

        //初始化ImageLoader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(configuration);

        InitBugly();
    }

    private void InitBugly() {
    // 获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
// 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are uploaded only from the process whose name equals the package name; a
        // second process named package plus a :suffix differs and does not upload. A null name,
        // when cmdline could not be read, counts as an upload process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
// 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/"
                    + "cmdline"));
            // trim() strips the trailing NUL padding of cmdline, since it removes every leading
            // and trailing char at or below a space.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Any failure, including an unreadable /proc entry, ends up here as null.
        return null;
    }

    public static App getApp() {
        return mApp;
    }
}
