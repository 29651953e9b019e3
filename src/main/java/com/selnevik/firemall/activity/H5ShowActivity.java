/*
 * Shows a web page in a WebView and puts the page's own title in the title bar. The address comes
 * from the "url" extra when there is one. Otherwise the URL_TYPE extra picks a field from the url
 * list cached in ConstantValues.sAllUrlBean. If that cache is empty, the list is fetched first,
 * and onSuccess stores it and then loads the chosen page. The WebViewClient callbacks and the
 * request callbacks both move stateView between loading, success, empty and error.
 */
package com.selnevik.firemall.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.AllUrlBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.StatusBarUtil;
import com.selnevik.firemall.view.ContentViewGroup;

/**
 * H5页面：显示extra "url"；没有url时按 URL_TYPE（ConstantValues.ABOUT_URL/AGREE_URL）
 * 从findurls的数据中取地址
 */
public class H5ShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the request tag and as its address, so onSuccess matches the reply against this
     * same constant.
     */
    private static final String FIND_URLS = "http://api.shop.example/zbds/portal/api/financeproject/findurls";
    private WebView mWebView;
    private TextView mTvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopshow);

        // When "color_change" is true the status bar gets the gradient drawable; otherwise it
        // keeps whatever the base screen set.
        if (getIntent().getBooleanExtra("color_change", false)) {
            StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.drawable.rectangle_gradient), 0);
        }
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mTvTitle.setVisibility(View.VISIBLE);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same WebView rather than leaving the screen;
                // returning true tells WebView the load is already handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page with no title leaves the title bar showing its previous text.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mTvTitle.setText(view.getTitle());
                }
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
            }
        });

        // Retry reruns the whole lookup, so a failed list fetch is sent again.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });
        initNetAndData();
    }

    private void initNetAndData() {
        String url = getIntent().getStringExtra(ConstantValues.URL);
        // Sources are tried in order: the explicit url, then the cached list, then the network.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (ConstantValues.sAllUrlBean != null && ConstantValues.sAllUrlBean.data != null) {
            loadTypeUrl(ConstantValues.sAllUrlBean.data);
        } else {
            stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
            request.post(FIND_URLS, FIND_URLS, null);
        }
    }

    private void loadTypeUrl(AllUrlBean.DataBean data) {
        String url = null;
        // A type that matches neither constant leaves url null, and the empty state is shown
        // instead of a page.
        switch (getIntent().getIntExtra(ConstantValues.URL_TYPE, 0)) {
            case ConstantValues.ABOUT_URL:
                url = data.aboutUsUrl;
                break;
            case ConstantValues.AGREE_URL:
                url = data.agreementUrl;
                break;
        }
        if (TextUtils.isEmpty(url)) {
            stateView.setCurrentState(ContentViewGroup.ResultState.EMPTY);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case FIND_URLS:
                AllUrlBean allUrlBean = Json_U.fromJson(result.result, AllUrlBean.class);
                // The list is cached only when status is 1 and data is present, so later opens of
                // this screen skip the fetch; anything else shows the error state.
                if (allUrlBean != null && allUrlBean.status == 1 && allUrlBean.data != null) {
                    ConstantValues.sAllUrlBean = allUrlBean;
                    loadTypeUrl(allUrlBean.data);
                } else {
                    stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
                }
                break;
        }
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
