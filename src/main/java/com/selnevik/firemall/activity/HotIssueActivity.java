/*
 * Lists hot-issue articles, one row each with a title and a background image, and opens
 * IssueDetailActivity with the tapped article's id. initNet posts the shared requestBean.
 * onSuccess refills mList, the same list object the adapter reads, and then notifies the adapter.
 * Retry in the state view calls initNet again.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.DataListAdapter;
import com.selnevik.firemall.bean.HotIssueBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点事件列表，点击进入热点详情
 */
public class HotIssueActivity extends BaseActivity implements View.OnClickListener {

    private static final String HOT_ISSUE = "http://api.mall.example/zbds/portal/api/system/sysarticle/findlist";
    /**
     * The adapter holds this exact reference, so it is changed in place with clear and addAll and
     * never replaced.
     */
    private List<HotIssueBean.DataBean> mList = new ArrayList<>();
    private DataListAdapter<HotIssueBean.DataBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_issue);

        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setText("热点事件");
        tv_title.setVisibility(View.VISIBLE);

        ListView listView = (ListView) findViewById(R.id.lv_hot_issue);
        mAdapter = new DataListAdapter<HotIssueBean.DataBean>(mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are recycled, so both the title and the image are set on every call;
                    // otherwise a reused row would keep the previous article.
                    convertView = View.inflate(HotIssueActivity.this, R.layout.item_hot_issue, null);
                }
                HotIssueBean.DataBean item = list.get(position);
                ((TextView) convertView.findViewById(R.id.tv_issue_title)).setText(item.title);
                BitmapHelper.getBitmapUtils().display((ImageView) convertView.findViewById(R.id.iv_issue_img), item.backImg);
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mList directly, which works because the adapter maps
                // row n to mList element n.
                startActivity(new Intent(HotIssueActivity.this, IssueDetailActivity.class)
                        .putExtra("id", mList.get(position).id));
            }
        });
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
        request.post(HOT_ISSUE, HOT_ISSUE, requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        HotIssueBean bean = Json_U.fromJson(result.result, HotIssueBean.class);
        // Status 1 counts as success, and a null data array is treated as empty: data null leaves
        // mList empty and shows the EMPTY state.
        if (bean != null && bean.status == 1) {
            // Clearing first means a retry replaces the old rows instead of appending duplicates.
            mList.clear();
            if (bean.data != null) {
                mList.addAll(bean.data);
            }
            mAdapter.notifyDataSetChanged();
            stateView.setCurrentState(mList.isEmpty() ? ContentViewGroup.ResultState.EMPTY
                    : ContentViewGroup.ResultState.SUCESS);
        } else {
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
        }
    }
}
