/*
 * Shows a hot-topic article: it fetches the article record by the id extra, then loads that
 * record's h5Url into a WebView. The loading state set in initNet stays until the page has
 * finished loading, and then the title bar takes the page's own title. The record is kept in mData
 * so the share button can build a share dialog from its logo, title, text and link. Script in the
 * page can call back through the android bridge to open a goods detail screen.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.HotIssueDetailBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ShareDialogUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

/**
 * 热点详情
 */
public class IssueDetailActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopshow);

        findViewById(R.id.iv_left).setOnClickListener(this);
        View share = findViewById(R.id.iv_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
        mTvTitle = ((TextView) findViewById(R.id.tv_title_center));
        mTvTitle.setText("热点详情");
        mWebView = (WebView) findViewById(R.id.webview);
        initWebView();
        // Registered under the name android, so script in the page calls android.provider(id).
        mWebView.addJavascriptInterface(new JSHook(), "android");
        initNet();
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // The article id comes from the caller's id extra.
        requestBean.id = getIntent().getStringExtra("id");
        request.post("http://api.mall.example/zbds/portal/api/system/sysarticle/findone", "http://api.mall.example/zbds/portal/api/system/sysarticle/findone", requestBean);
    }


    private TextView mTvTitle;

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // With caching off, each visit loads the page fresh.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following links inside the page, so it
                // shows only the URL loaded in onSuccess.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Replaces the fixed title text with the page's own title.
                mTvTitle.setText(mWebView.getTitle());
                // For a good response, loading ends here, not in onSuccess.
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT >= 17) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    private class JSHook {
        @JavascriptInterface
        public void provider(String id) {
            startActivity(new Intent(IssueDetailActivity.this, GoodDetailActivity.class).putExtra("id", id));
        }
    }

    /**
     * Stays null until a response with status 1 arrives, so tapping share before then does
     * nothing.
     */
    private HotIssueDetailBean.DataBean mData;

    @Override
    public void onSuccess(Result result) {
        HotIssueDetailBean bean = Json_U.fromJson(result.result, HotIssueDetailBean.class);
        if (bean.status == 1) {
            mData = bean.data;
            // The loading state stays on until onPageFinished.
            mWebView.loadUrl(mData.h5Url);
        } else {
            // With any other status no page is loaded, so loading is cleared here before the
            // toast.
            stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
            ToastUtils.showToast("加载失败");
        }
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ToastUtils.showToast("加载失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_share:
                if (mData != null) {
                    ShareDialogUtils.init(this, mData.shareLogo, mData.title, mData.shareContent, mData.shareUrl);
                    ShareDialogUtils.show();
                }
                break;
        }
    }
}
