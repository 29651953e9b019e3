/*
 * Shows the mall screen by placing a MallFragment in the fl_container layout, then starts the
 * download service and runs a version check. A back press must be repeated within two seconds
 * before the process ends. Each resume restarts the shared chat listener and copies the current
 * member id into the inherited request bean. Nothing is saved for recreation, and Glide's memory
 * cache is cleared on destroy.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.fragment.MallFragment;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.service.DownLoadService;
import com.selnevik.firemall.utils.CheckVersionUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

public class MainActivity extends BaseActivity {
    private MallFragment mallFragment;
    private long currentBackPressedTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // On a freshly created activity the field is still null, so the first branch builds the
        // fragment, and a new fragment reports isAdded() false, so it is added rather than shown.
        if (mallFragment == null) {
            mallFragment = new MallFragment();
            if (mallFragment.isAdded()) {
                transaction.show(mallFragment).commit();
            } else {
                transaction.add(R.id.fl_container, mallFragment).commit();
            }
        } else {
            if (mallFragment.isAdded()) {
                transaction.show(mallFragment).commit();
            } else {
                transaction.add(R.id.fl_container, mallFragment).commit();
            }
        }

        //检测版本更新
        checkVersion();
    }

    /**
     * DownLoadService is started before the version check runs; CheckVersionUtils is given this
     * activity as its context and checkVersion gets a null argument.
     */
    private void checkVersion() {
        startService(new Intent(this, DownLoadService.class));
        CheckVersionUtils mCheckVersionUtils = new CheckVersionUtils(this);
        mCheckVersionUtils.checkVersion(null);

    }

    @Override
    public void onBackPressed() {
        // The first press, or any press more than 2000 ms after the stored one, records the time
        // and shows a hint toast. For example, a press at 10000 stores 10000; a press at 11500
        // gives 1500, which is not over 2000, so the app exits; a press at 12500 would give 2500
        // and start a new window instead.
        if (System.currentTimeMillis() - currentBackPressedTime > 2000) {
            currentBackPressedTime = System.currentTimeMillis();
            ToastUtils.showToast("再按一次返回键退出程序");
        } else {
            // The analytics agent gets the kill-process call before System.exit(0) ends the
            // process without the normal activity finish.
            MobclickAgent.onKillProcess(MyApplication.getContext());
            System.exit(0);
        }
    }

    /**
     * super is not called, so nothing, fragment state included, is written into outState for a
     * later recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onError() {
        // Only errors change the inherited stateView; successful results are ignored by onSuccess.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    protected void onResume() {
        // listenChat runs on every resume, not once, and the member id is copied before
        // super.onResume so later requests carry the id current at that time.
        MyApplication myApplication = MyApplication.getInstance();
        myApplication.listenChat();
        updateMemId();
        super.onResume();
    }

    private void updateMemId() {
        requestBean.memId = MyApplication.getInstance().getMemId();
    }


    @Override
    protected void onDestroy() {
        Glide.get(MyApplication.getContext()).clearMemory();
        super.onDestroy();
    }
}
