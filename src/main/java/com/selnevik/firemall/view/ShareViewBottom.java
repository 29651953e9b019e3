/*
 * Connects the buttons of a bottom share dialog to share targets, copying, a QR code and a seller
 * link, all for one shared link. A caller builds it with a DialogBottom_TO and calls init to store
 * the image, title, text and link. Each click in onClick then passes those stored values to
 * ShareMethodUtils or the other helpers. Only the constructor that takes a seller URL listens to
 * the copy, QR and seller buttons and shows the seller rows. Most clicks end by dismissing the
 * dialog, while copy and QR return early and leave it open.
 */
package com.selnevik.firemall.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.CopyUtils;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ShareMethodUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.qr.QRUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareViewBottom implements View.OnClickListener {

    private Activity activity;
    private String shareUrl;
    private DialogBottom_TO dialogBottom;
    /**
     * These are null until init is called, and each share action reads them at click time.
     */
    private String title, content, imageUrl;
    /**
     * Only the seller constructor sets this, so it stays null when the dialog is built with the
     * other constructor.
     */
    private String sellerUrl;
    /**
     * A new QR dialog is created on each QR click and is closed by its own close button.
     */
    private DialogCenter_center dialogCenter_center_qr;//二维码

    private OnCloseComplete onCloseCompleteListener;

    //没有卖家版
    public ShareViewBottom(Activity activity, DialogBottom_TO dialogBottom) {
        // Registers only the six share buttons and close, so the copy, QR and seller views get no
        // listener and keep the visibility the layout gives them.
        this.activity = activity;
        this.dialogBottom = dialogBottom;
        View contentView = dialogBottom.getContentView();

        contentView.findViewById(R.id.ll1).setOnClickListener(this);//微信好友
        contentView.findViewById(R.id.ll2).setOnClickListener(this);//朋友圈
        contentView.findViewById(R.id.ll3).setOnClickListener(this);//QQ空间
        contentView.findViewById(R.id.ll4).setOnClickListener(this);//新浪微博
        contentView.findViewById(R.id.ll5).setOnClickListener(this);//qq好友
        contentView.findViewById(R.id.ll6).setOnClickListener(this);//腾讯微薄
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    //有卖家版
    public ShareViewBottom(Activity activity, DialogBottom_TO dialogBottom, String sellerUrl) {
        this.activity = activity;
        this.dialogBottom = dialogBottom;
        this.sellerUrl = sellerUrl;
        View contentView = dialogBottom.getContentView();
        contentView.findViewById(R.id.ll1).setOnClickListener(this);//微信好友
        contentView.findViewById(R.id.ll2).setOnClickListener(this);//朋友圈
        contentView.findViewById(R.id.ll3).setOnClickListener(this);//QQ空间
        contentView.findViewById(R.id.ll4).setOnClickListener(this);//新浪微博
        contentView.findViewById(R.id.ll5).setOnClickListener(this);//qq好友
        contentView.findViewById(R.id.ll6).setOnClickListener(this);//腾讯微薄,默认去掉了
        contentView.findViewById(R.id.ll8).setOnClickListener(this);//复制
        contentView.findViewById(R.id.ll9).setOnClickListener(this);//二维码

        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_seller2).setOnClickListener(this);
        // Hides ll_share_tencent and shows both seller rows, which exposes the copy, QR and
        // open-shop actions.
        contentView.findViewById(R.id.ll_share_tencent).setVisibility(View.GONE);//去掉腾讯微博
        contentView.findViewById(R.id.ll_seller).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.ll_seller2).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // An id without a case, such as ll6, falls through to the dismiss at the end and does
        // nothing else.
        switch (v.getId()) {
            case R.id.ll1://微信好友
                ShareMethodUtils.showWeiXin_url(imageUrl, title, content, shareUrl);
                break;
            case R.id.ll2:
                //微信小区
                ShareMethodUtils.showWeiXinZone_url(imageUrl, title, shareUrl);
                break;

            case R.id.ll3:
                //qq小区
                ShareMethodUtils.showQQZone_Url(imageUrl, title, content, shareUrl);

                break;

            // The optional close listener is notified first, and the dialog is then dismissed by
            // the final line like the share buttons.
            case R.id.iv_close:

                if (null != onCloseCompleteListener) {
                    onCloseCompleteListener.onClose();
                }
                break;
            case R.id.ll4:
                // The Weibo share passes no title.
                ShareMethodUtils.showSina_url(imageUrl, content, shareUrl);
                break;

            case R.id.ll5:
                //qq
                ShareMethodUtils.showQQ_url(imageUrl, title, content, shareUrl);

                break;
            case R.id.ll8:
                //复制
                CopyUtils.copyText(activity, title + " " + shareUrl);
                ToastUtils.showToast("已成功复制到剪切板");
                return;
            case R.id.ll9:
                //二维码
                dialogCenter_center_qr = new DialogCenter_center(activity);
                dialogCenter_center_qr.setContentView(R.layout.dialog_qrcode);
                initQRView(dialogCenter_center_qr.getContentView());
                dialogCenter_center_qr.show();

                return;
            case R.id.tv_seller2:

                //开店
                activity.startActivity(new Intent(activity, H5ShowActivity.class)
                        .putExtra("url", sellerUrl + File.separator + SPUtil.getString(activity, "mem_id", ""))
                        .putExtra("color_change", true));
                break;
        }
        dialogBottom.dismiss();
    }

    //二维码逻辑
    private void initQRView(View contentView) {
        contentView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogCenter_center_qr) {
                    dialogCenter_center_qr.dismiss();
                }
            }
        });

        // Encodes the stored shareUrl into a 200×200 bitmap without a logo. The long-press save
        // reuses this same bitmap.
        final Bitmap noLogoQRCode = QRUtils.createNoLogoQRCode(shareUrl, 200, 200);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_main);
        imageView.setImageBitmap(noLogoQRCode);

        //长按图片保存到本地
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each save writes the same qr.png in that directory and replaces the previous
                // file.
                File qr = new File(ConstantValues.UNIITOWN_CATCH, "qr.png");
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(qr);
                    noLogoQRCode.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    ToastUtils.showToast("二维码已成功保存到本地目录");
                    //需要手动发通知 刷新系统相册
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(qr)));

                } catch (FileNotFoundException e) {
                    // A write failure is only logged, so no toast is shown and no scan is
                    // requested.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream here when compress or the earlier close threw before the
                    // stream was closed.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Stores the content that every later click shares; calling it again changes what the dialog
     * shares.
     */
    public void init(String imageUrl, String title, String content, String shareUrl) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.shareUrl = shareUrl;
    }

    public void setOnCloseCompleteListener(OnCloseComplete onCloseCompleteListener) {
        this.onCloseCompleteListener = onCloseCompleteListener;
    }

    /**
     * Called only when the close button is pressed, before the dialog is dismissed.
     */
    public interface OnCloseComplete {
        void onClose();
    }
}
