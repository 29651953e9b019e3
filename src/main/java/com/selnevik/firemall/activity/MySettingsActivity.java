/*
 * Shows the settings screen with three linked notification switches, a version check and a
 * cache-clear entry. onCreate tints the status bar and root view only when the launching intent
 * carries color_change true, then binds the title bar and the views. initView loads each switch
 * from SPUtil and writes all three back. Every click on a switch then applies the link between the
 * master switch and its two children, and saves again through saveSwitchStatus. Network replies
 * reach onSuccess and are routed by tag to parsers that set the master switch or show a toast.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.CheckVersionUtils;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.StatusBarUtil;
import com.selnevik.firemall.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面设置界面
 */
public class MySettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Master switch. Clicking it forces both children to its own state. In the child handlers it
     * is turned on when either child is turned on. It is turned off when a child is turned off
     * while the other child is already off.
     */
    private Switch switch_sys_notice;
    private Switch switch_chat_message;
    private Switch switch_jpush_message;
    private TextView tv_check_newversion;
    private TextView tv_clear_cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settings);

        initMainColor();
        initTitle();
        initView();
    }

    private void initMainColor() {
        // Defaults to false, so a launch that omits the extra keeps the layout's own background.
        boolean color_change = getIntent().getBooleanExtra("color_change", false);
        if (color_change){
            StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.drawable.rectangle_gradient),0);
            findViewById(R.id.root).setBackgroundResource(R.drawable.rectangle_gradient);
        }
    }

    private void initNetAndData() {
        // Reuses the shared requestBean and copies memId into id before posting. The first
        // argument is the tag that onSuccess switches on.
        requestBean.id=requestBean.memId;
        request.post("GetUserSysNoticeStatus",
                "http://api.shop.example/zbds//portal/api/system/notificationmemberseting/findnotificationseting",
                requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // Tags not listed here are ignored. Each handler parses the raw JSON string itself.
        switch (result.tag) {
            case "GetUserSysNoticeStatus":
                handleUserSysNoticeStatus(result.result);
                break;
            case "SetUserSysNoticeStatus":
                handleSetUserSysNoticeStatus(result.result);
                break;
        }
    }

    private void handleSetUserSysNoticeStatus(String result) {
        try {
            JSONObject object=new JSONObject(result);
            // getInt throws JSONException when status is missing or not numeric. The catch below
            // only prints it, so no toast is shown in that case.
            int status = object.getInt("status");
            if (status==1){
                ToastUtils.showToast("更改用户系统通知状态信息成功");
            }else {
                ToastUtils.showToast("更改用户系统通知状态信息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void handleUserSysNoticeStatus(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status==1){
                JSONObject data = object.getJSONObject("data");
                // Server value 0 means enabled and checks the switch; any other value unchecks it.
                // Only the master switch changes here; the two children keep their state.
                int sysNotifStatus = data.getInt("sysNotifStatus");
                if (sysNotifStatus == 0){//启用
                    switch_sys_notice.setChecked(true);
                }else {
                    switch_sys_notice.setChecked(false);
                }
            }else {
                ToastUtils.showToast("获取用户系统通知状态信息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

    /**
     * 初始化布局
     */
    private void initView() {
        switch_sys_notice = (Switch) findViewById(R.id.switch_sys_notice);
        switch_chat_message = (Switch) findViewById(R.id.switch_chat_message);
        switch_jpush_message = (Switch) findViewById(R.id.switch_jpush_message);
        tv_check_newversion = (TextView) findViewById(R.id.tv_check_newversion);
        tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);

        switch_sys_notice.setOnClickListener(this);
        switch_chat_message.setOnClickListener(this);
        switch_jpush_message.setOnClickListener(this);
        tv_check_newversion.setOnClickListener(this);
        tv_clear_cache.setOnClickListener(this);

        //从sp中获取用户最后一次设置的开关状态，如果用户没有设置过则默认true
        boolean is_Sys_opened = SPUtil.getBoolean(this, "switch_sys_notice", true);
        boolean is_Chat_opened = SPUtil.getBoolean(this, "switch_chat_message", true);
        boolean is_Jpush_opened = SPUtil.getBoolean(this, "switch_jpush_message", true);
        switch_sys_notice.setChecked(is_Sys_opened);
        switch_chat_message.setChecked(is_Chat_opened);
        switch_jpush_message.setChecked(is_Jpush_opened);
        // Writes the loaded values straight back, so on first launch the three true defaults
        // become stored keys.
        saveSwitchStatus();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        View tv_title_center = findViewById(R.id.tv_title_center);
        // Hides the centred title and shows the left-aligned one in its place.
        tv_title_center.setVisibility(View.INVISIBLE);
        TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(View.VISIBLE);
        tv_title_left.setText("设置");
    }

    @Override
    public void onClick(View v) {
        // The switches use click listeners rather than checked-change listeners, so the setChecked
        // calls below do not re-enter this method. CompoundButton toggles before it calls the
        // listener, so isChecked already holds the new state here.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.switch_sys_notice://APP系统消息主开关
                // The children copy the master. For example, turning the master off unchecks both
                // chat and jpush.
                if (switch_sys_notice.isChecked()) {
                    switch_chat_message.setChecked(true);
                    switch_jpush_message.setChecked(true);
                } else {
                    switch_chat_message.setChecked(false);
                    switch_jpush_message.setChecked(false);
                }
                saveSwitchStatus();
                break;
            case R.id.switch_chat_message:
                // Turning chat on also turns the master on. Turning it off clears the master only
                // when jpush is already off. Example: chat on, jpush off and master on; tapping
                // chat leaves all three off.
                if (switch_chat_message.isChecked()) {
                    if (!switch_sys_notice.isChecked()) {
                        switch_sys_notice.setChecked(true);
                    }
                } else {
                    if (!switch_jpush_message.isChecked()) {
                        switch_sys_notice.setChecked(false);
                    }
                }
                saveSwitchStatus();
                break;
            case R.id.switch_jpush_message:
                // Same rule as the chat switch, with the two children swapped.
                if (switch_jpush_message.isChecked()) {
                    if (!switch_sys_notice.isChecked()) {
                        switch_sys_notice.setChecked(true);
                    }
                } else {
                    if (!switch_chat_message.isChecked()) {
                        switch_sys_notice.setChecked(false);
                    }
                }
                saveSwitchStatus();
                break;
            case R.id.tv_check_newversion://检查新版本
                new CheckVersionUtils(this).checkVersion("当前已是最新版本");
                break;
            case R.id.tv_clear_cache://清理缓存
                ToastUtils.showToast("正在清理中，请稍等...");
                // A Handler posts the second toast 2000 ms after the first one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("缓存清理完毕");
                    }
                },2000);
                break;
        }
    }

    /**
     * 将三个开关的状态保存在sp中
     */
    private void saveSwitchStatus() {
        // These keys match the ones initView reads, so renaming one here needs the same change
        // there, or the stored value is lost.
        SPUtil.putBoolean(this,"switch_sys_notice",switch_sys_notice.isChecked());
        SPUtil.putBoolean(this,"switch_chat_message",switch_chat_message.isChecked());
        SPUtil.putBoolean(this,"switch_jpush_message",switch_jpush_message.isChecked());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
