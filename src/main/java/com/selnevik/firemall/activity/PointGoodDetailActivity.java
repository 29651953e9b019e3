/*
 * Shows one points-mall item, fetched by the "id" extra, and its action button runs either an
 * exchange or a lucky-draw request, depending on the item type. All three requests go through the
 * base class's request with the URL as tag, and onSuccess switches on result.tag to tell the
 * detail reply from the two action replies. The detail reply fills the image pager, name, price
 * and an HTML page, and stores the item type in mType. The button does nothing until that has
 * happened, because mType stays -1. A successful exchange, or a draw reply with status 4, opens
 * BalancePointActivity with the item id.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.PointMallGoodPageAdapter;
import com.selnevik.firemall.bean.PointGoodDetailBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.indicator.CirclePageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class PointGoodDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays -1 until the detail reply carries data; 2 selects the lucky-draw request, and any
     * other value selects the exchange request.
     */
    private int mType = -1;
    private ViewPager mVp;
    private CirclePageIndicator mIndicator;
    private TextView mTvName;
    private TextView mTvPrice;
    private WebView mWebView;
    private TextView mConvertButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_good_detail);
        initTitle();
        mVp = (ViewPager) findViewById(R.id.top_vp);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView; returning true stops the system from handing
                // them to another app.
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mConvertButton = (TextView) findViewById(R.id.tv_convert_now);
        mConvertButton.setOnClickListener(this);
        getIntent().getStringExtra("MONEY");
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Retry only re-fetches the detail; initNet sets the loading state itself.
                initNet();
            }
        });
        initNet();
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // requestBean keeps this id, and onClick posts the same bean unchanged, so the exchange
        // and draw requests send the same item id.
        requestBean.id = getIntent().getStringExtra("id");
        request.post("http://api.mall.example/zbds/portal/integral/api/integralgoods/findbyid",
            "http://api.mall.example/zbds/portal/integral/api/integralgoods/findbyid", requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("商品详情");
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        String msg = null;
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/integral/api/integralgoods/findbyid": {
                PointGoodDetailBean bean = Json_U.fromJson(result.result, PointGoodDetailBean.class);
                PointGoodDetailBean.DataBean data = bean.data;
                // With no data, nothing is filled in, but the status check below still runs.
                if (data != null) {
                    mVp.setAdapter(new PointMallGoodPageAdapter(data.images));
                    mIndicator.setViewPager(mVp);
                    mTvName.setText(data.name);
                    // A price of 500 shows as "500 红火币".
                    mTvPrice.setText(data.price + " 红火币");
                    mWebView.loadUrl(data.h5Url);
                    mType = data.type;
                    // Type 2 relabels the button for a draw; other types keep the layout's label.
                    if (data.type == 2) {
                        mConvertButton.setText("立即抽奖");
                    }
                }
                int status = bean.status;
                // Status 3 in the detail reply disables the button, greys it and shows the
                // not-enough-coins label, whether or not data was present.
                if (status == 3) {
                    mConvertButton.setText("红火币不足");
                    mConvertButton.setEnabled(false);
                    mConvertButton.setBackgroundResource(R.color.textcolor6);
                }
            } break;
            case "http://api.mall.example/zbds/portal/integral/api/integralgoods/exchangebyid": {
                // Any parse failure ends in a generic "Error" toast.
                try {
                    JSONObject object = new JSONObject(result.result);
                    int status = object.getInt("status");
                    switch (status) {
                        // Status 1 opens the balance page; every other status shows the server's
                        // msg instead.
                        case 1: {
                            startActivity(new Intent(PointGoodDetailActivity.this,
                                BalancePointActivity.class).putExtra("id",
                                getIntent().getStringExtra("id")));
                        } break;
                        default: {
                            msg = object.getString("msg");
                            ToastUtils.showCusToast(msg);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showCusToast("Error");
                    e.printStackTrace();
                }
            } break;
            case "http://api.mall.example/zbds/portal/integral/api/integralorder/isluckorder": {
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    int status = jsonObject.getInt("status");
                    // msg is read before the switch, so the toast after the try shows it for every
                    // status, including 4.
                    msg = jsonObject.getString("msg");
                    switch (status) {
                        // Status 4 passes the order id from "data" and mType on to the balance
                        // page, then falls into the empty default.
                        case 4: {
                            String orderId = jsonObject.getString("data");
                            startActivity(new Intent(PointGoodDetailActivity.this,
                                BalancePointActivity.class).putExtra("id",
                                getIntent().getStringExtra("id"))
                                .putExtra("TYPE", mType)
                                .putExtra(ConstantValues.ORDER_ID, orderId));
                        }
                        default: {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If parsing fails before msg is read, msg is still null here.
                ToastUtils.showCusToast(msg);
            } break;
        }
    }

    @Override
    public void onError() {
        // This one handler serves all three requests, so a failed exchange or draw also shows the
        // error state, and its retry re-fetches the detail.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                finish();
            } break;
            case R.id.tv_convert_now: {
                // Taps before a detail reply with data are ignored.
                if (mType == -1) return;
                if(mType == 2) {
                    // The loading state shows until onSuccess sets success, or onError sets error.
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                    request.post("http://api.mall.example/zbds/portal/integral/api/integralorder/isluckorder",
                        "http://api.mall.example/zbds/portal/integral/api/integralorder/isluckorder", requestBean);
                } else {
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                    request.post("http://api.mall.example/zbds/portal/integral/api/integralgoods/exchangebyid",
                        "http://api.mall.example/zbds/portal/integral/api/integralgoods/exchangebyid", requestBean);
                }

            } break;
        }
    }

}
