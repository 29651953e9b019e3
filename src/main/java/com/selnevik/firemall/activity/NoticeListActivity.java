/*
 * Fetches the current member's system notices and shows them in a ListView with NoticeListAdapter.
 * initNet runs at start and again on retry, and onSuccess chooses between the error, empty and
 * success states.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.NoticeListAdapter;
import com.selnevik.firemall.bean.NoticeBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.UrlUtils;
import com.selnevik.firemall.view.ContentViewGroup;

/**
 * 消息：系统通知列表
 */
public class NoticeListActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("消息");

        mListView = (ListView) findViewById(R.id.lv_list);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        initNet();
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // memId is copied into the shared requestBean before every post, so the list is requested
        // for the current member.
        requestBean.memId = memId;
        // The path alone serves as the tag, and the base URL plus the path is the address.
        request.post(UrlUtils.NOTICE, UrlUtils.BASE_URL + UrlUtils.NOTICE, requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        NoticeBean noticeBean = Json_U.fromJson(result.result, NoticeBean.class);
        // Any status other than 1 is an error; status 1 with null or zero notices shows the empty
        // state.
        if (noticeBean.status != 1) {
            stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        } else if (noticeBean.data == null || noticeBean.data.size() == 0) {
            stateView.setCurrentState(ContentViewGroup.ResultState.EMPTY);
        } else {
            // A new adapter is set on each success, so a retry replaces the old rows.
            mListView.setAdapter(new NoticeListAdapter(this, noticeBean.data));
            stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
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
