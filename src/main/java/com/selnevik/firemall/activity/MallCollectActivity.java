/*
 * Shows the favourites list under a title bar that switches between browse and edit mode. The list
 * fragment comes from the layout, and the edit and finish buttons first ask it through onEdit
 * whether the switch happened before swapping the title text and the visible control. The back
 * arrow finishes the activity.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.fragment.MallCollectFragment;
import com.selnevik.firemall.utils.ScreenUtils;

/**
 * 超市,收藏
 */
public class MallCollectActivity extends BaseActivity implements View.OnClickListener {
    private MallCollectFragment mFragment;
    private TextView mTitle;
    private View mFinish;
    private View mRightLayout;
    public static int GOOD = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_collect_and_message);
        init();

    }

    private void init() {

        View titleLayout = findViewById(R.id.layout_title);
        // The top padding equals the status-bar height, so the title bar's content starts below
        // the status bar.
        titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);


        mFinish = findViewById(R.id.bt_finish);
        mFinish.setOnClickListener(this);

        findViewById(R.id.iv_zoom).setVisibility(View.GONE);
        findViewById(R.id.iv_left).setOnClickListener(this);

        // 显示编辑控件
        mRightLayout = findViewById(R.id.right_icon_layout);
        mRightLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_edit).setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.tv_title_center);
        mTitle.setText("我的收藏");
        mTitle.setVisibility(View.VISIBLE);

        // The fragment is declared in the layout, so it can be looked up right after
        // setContentView; if it were null, the first edit or finish click would fail.
        mFragment = (MallCollectFragment) getSupportFragmentManager().findFragmentById(R.id.frag);
    }


    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_finish:
                // The bar changes only when onEdit returns true; on false it stays as it was.
                // bt_finish leaves edit mode with false and iv_edit enters it with true, keeping
                // exactly one of mFinish and mRightLayout visible.
                if (mFragment.onEdit(false)) {
                    mFinish.setVisibility(View.GONE);
                    mRightLayout.setVisibility(View.VISIBLE);
                    mTitle.setText("我的收藏");
                }
                break;
            case R.id.iv_edit:
                if (mFragment.onEdit(true)) {
                    mRightLayout.setVisibility(View.GONE);
                    mFinish.setVisibility(View.VISIBLE);
                    mTitle.setText("编辑");
                }
                break;
        }
    }

}
