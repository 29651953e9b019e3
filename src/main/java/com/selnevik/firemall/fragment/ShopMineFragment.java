/*
 * Shows the mall "mine" page: the user's avatar, name, level badge, red coin, balance and
 * order-count badges, plus entries that open other activities. Login state comes from the stored
 * "IS_LOGIN" flag. initView uses it to choose between the login prompt and the user panel.
 * initNetAndData posts the profile request, tagged MINE, only when that flag is set, and onSuccess
 * routes the response by tag to handleMine, which fills the views and keeps the payload in data
 * and mInviteCode for later clicks. onActivityResult and onHiddenChanged reload or reset the page,
 * and the fragment stays registered with EventBus from onCreate until onDestroy.
 */
package com.selnevik.firemall.fragment;

import com.selnevik.firemall.activity.NoticeListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.AcountNextActivity;
import com.selnevik.firemall.activity.ChargeActivity;
import com.selnevik.firemall.activity.CustomerListActivity;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.activity.HotIssueActivity;
import com.selnevik.firemall.activity.LoginActivity;
import com.selnevik.firemall.activity.MallCollectActivity;
import com.selnevik.firemall.activity.MyInviteActivity;
import com.selnevik.firemall.activity.MySettingsActivity;
import com.selnevik.firemall.activity.OpenShopActivity;
import com.selnevik.firemall.activity.OrderListActivity;
import com.selnevik.firemall.activity.PointMallActivity;
import com.selnevik.firemall.activity.RedCoinActivity;
import com.selnevik.firemall.activity.ServiceCenterActivity;
import com.selnevik.firemall.bean.Bus_NoticeBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.ShopMineBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.utils.eventbus.Subscribe;
import com.selnevik.firemall.view.ContentViewGroup;

/**
 * 商城“我的”界面
 */

public class ShopMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag passed to request.post and matched in onSuccess, so the profile response is routed to
     * handleMine.
     */
    private static final String MINE = "MINE";

    private TextView mMsgCount;
    private TextView mStayPayCount;
    private TextView mStayShipCount;
    private TextView mStayReciveCount;
    private TextView mUncommentCount;
    private TextView mTuikuanCount;
    private ImageView mUserHead;
    private TextView mUserName;
    private ImageView mIvLevel;
    private TextView mTvRedCoin;
    private TextView mTvYue;
    private View mTvToLogin;
    private TextView mExplorRecord;
    private TextView mCollectGood;
    private TextView mCollectShop;
    private String mInviteCode;
    private TextView mMoneyTang;
    private TextView mDaijin;
    private TextView mYouhui;
    private int isSaleMan = -1;
    /**
     * Payload from the last MINE response with status 1. It is null until then, so the
     * account-setting and charge clicks do nothing before the first successful load.
     */
    private ShopMineBean.Data data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, paired with unregister in onDestroy, keeps onEventMainThread
        // receiving Bus_NoticeBean events for the fragment's whole lifetime, not only while its
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_mine_mall, null);
    }


    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected void initView() {
        View title = fragmentView.findViewById(R.id.title_mine);
        // Top padding equal to the status bar height pushes the title content below the system
        // status bar.
        title.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);


        fragmentView.findViewById(R.id.collect_good).setOnClickListener(this);
        fragmentView.findViewById(R.id.total_order).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_xuni_order).setOnClickListener(this);
        fragmentView.findViewById(R.id.uncomment).setOnClickListener(this);
        fragmentView.findViewById(R.id.stay_pay).setOnClickListener(this);
        fragmentView.findViewById(R.id.stay_recive).setOnClickListener(this);
        fragmentView.findViewById(R.id.stay_ship).setOnClickListener(this);
        fragmentView.findViewById(R.id.tuikuan).setOnClickListener(this);
        fragmentView.findViewById(R.id.iv_setting).setOnClickListener(this);
        fragmentView.findViewById(R.id.message_layout).setOnClickListener(this);
        fragmentView.findViewById(R.id.ll_sweet).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_openshow).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_kefu).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_about).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_to_charge).setOnClickListener(this);
        fragmentView.findViewById(R.id.ll_point_mall).setOnClickListener(this);
        fragmentView.findViewById(R.id.ll_account_setting).setOnClickListener(this);
        fragmentView.findViewById(R.id.hot_issue).setOnClickListener(this);
        fragmentView.findViewById(R.id.ll_invite).setOnClickListener(this);

        fragmentView.findViewById(R.id.layout_redcoin).setOnClickListener(this);

        mUserHead = (ImageView) fragmentView.findViewById(R.id.iv_head);
        mUserName = (TextView) fragmentView.findViewById(R.id.tv_name);
        mIvLevel = (ImageView) fragmentView.findViewById(R.id.iv_level);
        mMsgCount = (TextView) fragmentView.findViewById(R.id.tv_msg_count);
        mStayPayCount = (TextView) fragmentView.findViewById(R.id.stay_pay_count);
        mStayShipCount = (TextView) fragmentView.findViewById(R.id.stay_ship_count);
        mStayReciveCount = (TextView) fragmentView.findViewById(R.id.stay_recive_count);
        mUncommentCount = (TextView) fragmentView.findViewById(R.id.uncomment_count);
        mTuikuanCount = (TextView) fragmentView.findViewById(R.id.tuikuan_count);
        mTvRedCoin = (TextView) fragmentView.findViewById(R.id.tv_red_coin);
        mTvYue = (TextView) fragmentView.findViewById(R.id.tv_yue);

        mTvToLogin = fragmentView.findViewById(R.id.tv_to_login);
        mTvToLogin.setOnClickListener(this);
        // The stored flag switches to the user panel straight away, before any network data
        // arrives; the fields keep their layout defaults until handleMine fills them.
        if (SPUtil.getBoolean(context, "IS_LOGIN", false)) {
            mTvToLogin.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.layout_user_info).setVisibility(View.VISIBLE);
        }


        // Retry from the error state reruns the same request path, including the login check.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });

    }

    @Override
    protected void initNetAndData() {
        // When logged out no request is sent, so the state view never enters LOADING and the login
        // prompt stays visible.
        if (SPUtil.getBoolean(context, "IS_LOGIN", false)) {
            stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
            // The result comes back through onSuccess with tag MINE, or through onError, which
            // shows the error state.
            request.post(MINE, "https://api.mall.example/zbds/portal/api/my/studentmember/findMyInfo", null);
        }
    }

    @Override
    protected void onSuccess(Result result) {
        // The success state is set before parsing for every tag, so a response whose status is not
        // 1 still shows the content view with its earlier values.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case MINE:
                handleMine(result.result);
                break;
        }
    }

    private void handleMine(String result) {
        ShopMineBean mineBean = Json_U.fromJson(result, ShopMineBean.class);
        // Only status 1 touches the views and data; any other status leaves everything as it was.
        if (mineBean.status == 1) {
            mTvToLogin.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.layout_user_info).setVisibility(View.VISIBLE);
            data = mineBean.data;
            BitmapHelper.getBitmapUtils().display(mUserHead, data.picUrl);
            mUserName.setText(data.nickname);

            // gradeName is handed to the image loader as the source of the level badge image.
            BitmapHelper.getBitmapUtils().display(mIvLevel, data.gradeName);

            mTvRedCoin.setText(data.redCoin);

            // Each order-status badge goes through setCount, so zero or empty counts are hidden
            // instead of showing "0".
            setCount(mStayPayCount, data.pendingpayment);
            setCount(mStayShipCount, data.tobeshipped);
            setCount(mStayReciveCount, data.receiptofgoods);
            setCount(mUncommentCount, data.tobeevaluated);
            setCount(mTuikuanCount, data.refundaftersale);
            // The balance is the raw account string with the 元 suffix, e.g. "12.50" shows as
            // "12.50元".
            mTvYue.setText(data.account + "元");
            mInviteCode  = data.inviteCode;
        }
    }

    /**
     * Badge rule: null, empty or "0" hides the view with GONE. One or two characters show as they
     * are, and anything longer is cut to two characters plus "...", e.g. "7" stays "7", "15" stays
     * "15", and "128" becomes "12...".
     */
    private void setCount(TextView view, String count) {
        if (TextUtils.isEmpty(count) || count.equals("0")) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (count.length() < 3) {
                view.setText(count);
            } else {
                view.setText(count.substring(0, 2) + "...");
            }
        }
    }

    @Override
    public void onClick(View v) {

        // These two cases return before the login check, so the service center and about pages
        // open even when logged out.
        switch (v.getId()) {
            case R.id.layout_kefu:
                startActivity(new Intent(context, ServiceCenterActivity.class));
                return;
            case R.id.layout_about:
                // When the URL bean has loaded, the about page gets its url extra directly;
                // otherwise only the URL_TYPE extra with ABOUT_URL is passed.
                if (ConstantValues.sAllUrlBean != null){
                    startActivity(new Intent(context, H5ShowActivity.class).putExtra("url", ConstantValues.sAllUrlBean.data.aboutUsUrl));
                }else {
                    startActivity(new Intent(context, H5ShowActivity.class).putExtra(ConstantValues.URL_TYPE, ConstantValues.ABOUT_URL));
                }
                return;
        }

        // Every other entry needs login. When logged out, a tap opens LoginActivity with request
        // code 1, and the tapped entry is not opened afterwards.
        if (!SPUtil.getBoolean(context, "IS_LOGIN", false)) {
            Intent LoginIntent = new Intent(context, LoginActivity.class);
            LoginIntent.setFlags(0);
            startActivityForResult(LoginIntent, 1);
            return;
        }


        Intent intent;
        switch (v.getId()) {
            case R.id.iv_setting:

                // 跳转到我的设置界面
                Intent intent_setting = new Intent();
                intent_setting.setClass(getActivity(), MySettingsActivity.class);
                startActivity(intent_setting);
                break;
            case R.id.message_layout:
                startActivity(new Intent(context, NoticeListActivity.class).putExtra("color_change", true));
                break;
            case R.id.ll_account_setting: // 设置头像
                // Needs the payload from handleMine; before the first successful load the tap does
                // nothing. The current avatar, name, sex and invite code go to the edit screen
                // under request code 9.
                if (data != null) {
                    String img = data.picUrl;
                    String name = data.nickname;
                    int sex = data.sex;
                    intent = new Intent();
                    intent.setClass(getContext(), AcountNextActivity.class);
                    intent.putExtra("img", img);
                    intent.putExtra("name", name);
                    intent.putExtra("sex", sex);
                    intent.putExtra("CODE",mInviteCode);
                    startActivityForResult(intent, 9);
                }
                break;
            case R.id.layout_redcoin:
                startActivity(new Intent(context,RedCoinActivity.class));
                break;
            case R.id.tv_to_charge:
                if (data != null) {
                    // The current balance string goes to the charge screen as MONEY.
                    startActivityForResult(new Intent(context, ChargeActivity.class).putExtra("MONEY", data.account), 0);
                }
                break;
            case R.id.total_order:
                // orderStatus picks the list shown, one value per entry: total_order 0, stay_pay
                // 1, stay_ship 2, stay_recive 3, uncomment 4, tv_xuni_order 5.
                startActivity(new Intent(context, OrderListActivity.class).putExtra("orderStatus", 0));
                break;
            case R.id.tv_xuni_order:
                startActivity(new Intent(context, OrderListActivity.class).putExtra("orderStatus", 5));
                break;
            case R.id.stay_pay:
                startActivity(new Intent(context, OrderListActivity.class).putExtra("orderStatus", 1));
                break;
            case R.id.stay_ship:
                startActivity(new Intent(context, OrderListActivity.class).putExtra("orderStatus", 2));
                break;
            case R.id.stay_recive:
                startActivity(new Intent(context, OrderListActivity.class).putExtra("orderStatus", 3));
                break;
            case R.id.uncomment:
                startActivity(new Intent(context, OrderListActivity.class).putExtra("orderStatus", 4));
                break;
            case R.id.tuikuan:
                startActivity(new Intent(context, CustomerListActivity.class));
                break;
            case R.id.ll_sweet:
                startActivity(new Intent(context, RedCoinActivity.class));
                break;
            case R.id.layout_openshow:
                startActivity(new Intent(context, OpenShopActivity.class));
                break;
            case R.id.ll_point_mall:
                startActivity(new Intent(context, PointMallActivity.class));
                break;
            case R.id.collect_good:
                startActivityForResult(new Intent(context, MallCollectActivity.class).putExtra("type", MallCollectActivity.GOOD), 0);
                break;
            case R.id.hot_issue:
                startActivity(new Intent(context, HotIssueActivity.class));
                break;
            case R.id.ll_invite:
                startActivity(new Intent(context, MyInviteActivity.class));
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked and requestCode is ignored, so any child returning 0, 1 or 2
        // gets the same handling. Because RESULT_CANCELED is also 0, case 0 needs a non-null data
        // intent before it reloads.
        switch (resultCode) {
            case 0: //登录后
                if (data != null) {
                    initNetAndData();
                    // The user panel is shown at once, without waiting for the reload to finish.
                    mTvToLogin.setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.layout_user_info).setVisibility(View.VISIBLE);
                }
                break;

            // Back to the logged-out look. The badges become INVISIBLE, keeping their space,
            // unlike setCount, which uses GONE. The red coin and balance are reset to zero text.
            case 1: // 恢复未登录状态
                mTvToLogin.setVisibility(View.VISIBLE);
                fragmentView.findViewById(R.id.layout_user_info).setVisibility(View.GONE);
                mTvRedCoin.setText("0");
                mTvYue.setText("0.00");
                mUserHead.setImageResource(R.drawable.head_default);

                mStayPayCount.setVisibility(View.INVISIBLE);
                mStayReciveCount.setVisibility(View.INVISIBLE);
                mUncommentCount.setVisibility(View.INVISIBLE);
                mTuikuanCount.setVisibility(View.INVISIBLE);
                mStayShipCount.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // Result code 2 only refetches the profile; it still sends nothing if the stored
                // login flag is false.
                initNetAndData();
                break;
        }
    }


    @Override
    protected void onFailed() {
    }

    @Override
    protected void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Subscribe
    public void onEventMainThread(Bus_NoticeBean bean) {
        // The event may be delivered off the main thread, so setNotice is posted to the UI thread
        // through the hosting activity.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNotice();
            }
        });
    }

    public void setNotice() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again after being hidden, e.g. when switching tabs, the
        // profile is refetched; when logged out nothing is sent.
        if (!hidden) {
            initNetAndData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
