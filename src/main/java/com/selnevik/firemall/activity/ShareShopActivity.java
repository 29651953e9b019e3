/*
 * Fetches the share title, intro, logo and link for inviting others to open a shop, then lets the
 * user share them to WeChat, WeChat Moments, QQ or Qzone. The invite count comes from the "NUM"
 * extra and is shown and passed on to the invite-detail screen. The stateView reload button
 * retries the fetch.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ShareMethodUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享开店
 */
public class ShareShopActivity extends BaseActivity implements View.OnClickListener {
    private String mNum;
    /**
     * These four values are set only in onSuccess and are read by the share buttons in onClick.
     */
    private String titlt;
    private String intro;
    private String logoUrl;
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_shop);
        findViewById(R.id.layout_invite_peple).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("邀请好友开店");
        findViewById(R.id.iv_left).setOnClickListener(this);

        // The count is shown exactly as received. A missing extra prints the text "null" inside
        // the label.
        mNum = getIntent().getStringExtra("NUM");
        ((TextView) findViewById(R.id.tv_num)).setText("已邀店长(" + mNum + ")");
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        findViewById(R.id.iv_wc_zone).setOnClickListener(this);
        findViewById(R.id.iv_wc).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_qzone).setOnClickListener(this);
        initNet();
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        request.post("http://api.mall.example/zbds/portal/api/zbds/projectinvite/shareinvite",
                "http://api.mall.example/zbds/portal/api/zbds/projectinvite/shareinvite", null);

    }

    @Override
    public void onSuccess(Result result) {
        // Success is set only after all four keys parse. A missing key throws JSONException, and
        // the screen shows the error state instead.
        try {
            JSONObject jsonObject = new JSONObject(result.result);
            JSONObject data = jsonObject.getJSONObject("data");
            titlt = data.getString("title");
            intro = data.getString("intro");
            logoUrl = data.getString("logoUrl");
            shareUrl = data.getString("shareUrl");
            stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);

        } catch (JSONException e) {
            e.printStackTrace();
            stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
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
            case R.id.layout_invite_peple:
                startActivity(new Intent(this, InvitePepleDetailActivity.class).putExtra("NUM", mNum));
                break;
            case R.id.iv_wc_zone:
                // The Moments share takes no intro. The other three targets get the title, intro,
                // logo and link.
                ShareMethodUtils.showWeiXinZone_url(logoUrl, titlt, shareUrl);
                break;
            case R.id.iv_wc:
                ShareMethodUtils.showWeiXin_url(logoUrl, titlt, intro, shareUrl);
                break;
            case R.id.iv_qq:
                ShareMethodUtils.showQQ_url(logoUrl, titlt, intro, shareUrl);
                break;
            case R.id.iv_qzone:
                ShareMethodUtils.showQQZone_Url(logoUrl, titlt, intro, shareUrl);
                break;
        }

    }
}
