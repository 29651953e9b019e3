/*
 * Compares the installed version code with the newest version the server reports, and offers an
 * update. checkVersion posts the request under the CHECKVERSION tag. When the reply reports a
 * higher version, the old APK files in external storage are removed and an UpdateAppUtils dialog
 * is shown, whose confirm button posts a download event on the EventBus. When no update is needed,
 * the message passed to checkVersion is shown as a toast.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.selnevik.firemall.bean.Bus_DownLoadBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.UpdateAppBean;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.view.BaseView;

import java.io.File;

public class CheckVersionUtils extends BaseView {
    private int versionCode = 0;
    public static final String CHECKVERSION = "checkversion";
    private String msg;
    private Activity activity;

    /**
     * versionCode stays 0 if the package lookup fails, so any positive server version will count
     * as newer.
     */
    public CheckVersionUtils(Activity activity) {
        this.activity = activity;
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null msg makes the up-to-date case silent, which lets the same call serve both a
     * quiet check and one the user asked for.
     */
    public void checkVersion(String msg) {
        this.msg = msg;
        request.post(CHECKVERSION, "http://api.shop.example/zbds//portal/system/api/appversionsandroid/findnew", requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case CHECKVERSION:
                handleVersionResult(result.result);
                break;
        }
    }

    private void handleVersionResult(String result) {
        UpdateAppBean updateAppBean = Json_U.fromJson(result, UpdateAppBean.class);
        if (updateAppBean.status == 1 && updateAppBean.data != null) {
            // versionNum is parsed as an integer and compared numerically; for example, installed
            // 12 against "13" shows the dialog, while against "12" it falls to the toast.
            if (versionCode < Integer.valueOf(updateAppBean.data.versionNum)) {
                String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/firemall.apk";
                String oldDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uniitown.apk";
                // Both the current and the older APK file names are deleted before the dialog
                // appears, so a new download does not find a stale file at either path.
                File file = new File(downloadPath);
                File oldFile = new File(oldDownloadPath);
                if (file.exists()) {
                    file.delete();
                }
                if (oldFile.exists()) {
                    oldFile.delete();
                }
                UpdateAppUtils updateAppUtils = new UpdateAppUtils(activity);
                updateAppUtils.setOnConfirmOrCancleListener(new UpdateAppUtils.OnConfirmOrCancleListener() {
                    @Override
                    public void onConfirm(String desc) {
                        // The desc string from the dialog becomes the event's id; the event is
                        // handed to EventBus for its subscribers.
                        Bus_DownLoadBean bus_downLoadBean = new Bus_DownLoadBean();
                        bus_downLoadBean.id = desc;
                        EventBus.getDefault().post(bus_downLoadBean);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                updateAppUtils.show(updateAppBean);
            } else {
                System.out.println("-----------------------------" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }
}
