/*
 * Downloads the file at the "url" extra of the start intent into update.apk under the directory
 * FileUtils reports, showing progress in notification 1, then passes the saved file to
 * DeviceUtils.installAPK. onStartCommand only reads the extra and calls doload, and the
 * OkHttpUtils callbacks do the rest; both the success and error callbacks end with stopSelf. Each
 * start begins its own download into the same file name and the same notification id.
 */
package com.belvenia.ui.samp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belvenia.R;
import com.belvenia.base.util.DeviceUtils;
import com.belvenia.base.util.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class UpdateService extends Service{
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) { // restarted after its process died: there is no url to download
            stopSelf();
            return START_NOT_STICKY;
        }
        String url=intent.getStringExtra("url");
        doload(url);
        // Keeps Service's default return mode, so after its process is killed the system may
        // restart the service with a null intent, which the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    private void doload(String url){

        final Notification.Builder nt=new Notification.Builder(this)
                .setTicker("下载更新apk")
                .setContentTitle("下载apk")
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_menu_camera);
        final NotificationManager mgr= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String path= new FileUtils().getSDPath();
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new FileCallBack(path,"update.apk") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        call.cancel();
                        // cancelAll removes every notification this app has posted, not only the
                        // progress one.
                        mgr.cancelAll();
                        stopSelf();

                    }

                    @Override
                    public void onResponse(File response, int id) {
                       DeviceUtils.installAPK(UpdateService.this,response.getPath());
                        mgr.cancel(1);
                        stopSelf();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // The code treats progress as a fraction of the whole, so 0.42 becomes 42
                        // out of a maximum of 100; the same builder is posted again under id 1 on
                        // every callback.
                        nt.setProgress(100, (int) (progress*100),false);
                        mgr.notify(1,nt.getNotification());
                    }
                });
    }

}
