package com.belvenia;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Robolectric runs App as this subclass in the tests: App.onCreate runs as it is, after Bugly's crash
 * reports are pointed at the backend stand-in on this machine instead of Bugly's servers.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        CrashReport.setServerUrl(C.Base_url + "/bugly");
        super.onCreate();
    }
}
