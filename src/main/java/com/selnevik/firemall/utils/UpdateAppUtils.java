/*
 * Shows the new-version dialog. show() fills a DialogCenter with the version name, the size in
 * megabytes and the description from the bean's data, then wires its two buttons. Either button
 * first dismisses the dialog and then calls the listener, if one is set, with onCancle() or
 * onConfirm(id).
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.UpdateAppBean;
import com.selnevik.firemall.view.DialogCenter;

/**
 * 新版本提示对话框
 */
public class UpdateAppUtils {

    private Activity activity;
    /**
     * May stay null. Both button handlers read it at click time, so it can be set before or after
     * show().
     */
    private OnConfirmOrCancleListener onConfirmOrCancleListener;

    public UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public void setOnConfirmOrCancleListener(OnConfirmOrCancleListener onConfirmOrCancleListener) {
        this.onConfirmOrCancleListener = onConfirmOrCancleListener;
    }

    public void show(UpdateAppBean updateAppBean) {
        // updateAppBean and its data must be non-null, because the text lines below read data
        // fields directly.
        final UpdateAppBean.DataEntity data = updateAppBean.data;
        final DialogCenter dialog = new DialogCenter(activity);
        dialog.setContentView(R.layout.dialog_update_app);
        View contentView = dialog.getContentView();
        ((TextView) contentView.findViewById(R.id.tv_version_name)).setText("发现新版本 " + data.versionName);
        ((TextView) contentView.findViewById(R.id.tv_version_size)).setText("大小：" + data.size + "M");
        ((TextView) contentView.findViewById(R.id.tv_version_des)).setText(data.description);
        contentView.findViewById(R.id.bt_update_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmOrCancleListener != null) {
                    onConfirmOrCancleListener.onCancle();
                }
            }
        });
        contentView.findViewById(R.id.bt_update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmOrCancleListener != null) {
                    // 下载地址以新版本的id结尾
                    onConfirmOrCancleListener.onConfirm(data.id);
                }
            }
        });
        // The dialog is shown only after all its texts and click handlers are in place.
        dialog.show();
    }

    public interface OnConfirmOrCancleListener {
        void onConfirm(String id);

        void onCancle();
    }
}
