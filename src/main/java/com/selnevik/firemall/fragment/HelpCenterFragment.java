/*
 * Shows the help page in a WebView. The page address comes from ConstantValues.sAllUrlBean when
 * that is already set; otherwise it comes from a URL-list request whose reply is parsed in
 * onSuccess. The WebViewClient keeps navigation inside the view and drives the shared stateView:
 * loading when a page starts and success when it finishes. A reply that cannot be parsed sets the
 * error state, and the reload button runs initNetAndData again. initView must run before
 * initNetAndData, because both load paths use mWebView.
 */
package com.selnevik.firemall.fragment;

import android.graphics.Bitmap;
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
import com.selnevik.firemall.view.ContentViewGroup;

public class HelpCenterFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_help_center, null);
    }

    @Override
    protected void initView() {
        // INVISIBLE hides the back arrow but keeps its space in the title bar.
        fragmentView.findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
        ((TextView) fragmentView.findViewById(R.id.tv_title_center)).setText("帮助中心");


        mWebView = (WebView) fragmentView.findViewById(R.id.webview);
        //设置不适用缓存,只加载网络数据
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前WebView中打开链接
                view.loadUrl(url);

                // Returning true marks the URL as handled; because loadUrl was just called on this
                // same view, tapped links stay in the app and do not open another browser.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //当网页加载时调用，只调用一次
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //当网页加载完毕后调用，只调用一次
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient());
        //自适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //支持JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);

        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });

    }

    @Override
    protected void initNetAndData() {
        AllUrlBean allUrlBean = ConstantValues.sAllUrlBean;
        if (allUrlBean!=null){
            // The URL set is already held, so no request is sent and onSuccess is not reached on
            // this path.
            mWebView.loadUrl(allUrlBean.data.questionUrl);
        }else{
            // The same address is passed as the request tag and as the URL; onSuccess never checks
            // the tag, so any reply is parsed as the URL list.
            request.post("http://api.shop.example/zbds/portal/api/financeproject/findurls",
                    "http://api.shop.example/zbds/portal/api/financeproject/findurls", null);
        }


    }

    @Override
    protected void onSuccess(Result result) {
        AllUrlBean allUrlBean = Json_U.fromJson(result.result, AllUrlBean.class);
        // A reply that does not parse, or parses without a data block, shows the error view, which
        // offers reload.
        if (allUrlBean == null || allUrlBean.data == null) {
            onError();
            return;
        }
        AllUrlBean.DataBean data = allUrlBean.data;
        // Loading starts here; the page-start and page-finish callbacks then move stateView to
        // loading and then success.
        mWebView.loadUrl(data.questionUrl);


    }


    @Override
    protected void onError() {
        // Shows the error layout, whose reload button calls initNetAndData again.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);

    }

}
