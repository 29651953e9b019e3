/*
 * Downloads an APK file and offers it for installation, showing progress in an ongoing
 * notification. A Bus_DownLoadBean posted on the event bus starts the download through
 * RequestUtil, which reports back through onStart, onLoading and onComplete. Each progress
 * callback rebuilds notification 200 with a bar scaled from 0 to 1000. On completion the
 * notification is cancelled and the installer opens, but only when the archive's package name and
 * signature set match the installed app; otherwise the file is deleted. A close button on the
 * notification sends a broadcast that cancels both the download and the notification.
 */
package com.selnevik.firemall.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.lidroid.xutils.http.HttpHandler;
import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Bus_DownLoadBean;
import com.selnevik.firemall.http.RequestUtil;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.utils.eventbus.Subscribe;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载apk服务
 */

public class DownLoadService extends Service implements RequestUtil.OnDownLoadingListener {
    /**
     * Broadcast action fired by the notification's close button and handled by MyBrocastReceiver.
     */
    private static final String ACTION_CLOSE_DOWNLOAD = "action_close_download";
    private RequestUtil request;
    private NotificationManager notificationManager;
    /**
     * Fixed path on external storage: each download overwrites it, and both openApk and
     * hasSameSignature read this same file.
     */
    private String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/firemall.apk";
    private HttpHandler<File> httpHandler;
    private MyBrocastReceiver myBrocastReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Registration lets onEventMainThread receive the Bus_DownLoadBean that starts a download;
        // onDestroy unregisters both this and the receiver.
        EventBus.getDefault().register(this);
        request = new RequestUtil(null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLOSE_DOWNLOAD);
        myBrocastReceiver = new MyBrocastReceiver();
        registerReceiver(myBrocastReceiver, intentFilter);
        super.onCreate();
    }

    //打开包
    private void openApk() {
        File apkFile = new File(filePath);
        // Installation is offered only for an archive of this same package signed with the same
        // certificates; anything else is deleted and nothing is launched.
        if (!hasSameSignature(apkFile)) {
            apkFile.delete();
            return;
        }
        //通过Intent安装APK文件,配置intent参数
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Compares the downloaded archive with the installed app, checking the package name first and
     * then the full set of signing signatures.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // False when the file cannot be parsed as a package, carries no signatures, or declares a
        // different package name.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            Signature[] installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Sets make the match independent of order, so the two arrays are equal when they hold
            // the same signatures.
            return installed != null
                    && new HashSet<Signature>(Arrays.asList(installed)).equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(myBrocastReceiver);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Bus_DownLoadBean data) {
        String id = data.id;
        request.setOnDownLoadingListener(this);
        // The handler is kept so the close button can cancel this download; the event's id is
        // appended to the request path.
        httpHandler = request.downLoad("http://api.shop.example/zbds//portal/system/api/appversionsandroid/findnewdown/"
                + id, filePath);
    }

    /**
     * 开始下载
     */
    @Override
    public void onStart() {
        // Shows the notification at zero and creates the NotificationManager, which onComplete
        // needs before it will install.
        showNotification(0);
    }

    /**
     * 加载中
     *
     * @param total     文件总大小
     * @param current   文件当前大小
     * @param isUpLoad
     */
    @Override
    public void onLoading(long total, long current, boolean isUpLoad) {
        // Tenths of a percent, from 0 to 1000, computed in long arithmetic before the cast; e.g.
        // 500,000 of 2,000,000 bytes gives 1000*500000/2000000 = 250.
        int percent = (int) (1000 * current / total);
        showNotification(percent);
    }

    /**
     * 下载完成
     */
    @Override
    public void onComplete() {
        // The manager exists only after a notification was shown, so installation follows only if
        // onStart or onLoading ran first.
        if (notificationManager != null) {
            notificationManager.cancel(200);
            openApk();
        }
    }

    private void showNotification(int percent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        //自定义通知
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.view_download);
        remoteViews.setProgressBar(R.id.progressBar, 1000, percent, false);
        // Integer division drops the tenths, so 250 shows as "25%" and 999 as "99%".
        remoteViews.setTextViewText(R.id.tv_percent, percent / 10 + "%");
        Intent intent = new Intent();
        intent.setAction(ACTION_CLOSE_DOWNLOAD);
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across the repeated rebuilds on each
        // progress update.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, pendingIntent2);

        //创建通知
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContent(remoteViews)
                .setTicker("商城更新")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.logo);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Reusing id 200 makes every update replace the same notification, and onComplete and the
        // close receiver cancel it by that id.
        notificationManager.notify(200, notification);
    }

    private class MyBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case ACTION_CLOSE_DOWNLOAD:
                        // A null manager means no notification was ever shown; then neither the
                        // download nor a notification is cancelled.
                        if (notificationManager != null) {
                            if (httpHandler != null) {
                                httpHandler.cancel();
                            }
                            notificationManager.cancel(200);
                        }
                        break;
                }
            }
        }
    }

}
