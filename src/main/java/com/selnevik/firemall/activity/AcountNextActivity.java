/*
 * Account-settings screen that shows the signed-in user's avatar, nickname, school, sex, phone/id,
 * invite code and WeChat/QQ bind state, all taken from the launching Intent and SharedPreferences
 * in inittitle. Edits go one of two ways: nickname and phone open child screens whose results come
 * back through onActivityResult, while avatar, sex, password check, binding and logout post
 * requests through the inherited request object. Each request carries a tag string, and onSuccess
 * switches on that tag to update views and fields. The activity returns HAVE_CHANGE to its caller
 * after any edit and LOG_OUT after a confirmed logout.
 */
package com.selnevik.firemall.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.ChangeSexBean;
import com.selnevik.firemall.bean.LoginBackBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.SSO_UserBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.GetImgUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.MultiUtil;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ShareMethodUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is both the request callback target (onSuccess, onFailed, onError inherited from BaseActivity)
 * and the single click listener for every row, so each new clickable row needs a case in onClick
 * and each new request tag needs a case in onSuccess.
 */
public class AcountNextActivity extends BaseActivity implements View.OnClickListener {

    private static final String SELECT_USER_INFO = "userinfo";

    private RelativeLayout rlmyadr;
    private TextView tvmyadr;
    private RelativeLayout rlmyschool;
    private TextView tvmyschool;
    private RelativeLayout rlsex;
    private TextView tvsex;
    private RelativeLayout rlphone;
    private TextView tvphone;
    private RelativeLayout rlpwd;
    private TextView tvpwd;
    private RelativeLayout rlsweetname;
    private TextView tvsweetname;
    private RelativeLayout rlheadimg;
    private ImageView ivheadimg;
    /**
     * Shared by the onClick cases that launch child screens; each case overwrites it, so it holds
     * no state between clicks.
     */
    private Intent intent;
    private LinearLayout wx_bind_linear;
    private LinearLayout qq_bind_linear;
    // 退出登陆状态码
    public static final int LOG_OUT = 1;
    /**
     * Result codes for the launching screen: HAVE_CHANGE is set after any edit that changed
     * displayed data, LOG_OUT only from pareLogOut when the server confirms logout.
     */
    public static final int HAVE_CHANGE = 2;
    // 将三方openId暂时存在本地，获取将要绑定的id
    private String wxOpenid;
    private String qqOpenid;

    private EditText et_now_pwd;
    private Button bt_cancle, bt_sure;
    private View view;
    private View view1;
    /**
     * Message codes for handlerforbind; the login-success and client-not-valid codes arrive
     * through the handler passed to sharemethodutils, while onClick sends the two cancel-bind
     * codes itself.
     */
    public static final int QQClientNotValid = 10;
    public static final int QQLogin_success = 11;
    public static final int WeChatLogin_success = 12;
    public static final int WeChatClientNotValid = 13;
    public static final int WeChatCancelBind = 20;
    public static final int QQCancelBind = 21;

    /**
     * Avatar URL that gets saved under "imgUrl" after a successful update; it is set either from
     * the picker's returned "url" extra or from the upload response.
     */
    private String mImgUrl;
    private String url;
    /**
     * Cropped avatar decoded before upload and shown only once the "imgurl1" update succeeds, so
     * the view keeps the old image if the upload or update fails.
     */
    private Bitmap bitmap;

    /**
     * Boxed flags set only by initBindinfo and the bind/unbind success cases; onClick reads them,
     * so initBindinfo must run before any bind row can be clicked.
     */
    private Boolean isWechatBinded;
    private Boolean isQQBinded;
    private TextView tv_wechat_bind;
    private TextView tv_qq_bind;
    private String imgs;
    private String names;
    private String school;
    /**
     * 1 means male, any other value female; click handlers set it before the server replies, and
     * it is rolled back from tvsex's text when the reply is not status 1 or onError fires.
     */
    private int sex;
    /**
     * User id read from SharedPreferences "user_id"; it is shown in the phone row, sent as the
     * username when checking the current password, and replaced by the new phone returned from
     * ChangePhoneActivity.
     */
    private String mId;

    /**
     * Holds whichever dialog was opened last (password or sex); the "login" and "sex" success
     * cases close it through this field.
     */
    private AlertDialog dialog = null;

    // three Login

    public ShareMethodUtils sharemethodutils = new ShareMethodUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_purse);
        inittitle();
    }

    /**
     * Reads the profile extras, binds views and listeners, fills the rows, then calls initBindinfo
     * last because that method writes into the bind TextViews found here.
     */
    private void inittitle() {
        findViewById(R.id.tv_title_center).setVisibility(View.GONE);
        Intent intent = getIntent();
        // The school extra is read under the key "shool", so the caller must put it under that
        // exact key.
        imgs = intent.getStringExtra("img");
        names = intent.getStringExtra("name");
        school = intent.getStringExtra("shool");
        sex = intent.getIntExtra("sex", 0);
        wxOpenid = intent.getStringExtra("wxOpenid");
        qqOpenid = intent.getStringExtra("qqOpenid");
        // The default passed is mId itself, which is still null here, so a missing "user_id"
        // leaves mId null and the phone row empty.
        mId = SPUtil.getString(this, "user_id", mId);
        rlmyadr = (RelativeLayout) findViewById(R.id.rl_my_adr);
        tvmyadr = (TextView) findViewById(R.id.tv_my_adr);
        rlmyschool = (RelativeLayout) findViewById(R.id.rl_my_school);
        tvmyschool = (TextView) findViewById(R.id.tv_my_school);
        rlsex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvsex = (TextView) findViewById(R.id.tv_sex);
        rlphone = (RelativeLayout) findViewById(R.id.rl_phone);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        rlpwd = (RelativeLayout) findViewById(R.id.rl_pwd);
        tvpwd = (TextView) findViewById(R.id.tv_pwd);
        rlsweetname = (RelativeLayout) findViewById(R.id.rl_sweet_name);
        tvsweetname = (TextView) findViewById(R.id.tv_sweet_name);
        rlheadimg = (RelativeLayout) findViewById(R.id.rl_head_img);
        ivheadimg = (ImageView) findViewById(R.id.iv_head_img);
        wx_bind_linear = (LinearLayout) findViewById(R.id.weixin_bind);
        wx_bind_linear.setOnClickListener(this);
        qq_bind_linear = (LinearLayout) findViewById(R.id.qq_bind);
        qq_bind_linear.setOnClickListener(this);
        tv_wechat_bind = (TextView) findViewById(R.id.tv_wechat_bind);
        tv_qq_bind = (TextView) findViewById(R.id.tv_qq_bind);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_left);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        rlsweetname.setOnClickListener(this);
        rlmyschool.setOnClickListener(this);
        rlmyadr.setOnClickListener(this);
        rlpwd.setOnClickListener(this);
        rlsex.setOnClickListener(this);
        rlheadimg.setOnClickListener(this);
        // Loads the avatar from the "img" extra asynchronously through the shared BitmapHelper
        // instance.
        BitmapHelper.getBitmapUtils().display(ivheadimg, imgs);
        tvsweetname.setText(names);
        tvmyschool.setText(school);
        tv_title.setText("账户设置");
        tv_title.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tvphone.setText(mId);

        // Maps sex to the label: 1 shows 男, any other value including the default 0 shows 女; the
        // sex dialog and the "sex" reply use the same mapping.
        if (sex == 1) {
            tvsex.setText("男");
        } else {
            tvsex.setText("女");
        }
        // The invite-code row is hidden when the "CODE" extra is null or empty; otherwise it shows
        // the code and copies it on long press.
        final String code = getIntent().getStringExtra("CODE");
        if (TextUtils.isEmpty(code)) {
            findViewById(R.id.layout_my_code).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_my_code)).setText(code);
            findViewById(R.id.layout_my_code).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService
                            (CLIPBOARD_SERVICE);
                    // The clip label is null; only the code text is placed on the clipboard.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, code));
                    ToastUtils.showCusToast("已复制到剪贴板");
                    // Returning false leaves the long-click unconsumed, so the view may still
                    // handle the event after the copy.
                    return false;
                }
            });
        }
        initBindinfo();
    }

    /**
     * Bound state is decided only by whether the openid extra is null: an empty string still
     * counts as bound.
     */
    private void initBindinfo() {
        if (wxOpenid == null) {
            tv_wechat_bind.setText("未绑定");
            isWechatBinded = false;
        } else {
            tv_wechat_bind.setText("已绑定");
            isWechatBinded = true;
        }
        if (qqOpenid == null) {
            tv_qq_bind.setText("未绑定");
            isQQBinded = false;
        } else {
            tv_qq_bind.setText("已绑定");
            isQQBinded = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode: ChangeNameActivity returns 1, a school
        // screen 2, ChangePhoneActivity 3, and the image picker RESULT_OK.
        switch (resultCode) {
            case 3:   //我的手机
                String phone = data.getStringExtra("phone");
                mId = phone;
                tvphone.setText(phone);
                setResult(HAVE_CHANGE);
                break;
            case 2:
                String school = data.getStringExtra("school");
                tvmyschool.setText(school);
                setResult(HAVE_CHANGE);
                break;
            case 1:
                String name = data.getStringExtra("name");
                tvsweetname.setText(name);
                setResult(HAVE_CHANGE);
                break;
            // Avatar change from the MultiUtil picker; a "url" extra means the image already has a
            // remote URL, otherwise the cropped file at GetImgUtil.CROP_IMG_DIR must be uploaded
            // first.
            case RESULT_OK:
                // Direct path: posts the new URL to the profile update with tag "imgurl", whose
                // success case saves mImgUrl and displays url.
                if (data != null) {
                    url = data.getStringExtra("url");
                    mImgUrl = url;
                    requestBean.id = MyApplication.getInstance().getMemId();
                    requestBean.picUrl = mImgUrl;
                    request.post("imgurl", "http://api.shop.example/zbds//portal/system/student/update",
                            requestBean);
                } else {
                    // Upload path: decodes the cropped file now so the "imgurl1" case can show it
                    // later, then uploads the file with tag "uploada", which chains into the
                    // profile update.
                    bitmap = GetImgUtil.parseUri(Uri.fromFile(GetImgUtil.CROP_IMG_DIR));
                    request.upLoadFile("uploada", "http://img.shop.example/fileService/file/upload/png",
                            GetImgUtil.CROP_IMG_DIR);
                }
                // Marks the caller as changed as soon as the image request is sent, before the
                // server has answered.
                setResult(HAVE_CHANGE);
                break;
        }
    }

    /**
     * 成功回调
     *
     * @param result
     */
    @Override
    public void onSuccess(Result result) {
        // Dispatches on the tag given to request.post or upLoadFile; each case parses
        // result.result as JSON and treats status 1 as success.
        switch (result.tag) {
            case "login":
                LoginBackBean loginBackBean = Json_U.fromJson(result.result, LoginBackBean.class);
                // A status of 1 means the typed password matched, so the dialog closes and
                // ChangePwdActivity opens; any other status keeps the dialog open for another try.
                if (loginBackBean.status == 1) {
                    dialog.dismiss();
                    Intent intent = new Intent(this, ChangePwdActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("密码输入不正确");
                }
                break;
            // Second step of the upload path: the upload reply's "url" becomes mImgUrl and is
            // posted to the profile update under tag "imgurl1".
            case "uploada":  //修改头像
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        mImgUrl = jsonObject.getString("url");
                        requestBean.id = MyApplication.getInstance()
                                .getMemId();
                        requestBean.picUrl = mImgUrl;
                        request.post("imgurl1",
                                "http://api.shop.example/zbds//portal/system/student/update", requestBean);
                    } else {
                        ToastUtils.showToast("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("上传失败");
                }
                break;
            // Final step of the direct avatar path: stores mImgUrl and loads url into the header
            // view.
            case "imgurl":
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("修改成功");
                        SPUtil.putString(this, "imgUrl", mImgUrl);
                        // url and mImgUrl were set to the same value in onActivityResult, so this
                        // displays the URL just saved.
                        BitmapHelper.getBitmapUtils().display(ivheadimg, url);
                    } else {
                        ToastUtils.showToast("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Final step of the upload path: clears the cropped-image cache, then shows the bitmap
            // decoded in onActivityResult.
            case "imgurl1":
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("修改成功");
                        GetImgUtil.deleteImgCach();
                        ivheadimg.setImageBitmap(bitmap);
                        SPUtil.putString(this, "imgUrl", mImgUrl);
                    } else {
                        ToastUtils.showToast("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to the sex dialog; sex already holds the chosen value, so on success the label
            // is rewritten from it and the dialog closes.
            case "sex":
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("修改成功");
                        if (sex == 1) {
                            dialog.cancel();
                            tvsex.setText("男");
                        } else {
                            dialog.cancel();
                            tvsex.setText("女");
                        }
                        setResult(HAVE_CHANGE);
                    } else {
                        // Reverts sex to the value still shown in tvsex, e.g. the user picked 1
                        // while 女 is shown, so sex becomes 0 again.
                        sex = "男".equals(tvsex.getText().toString()) ? 1 : 0;
                        ToastUtils.showToast("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Success sets the label and isWechatBinded, so the next tap on the row sends an
            // unbind instead of a new bind.
            case "wechatbind":
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("微信绑定成功");
                        tv_wechat_bind.setText("微信已绑定");
                        isWechatBinded = true;
                    } else {
                        ToastUtils.showToast("微信绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "qqbind":
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("QQ绑定成功");
                        tv_qq_bind.setText("QQ已绑定");
                        isQQBinded = true;
                    } else {
                        ToastUtils.showToast("QQ绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Unbind success resets the label and flag so the next tap starts the WeChat login
            // flow again.
            case "wechatcancelbind":
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("微信解除绑定成功");
                        tv_wechat_bind.setText("未绑定");
                        isWechatBinded = false;
                    } else {
                        ToastUtils.showToast("微信解除绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "qqcancelbind":
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("QQ解除绑定成功");
                        tv_qq_bind.setText("未绑定");
                        isQQBinded = false;
                    } else {
                        ToastUtils.showToast("QQ解除绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The logout request uses its own URL as the tag, so this case must stay identical to
            // the first argument in logOut.
            case "http://api.shop.example/zbds/portal/system/student/sessionlogout":
                pareLogOut(result.result);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the logout reply; only status 1 signs out locally, any other status leaves the
     * stored login untouched and asks the user to retry.
     */
    private void pareLogOut(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // status等于1表示成功退出登陆
            if (status == 1) {
                // Clears the stored login flag, user id and password, so later reads of "user_id"
                // get an empty string.
                SPUtil.putBoolean(this, "IS_LOGIN", false);
                SPUtil.putString(this, "user_id", "");
                SPUtil.putString(this, "USER_PWD", "");
                // LOG_OUT is set before finish so the caller receives it as this activity's
                // result.
                setResult(LOG_OUT);
                MobclickAgent.onProfileSignOff();
                finish();
            } else {
                ToastUtils.showCusToast("退出登录失败，请重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onFailed() {
        ToastUtils.showToast("网络连接失败");
    }

    /**
     * 错误回调
     */
    @Override
    public void onError() {
        // Called when a request errors; it only re-syncs sex with the displayed label, so a
        // pending sex change is undone while other requests get no message.
        sex = "男".equals(tvsex.getText().toString()) ? 1 : 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Turns login outcomes and cancel requests into update calls; every post here uses
     * requestBean.memId as both id and memId, so that inherited field must already be filled.
     */
    private Handler handlerforbind = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WeChatLogin_success:
                    SSO_UserBean wx_userBean = (SSO_UserBean) msg.obj;
                    RequestBean wechat_requestbean = new RequestBean();
                    // Copies the WeChat profile's id, icon and nickname into a fresh RequestBean
                    // so the shared requestBean is not modified.
                    wechat_requestbean.id = requestBean.memId;
                    wechat_requestbean.wechatId = wx_userBean.id;
                    wechat_requestbean.wxPicUrl = wx_userBean.userIcon;
                    wechat_requestbean.wxNickName = wx_userBean.name;
                    wechat_requestbean.memId = requestBean.memId;
                    request.post("wechatbind", "http://api.shop.example/zbds//portal/system/student/update",
                            wechat_requestbean);
                    break;
                case QQLogin_success:
                    SSO_UserBean qq_userBean = (SSO_UserBean) msg.obj;
                    RequestBean qq_requestbean = new RequestBean();
                    qq_requestbean.id = requestBean.memId;
                    qq_requestbean.qqId = qq_userBean.id;
                    qq_requestbean.memId = requestBean.memId;
                    request.post("qqbind", "http://api.shop.example/zbds//portal/system/student/update",
                            qq_requestbean);
                    break;
                case QQClientNotValid:
                    ToastUtils.showToast("QQ客户端还未安装，快去安装吧！");
                    break;
                case WeChatClientNotValid:
                    ToastUtils.showToast("微信客户端还未安装，快去安装吧！");
                    break;
                // Unbind requests carry only the member id; the reply comes back under
                // "wechatcancelbind" or "qqcancelbind".
                case WeChatCancelBind:
                    // 微信解除绑定
                    RequestBean newwxrequest = new RequestBean();
                    newwxrequest.id = requestBean.memId;
                    request.post("wechatcancelbind", "http://api.shop.example/zbds//portal/system/student/unbindwx",
                            newwxrequest);
                    break;
                case QQCancelBind:
                    // QQ解除绑定
                    RequestBean newqqrequest = new RequestBean();
                    newqqrequest.id = requestBean.memId;
                    request.post("qqcancelbind", "http://api.shop.example/zbds//portal/system/student/unbindqq",
                            newqqrequest);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Every row listener set in inittitle routes here by view id; the address row only opens a
        // screen and reports nothing back.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_head_img:   //选择图片
                // Opens the image picker with fixed 1 and 1 arguments and the "color_change" extra
                // (false when absent); the choice comes back to onActivityResult as RESULT_OK.
                MultiUtil.getImage(this, true, 1, 1, getIntent().getBooleanExtra("color_change",
                        false));
                break;
            case R.id.rl_sweet_name:   //修改昵称
                intent = new Intent();
                intent.setClass(this, ChangeNameActivity.class);
                intent.putExtra("name", tvsweetname.getText().toString());
                // Request code 1 with the current name; ChangeNameActivity's result code 1 is what
                // onActivityResult matches.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_pwd:   //修改密码
                // Password change first re-checks the current password by a login post with tag
                // "login"; only a status 1 reply opens ChangePwdActivity.
                dialog = new AlertDialog.Builder(this).create();
                view = LayoutInflater.from(this).inflate(R.layout.dialog_now_pwd, null);
                et_now_pwd = (EditText) view.findViewById(R.id.et_now_pwd);
                bt_sure = (Button) view.findViewById(R.id.bt_sure);
                bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
                view.findViewById(R.id.edit_line).setBackgroundResource(R.color.shop_main_color);
                bt_sure.setTextColor(getResources().getColor(R.color.shop_main_color));
                bt_cancle.setTextColor(getResources().getColor(R.color.shop_main_color));
                bt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                bt_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pwd = et_now_pwd.getText().toString();
                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtils.showCusToast("请输入密码");
                        } else {
                            // Sends mId as username together with the typed password; an empty
                            // password is refused before any request is made.
                            request.post("login", "https://api.shop.example/zbds//portal/system/student/login",
                                    new LoginBean(mId, pwd));
                        }
                    }
                });
                dialog.setView(view);
                dialog.show();

                break;
            case R.id.rl_phone:   //修改手机号
                intent = new Intent();
                intent.setClass(this, ChangePhoneActivity.class);
                intent.putExtra("phone", mId);
                // Request code 3 with mId as the current phone; a result code 3 writes the
                // returned phone into mId and the row.
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_sex:   //修改性别
                // Builds a fresh sex dialog on every click and highlights the option that matches
                // the current sex with the shop's main color; the other option gets the fixed
                // color given here.
                dialog = new AlertDialog.Builder(this).create();
                view1 = LayoutInflater.from(this).inflate(R.layout.dialog_sex, null);
                TextView tv_man = (TextView) view1.findViewById(R.id.tv_man);
                TextView tv_woman = (TextView) view1.findViewById(R.id.tv_woman);
                if (sex == 1) {
                    tv_man.setTextColor(getResources().getColor(R.color.shop_main_color));
                    tv_woman.setTextColor(Color.parseColor("#66000000"));
                } else {
                    tv_woman.setTextColor(getResources().getColor(R.color.shop_main_color));
                    tv_man.setTextColor(Color.parseColor("#66000000"));
                }
                tv_man.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets sex before posting so the "sex" success case can label from it;
                        // failure or error rolls it back from tvsex.
                        sex = 1;
                        request.post("sex", "http://api.shop.example/zbds//portal/system/student/update",
                                new ChangeSexBean(MyApplication.getInstance().getMemId(), sex));
                    }
                });
                tv_woman.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sex = 0;
                        request.post("sex", "http://api.shop.example/zbds//portal/system/student/update",
                                new ChangeSexBean(MyApplication.getInstance().getMemId(), sex));
                    }
                });
                dialog.setView(view1);
                dialog.show();
                break;
            case R.id.rl_my_adr:   //我的地址
                intent = new Intent();
                intent.setClass(this, AddressListActivity.class);
                startActivity(intent);
                break;
            // The school row has a listener but this case does nothing, so tapping it has no
            // effect.
            case R.id.rl_my_school: //点击我的学校类,目前暂时不可点击
                break;
            case R.id.weixin_bind:
                // Tapping a bound row unbinds at once without confirmation; an unbound row starts
                // the third-party login, whose result reaches handlerforbind.
                if (isWechatBinded) {
                    handlerforbind.sendEmptyMessage(WeChatCancelBind);
                } else {
                    goWXBind();
                }
                break;
            case R.id.qq_bind:
                if (isQQBinded) {
                    handlerforbind.sendEmptyMessage(QQCancelBind);
                } else {
                    goQQBind();
                }
                break;
        }
    }

    /**
     * The handler passed here receives the QQ login result or the client-not-valid code; the
     * boolean argument is passed as true in both bind methods.
     */
    private void goQQBind() {
        sharemethodutils.login_qq(handlerforbind, true);
    }

    private void goWXBind() {
        sharemethodutils.login_weixin(handlerforbind, true);
    }

    /**
     * Takes a View parameter so it can serve as a layout onClick target; it switches the page to
     * the loading state and posts the logout with no body, handled in pareLogOut.
     */
    public void logOut(View view) {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        request.post("http://api.shop.example/zbds/portal/system/student/sessionlogout",
                "http://api.shop.example/zbds/portal/system/student/sessionlogout", null);
    }

    /**
     * Request body for the password check: username is mId and password the typed text.
     */
    public class LoginBean {
        public String username;
        public String password;

        public LoginBean(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }
}
