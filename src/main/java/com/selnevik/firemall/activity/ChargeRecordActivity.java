/*
 * Paged list of the user's top-up records with pull-to-refresh and load-more. A pull resets to
 * page 1 with isRefresh true, while reaching the list end sets isRefresh false and asks for the
 * current pageNum. Each answer goes through CheckLoadMoreUtil.check together with mTotalList and
 * isRefresh, and its return value becomes pageNum for the next request. The adapter is built once
 * over mTotalList and afterwards only notified.
 */
package com.selnevik.firemall.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.ChargeRecordAdapter;
import com.selnevik.firemall.bean.ChargeRecordBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ChargeRecordActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.LoadMoreListener {
	private PtrClassicFrameLayout mPtr;
	private LoadMoreListView mListView;
	/**
	 * True for the first load and for pull-to-refresh, false for load-more; passed to check with
	 * each answer.
	 */
	private boolean isRefresh = true;
	/**
	 * Page sent with the next request; starts at 1 and is then replaced by check's return value.
	 */
	private int pageNum = 1;
	private final int PAGE_COUNT = 10;
	private List<ChargeRecordBean.DataBean> mTotalList = new ArrayList<>();
	private ChargeRecordAdapter mAdapter;
	private CheckLoadMoreUtil mCheckLoadMoreUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist);
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_center)).setText("充值明细");


		mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
		mPtr.setLastUpdateTimeRelateObject(this);
		mListView = (LoadMoreListView) findViewById(R.id.lv_list);
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
		mListView.setDividerHeight(Dip2PxUtils.dip2px(this, 1));
		mListView.setOnLoadMoreListener(this);
		mPtr.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts only when the list's checkRefresh allows it.
				if (mListView.checkRefresh()) {
					return true;
				}
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isRefresh = true;
				pageNum = 1;
				initNetAndData();
			}
		});
		mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
			@Override
			public void updateAdapter() {
				// The first call wraps mTotalList in a new adapter; later calls only notify, so
				// rows reach the screen through that same list object.
				if (mAdapter == null) {
					mAdapter = new ChargeRecordAdapter(ChargeRecordActivity.this, mTotalList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
		stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
			@Override
			public void onReloadClick() {
				// Reload repeats the request with the current pageNum and isRefresh.
				initNetAndData();
			}
		});
		initNetAndData();
	}

	private void initNetAndData() {
		RequestBean requestBean = new RequestBean();
		requestBean.pageNum = pageNum;
		// Page size is sent as the string "10".
		requestBean.numPerPage = "10";
		request.post("http://api.shop.example/zbds/portal/api/zbds/rechargeorder/findmylist",
				"http://api.shop.example/zbds/portal/api/zbds/rechargeorder/findmylist",
				requestBean);
	}

	@Override
	public void onSuccess(Result result) {
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		// refreshComplete ends the pull header's animation on every answer.
		mPtr.refreshComplete();
		ChargeRecordBean newestRecommendBean = Json_U.fromJson(result.result, ChargeRecordBean.class);
		List<ChargeRecordBean.DataBean> data = newestRecommendBean.data;
		pageNum = mCheckLoadMoreUtil.check(newestRecommendBean, data, mTotalList, isRefresh);
	}

	@Override
	public void onError() {
		// Errors still switch to the content state and end the pull, so the existing list stays on
		// screen.
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		mPtr.refreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the pageNum that the last check returned.
		isRefresh = false;
		initNetAndData();
	}
}
