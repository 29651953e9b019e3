/*
 * Creates a bare WebView as the fragment's view and returns that same instance as the scrollable
 * view. initView configures it before initNetAndData loads the url argument, and link taps keep
 * navigation inside it.
 */
package com.selnevik.firemall.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnevik.firemall.bean.Result;

/**
 * 商品详情 - 图文详情: loads the graphic-detail page given as the "url" argument in a WebView,
 * which is also the view the detail screen's scrollable layout follows.
 */
public class GoodDetailDesFragment extends BaseFragment {

    private WebView mWeb;

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected View getFragmentView() {
        mWeb = new WebView(context);
        return mWeb;
    }

    @Override
    protected void initView() {
        WebSettings settings = mWeb.getSettings();
        // JavaScript is enabled; a wide viewport with overview mode makes wide pages fit the
        // screen width, laid out in a single column.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initNetAndData() {
        // Missing arguments or a missing "url" leave the WebView blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            mWeb.loadUrl(url);
        }
    }

    /**
     * No result handling is needed, since content comes only from the WebView load.
     */
    @Override
    protected void onSuccess(Result result) {
    }

    @Override
    protected void onError() {
    }

    @Override
    public View getScrollableView() {
        return mWeb;
    }
}
