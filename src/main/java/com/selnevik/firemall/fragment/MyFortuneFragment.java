/*
 * Shows the user's earnings summary, made up of balance, commission and withdrawn amount, with
 * links to commission detail, bank card and shop-record screens. initView sets the title bar,
 * wires the clicks and puts the state view into loading. initNetAndData sends the request each
 * time the fragment is shown again and each time reload is pressed. onSuccess switches the state
 * view to success, fills the three figures from a status-1 reply and stores the commission total,
 * which onClick passes on to the detail screen. onError switches the state view to its error page.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.BankCardActivity;
import com.selnevik.firemall.activity.OpenShopRecordActivity;
import com.selnevik.firemall.activity.YongjinDetailActivity;
import com.selnevik.firemall.bean.MyFortuneIndexBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;

/**
 * Desc: 我的
 */
public class MyFortuneFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvMoney;
    private TextView mTvYongjin;
    private TextView mTvTixian;
    /**
     * Commission total from the latest status-1 reply. It stays null until then and is passed to
     * the detail screen as it is.
     */
    private String mTotalYongjin;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_my_forturne, null);
    }

    @Override
    protected void initView() {
        // Reload only repeats the request and does not set the loading state first.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });
        ((TextView) fragmentView.findViewById(R.id.tv_title_center)).setText("我的财富");
        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
        fragmentView.findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
        TextView tvRight = (TextView) fragmentView.findViewById(R.id.tv_right);
        tvRight.setText("提现");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_yongjin_detail).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_bank_card).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_opensho_record).setOnClickListener(this);
        mTvMoney = (TextView) fragmentView.findViewById(R.id.tv_money);
        mTvYongjin = (TextView) fragmentView.findViewById(R.id.tv_money_yongjin);
        mTvTixian = (TextView) fragmentView.findViewById(R.id.tv_money_tixian);
        // The state view leaves loading only through onSuccess or onError.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time the fragment becomes visible, the figures are fetched again.
        if (!hidden) {
            initNetAndData();
        }
    }

    @Override
    protected void initNetAndData() {
        // This request carries no body.
        request.post("http://api.shop.example/zbds/portal/api/zbds/profit/findinfo", "http://api.shop.example/zbds/portal/api/zbds/profit/findinfo", null);
    }

    @Override
    protected void onSuccess(Result result) {
        // Success is set before parsing, so a reply with another status shows the page with the
        // figures it already held.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        MyFortuneIndexBean bean = Json_U.fromJson(result.result, MyFortuneIndexBean.class);
        if (bean.status == 1) {
            MyFortuneIndexBean.DataBean data = bean.data;
            mTvMoney.setText(data.balance);
            mTvYongjin.setText(data.profit);
            mTvTixian.setText(data.money);
            mTotalYongjin = data.profit;
        }
    }

    @Override
    protected void onError() {

        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_yongjin_detail:
                startActivity(new Intent(context, YongjinDetailActivity.class).putExtra("YONGJIN", mTotalYongjin));
                break;
            case R.id.layout_opensho_record:
                startActivity(new Intent(context, OpenShopRecordActivity.class));
                break;
            case R.id.layout_bank_card:
                // The bank-card row opens the card screen with JUST_SHOW true, while the withdraw
                // button in the title bar opens it without that extra.
                startActivity(new Intent(context, BankCardActivity.class).putExtra("JUST_SHOW", true));
                break;
            case R.id.tv_right:
                startActivity(new Intent(context, BankCardActivity.class));
                break;
            default:
                break;
        }
    }
}
