/*
 * Shows the web page named by the "url" intent extra in a WebView and uses the page's title as the
 * screen title. Page scripts can call a bridge object registered as "android" to open a goods
 * detail screen for a given id. The back arrow and the hardware back key both step back through
 * the WebView history before closing the activity. The loading state set in initView is cleared
 * when a page finishes loading.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.view.ContentViewGroup;

public class SpecialActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView textView;
    private WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopshow);
        initTitle();
        initView();
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    private void initTitle() {
        findViewById(R.id.tv_title_center).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        // The centre title starts empty and is filled from the loaded page's title in
        // onPageFinished.
        textView = (TextView) findViewById(R.id.tv_title_center);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

    private void initView() {
        // LOADING is switched back to SUCESS only from onPageFinished, because onSuccess and
        // onError do nothing on this screen.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        webView = (WebView) findViewById(R.id.webview);
        initWebView();
        // Page scripts reach the bridge as window.android. For example,
        // window.android.provider('42') opens the detail screen with id "42".
        webView.addJavascriptInterface(new JSHook(), "android");
    }

    @Override
    public void onSuccess(Result result) {

    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished page, so the title follows navigation, including going
                // back.
                textView.setText(webView.getTitle());
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // With LOAD_NO_CACHE, every load fetches from the network instead of using cached copies.
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so the guard keeps older
        // devices from calling it. With false, media may start without a tap.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back arrow steps back through page history first. The keyboard is hidden and
                // the activity closed only when there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    InputUtils.hideSoftKeyboard(this);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Returning true consumes the back key when the WebView went back. At the root, the
        // activity finishes without hiding the keyboard, unlike the arrow. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            retVal = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, so its resources
        // are released while the activity is torn down.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }


    private class JSHook {
        @JavascriptInterface
        public void provider(String id) {
            // WebView calls @JavascriptInterface methods on its own thread, not the UI thread. The
            // page-supplied id is passed through unchanged as the "id" extra.
            startActivity(new Intent(SpecialActivity.this, GoodDetailActivity.class).putExtra("id", id));
        }

        public String getInfo() {
            return "获取手机内的信息！！";
        }
    }

    String tempH5 = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
            "<head>\n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
            "<title>调用Android组件测试</title>\n" +
            "<script type=\"text/javascript\">\n" +
            "    function show(info){\n" +
            "        document.getElementById(\"shows\").innerHTML = info;\n" +
            "    }\n" +
            "</script>\n" +
            "</head>\n" +
            "\n" +
            "<body>\n" +
            "<b>测试</b>\n" +
            "<br />\n" +
            "<button onClick=\"window.hello.javaMethod('param')\">启动hello world Activity</button>\n" +
            "<br />\n" +
            "<hr  color=\"#99FF00\"/>\n" +
            "<button onClick=\"window.hello.showAndroid()\">显示android内容</button>\n" +
            "<br />\n" +
            "<textarea id= \"shows\"  cols=\"20\" rows=\"10\"> 暂无记录 </textarea>\n" +
            "<br />\n" +
            "\n" +
            "</body>\n" +
            "</html>";
}
