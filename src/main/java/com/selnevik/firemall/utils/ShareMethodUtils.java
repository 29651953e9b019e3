/*
 * Shares links to social platforms and signs in through QQ or WeChat with ShareSDK. The static
 * share methods fill a ShareParams and pass it to the named platform with one common listener that
 * only shows a toast. The login methods check for the platform's client app, then request the
 * user's profile and send id, name and icon to the caller's Handler as an SSO_UserBean message.
 * Login errors and cancels only show a toast.
 */
package com.selnevik.firemall.utils;

import android.os.Handler;

import com.selnevik.firemall.activity.AcountNextActivity;
import com.selnevik.firemall.bean.SSO_UserBean;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 三方分享与三方登录（ShareSDK）
 */
public class ShareMethodUtils {

    /**
     * Platform names passed to ShareSDK.getPlatform; they must match the names ShareSDK registers.
     */
    private static final String WECHAT = "Wechat";
    private static final String WECHAT_MOMENTS = "WechatMoments";
    private static final String QQ = "QQ";
    private static final String QZONE = "QZone";
    private static final String SINA_WEIBO = "SinaWeibo";

    /**
     * Shared by every share call and reports only by toast, so callers get no result. ToastUtils
     * moves the toast to the main thread, so these callbacks can run on any thread.
     */
    private static final PlatformActionListener SHARE_LISTENER = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtils.showToast("分享已取消");
        }
    };

    //微信好友
    public static void showWeiXin_url(String imageUrl, String title, String content, String url) {
        share(WECHAT, imageUrl, title, content, url);
    }

    //朋友圈
    public static void showWeiXinZone_url(String imageUrl, String title, String url) {
        // Moments has no separate content argument; the title is sent as the text too.
        share(WECHAT_MOMENTS, imageUrl, title, title, url);
    }

    //QQ好友
    public static void showQQ_url(String imageUrl, String title, String content, String url) {
        share(QQ, imageUrl, title, content, url);
    }

    //QQ空间
    public static void showQQZone_Url(String imageUrl, String title, String content, String url) {
        share(QZONE, imageUrl, title, content, url);
    }

    //新浪微博：链接写在正文里
    public static void showSina_url(String imageUrl, String content, String url) {
        // Weibo gets no title. The text becomes content, a space, then the url.
        share(SINA_WEIBO, imageUrl, null, content + " " + url, url);
    }

    private static void share(String platformName, String imageUrl, String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.title = title;
        sp.text = text;
        sp.imageUrl = imageUrl;
        sp.url = url;
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(SHARE_LISTENER);
        platform.share(sp);
    }

    /**
     * QQ登录，结果以消息发给handler：QQClientNotValid，或QQLogin_success（obj为SSO_UserBean）
     */
    public void login_qq(Handler handler, boolean isBind) {
        // The handler must switch on AcountNextActivity's message codes to tell the outcomes
        // apart.
        login(QQ, handler, AcountNextActivity.QQClientNotValid, AcountNextActivity.QQLogin_success);
    }

    /**
     * 微信登录，结果以消息发给handler：WeChatClientNotValid，或WeChatLogin_success（obj为SSO_UserBean）
     */
    public void login_weixin(Handler handler, boolean isBind) {
        login(WECHAT, handler, AcountNextActivity.WeChatClientNotValid, AcountNextActivity.WeChatLogin_success);
    }

    /**
     * If the client app check fails, only clientNotValid is sent and no authorization starts.
     */
    private void login(String platformName, final Handler handler, int clientNotValid, final int success) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (!platform.isClientValid()) {
            handler.sendEmptyMessage(clientNotValid);
            return;
        }
        // The listener is set before showUser so the completion callback has somewhere to go.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Profile fields are read from the platform's stored authorization data after
                // authorization completes.
                PlatformDb db = platform.getDb();
                SSO_UserBean userBean = new SSO_UserBean();
                userBean.id = db.getUserId();
                userBean.name = db.getUserName();
                userBean.userIcon = db.getUserIcon();
                // obtainMessage targets the handler's own looper, so the caller gets the bean on
                // that thread.
                handler.obtainMessage(success, userBean).sendToTarget();
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // Failure and cancel don't reach the handler; the caller sees only a toast.
                ToastUtils.showToast("授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.showToast("授权已取消");
            }
        });
        // Starts authorization and the profile request, with results arriving in the listener
        // above.
        platform.showUser(null);
    }
}
