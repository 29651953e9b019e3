/*
 * Lists the user's collected mall goods in a paged, pull-to-refresh list and lets them remove
 * entries. Pages are fetched under the GOODS tag, and pageNum and isRefresh decide whether a reply
 * replaces or extends mTotalGoodData, which CollectAdapter renders. Items to remove are gathered
 * in mSelectedGoodBeans, either from row checkboxes in edit mode or from the collect toggle in
 * each row's bottom dialog. They are sent under the DELETE tag, and a status 1 reply drops them
 * locally. The same dialog opens sharing for the item at mClickPosition.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.bean.MallCollectGoodBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.CheckLoadMoreUtil2;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ShareDialogUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.view.DialogBottom_TO;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MallCollectFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String GOODS = "GOODS";

	private static final String DELETE = "DELETE";

	private static final String UN_COLLECT = "UN_COLLECT";

	/**
	 * Page size sent as numPerPage; also the count below which the load-more footer is hidden
	 * after a delete.
	 */
	private static final int PAGE_COUNT = 10;

	private View mDelete;

	private LoadMoreListViewMall mListView;

	private CollectAdapter mAdapter;

	private ArrayList<MallCollectGoodBean.Data> mTotalGoodData = new ArrayList<MallCollectGoodBean.Data>();

	private PtrClassicFrameLayout mPtreRefresh;

	/**
	 * True only for a pull-to-refresh load; handleGoods clears the list on the next status 1 reply
	 * and resets the flag.
	 */
	private boolean isRefresh;

	/**
	 * Next page to request, starting at 1. It is reset to 1 on refresh and set to the server's
	 * plainPageNum + 1 after each page, so a reply reporting page 2 makes the next request ask for
	 * page 3.
	 */
	private int pageNum = 1;

	private DialogBottom_TO mMoreDialog;
	private ImageView DialogItem2;

	/**
	 * True while the dialog toggle says un-collect for the item at mClickPosition; a dismiss with
	 * it set sends the delete request.
	 */
	private boolean isUnCollect;

	/**
	 * Position of the row whose bottom icon opened the dialog; the item2 and item3 clicks index
	 * mTotalGoodData with it.
	 */
	private int mClickPosition;

	private String mClickStoreId;

	private String mClickTypeId;

	private TextView mNodata;

	/**
	 * Items queued for deletion: deleteGoods sends their spec ids, and handleGoodDelete removes
	 * them from mTotalGoodData and then clears this list.
	 */
	private ArrayList<MallCollectGoodBean.Data> mSelectedGoodBeans = new ArrayList<MallCollectGoodBean.Data>();

	private TextView mCollectTitle;

	@Override
	protected View getFragmentView() {
		return View.inflate(context, R.layout.fragment_mall_collect, null);
	}

	@Override
	public boolean getTitleEnable() {

		return false;
	}

	@Override
	protected void initView() {
		mNodata = (TextView) fragmentView.findViewById(R.id.tv_nodata);
		mNodata.setText("暂无收藏商品");

		mDelete = fragmentView.findViewById(R.id.bt_delete);
		mDelete.setOnClickListener(this);
		mListView = (LoadMoreListViewMall) fragmentView
				.findViewById(R.id.lv_list);

		mListView.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {
			public void onLoadMore() {

				// Load-more keeps isRefresh false so the next page is added to the rows already
				// loaded.
				isRefresh = false;
				initNetAndData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Clicks on positions past the data rows are ignored.
				if (position < mTotalGoodData.size()) {
					startActivity(new Intent(context, GoodDetailActivity.class)
							.putExtra(
									"id",
									mTotalGoodData.get(position).mallGoodsSpec.id)
							.putExtra(
									"goodId",
									mTotalGoodData.get(position).mallGoodsSpec.mallGoods.id));
				}
			}
		});

		mPtreRefresh = (PtrClassicFrameLayout) fragmentView
				.findViewById(R.id.ptr_refresh);

		mPtreRefresh.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {

				// Refresh is allowed only when the list is at its very top, with the first row
				// visible and not scrolled above the edge; a list with no children cannot be
				// pulled.
				return mListView.getChildCount() > 0
						&& mListView.getFirstVisiblePosition() == 0
						&& mListView.getChildAt(0).getTop() >= 0;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				isRefresh = true;
				// A refresh restarts paging at page 1; handleGoods then replaces the list instead
				// of extending it.
				pageNum = 1;
				initNetAndData();
			}
		});

		initMoreDialog();
		stateView
				.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
					public void onReloadClick() {

						stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
						initNetAndData();
					}
				});

		stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);

	}

	private void initMoreDialog() {

		View view = View.inflate(context, R.layout.dialog_mall_collect, null);
		mCollectTitle = (TextView) view.findViewById(R.id.tv_collect_title);
		mMoreDialog = new DialogBottom_TO(context);
		mMoreDialog.setContentView(view);

		mMoreDialog
				.setOnShowOrDismissListener(new DialogBottom_TO.OnShowOrDismissListener() {

					// Each time the dialog opens it shows the collected state, which matches
					// isUnCollect being false after the last dismiss.
					public void onShow() {

						DialogItem2.setImageResource(R.drawable.circle_start);
						mCollectTitle.setText("已收藏");
					}

					public void onDismiss() {

						// Closing the dialog while the toggle says un-collect commits the removal.
						// The flag is cleared first, so a later dismiss does not send the request
						// again.
						if (isUnCollect) {
							isUnCollect = false;
							requestDelete();
						}
					}
				});

		view.findViewById(R.id.iv_close).setOnClickListener(this);
		DialogItem2 = (ImageView) view.findViewById(R.id.item2);
		DialogItem2.setOnClickListener(this);
		view.findViewById(R.id.item3).setOnClickListener(this);
	}

	private boolean isEdit;

	/**
	 * Switches edit mode, which shows the delete button and makes rows show checkboxes instead of
	 * the bottom icon. It returns false and changes nothing until the first page has created the
	 * adapter.
	 */
	public boolean onEdit(boolean target) {

		if (mAdapter != null) {
			isEdit = target;
			if (target) {
				mDelete.setVisibility(View.VISIBLE);
			} else {
				mDelete.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	@Override
	protected void initNetAndData() {

		RequestBean requestBean = new RequestBean();
		requestBean.pageNum = pageNum;
		requestBean.numPerPage = String.valueOf(PAGE_COUNT);

		request.post(GOODS,
				"http://api.shop.example/zbds//portal/api/mall/collectgoods/findcollectgoods",
				requestBean);
	}

	@Override
	protected void onSuccess(Result result) {

		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		// Any success callback ends a pending pull-to-refresh, whatever its tag.
		mPtreRefresh.refreshComplete();
		switch (result.tag) {
		case GOODS:
			handleGoods(result.result);
			break;

		case DELETE:
			handleDelete(result.result);
			break;

		case UN_COLLECT:
			handleUncollect(result.result);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_delete:
			requestDelete();
			break;

		case R.id.iv_bottom:
			// The row position, set as a tag in getView.
			mClickPosition = (Integer) v.getTag();
			mClickStoreId = mTotalGoodData.get(mClickPosition).mallGoodsSpec.mallGoods.storeId;
			mClickTypeId = mTotalGoodData.get(mClickPosition).mallGoodsSpec.id;
			mMoreDialog.show();
			break;

		case R.id.iv_close:

			mMoreDialog.dismiss();
			break;

		case R.id.item2:
			// Turning the toggle back to collected takes the item off the delete queue, and
			// turning it to un-collect adds it. Nothing is sent until the dialog closes.
			if (isUnCollect) { // 需要收藏
				DialogItem2.setImageResource(R.drawable.circle_start);
				mCollectTitle.setText("已收藏");
				mSelectedGoodBeans.remove(mTotalGoodData.get(mClickPosition));
			} else {
				DialogItem2.setImageResource(R.drawable.circle_start2);
				mCollectTitle.setText("已取消收藏");
				mSelectedGoodBeans.add(mTotalGoodData.get(mClickPosition));
			}
			isUnCollect = !isUnCollect;
			break;

		case R.id.item3:
			mMoreDialog.dismiss();
			MallCollectGoodBean.Data data = mTotalGoodData.get(mClickPosition);
			String name = data.mallGoodsSpec.mallGoods.name;
			String representImgUrl = data.mallGoodsSpec.examplePic;
			String content = "我在好物商城发现了一个不错的商品，赶快来看看吧。";
			// The member id is appended to the spec's shareUrl as a last path segment.
			String link = data.mallGoodsSpec.shareUrl + "/" + MyApplication.getInstance().getMemId() ;
			ShareDialogUtils.init(context,representImgUrl,name,content,link);
			ShareDialogUtils.show();
			break;

		default:
			break;
		}
	}

	private void requestDelete() {

		// The shared path for the delete button and the dialog dismiss.
		deleteGoods();
	}

	private void handleUncollect(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				mTotalGoodData.remove(mClickPosition);
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleDelete(String result) {

		handleGoodDelete(result);
	}

	private void handleGoodDelete(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				// List.remove(Object) drops the first element equal to each queued item.
				for (MallCollectGoodBean.Data data : mSelectedGoodBeans) {
					mTotalGoodData.remove(data);
				}
				mSelectedGoodBeans.clear();
				// For example, 12 items loaded and 3 deleted leaves 9, which is below 10, so the
				// footer is hidden.
				if (mTotalGoodData.size() < PAGE_COUNT) {
					mListView.setFooterGone();
				}

				if (mTotalGoodData.size() == 0) {
					mNodata.setVisibility(View.VISIBLE);
				}

				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleGoods(String result) {

		MallCollectGoodBean mallCollectGoodBean = Json_U.fromJson(result,
				MallCollectGoodBean.class);
		// Any status other than 1 leaves the list unchanged.
		if (mallCollectGoodBean.status == 1) {
			if (isRefresh) {
				isRefresh = false;
				mTotalGoodData.clear();
			}
			List<MallCollectGoodBean.Data> data = mallCollectGoodBean.data;
		
			// Because && binds before ||, the empty text shows when data is null, or when data is
			// empty and this reply is for page 1. An empty later page hides it.
			if (data == null || data.size() == 0 && pageNum == 1) {
				mNodata.setVisibility(View.VISIBLE);
			} else {
				mNodata.setVisibility(View.GONE);
			}

			if (data != null) {
				// Called with the page number this reply answers, before pageNum is advanced
				// below.
				CheckLoadMoreUtil2.checkLoadMore(mListView, pageNum, data,
						mTotalGoodData);
				pageNum = mallCollectGoodBean.page.plainPageNum + 1;

				// The adapter is created with the first non-null page; onEdit does nothing until
				// this has happened.
				if (mAdapter == null) {
					mAdapter = new CollectAdapter();
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	private void deleteGoods() {

		// With an empty queue the user sees a toast and no request is sent.
		if (mSelectedGoodBeans.size() == 0) {
			ToastUtils.showToast("请选择收藏商品");
			return;
		}

		RequestBean requestBean = new RequestBean();
		requestBean.goodsSpecIds = new ArrayList<String>();
		for (MallCollectGoodBean.Data data : mSelectedGoodBeans) {
			requestBean.goodsSpecIds.add(data.mallGoodsSpec.id);
		}

		request.post(DELETE,
				"http://api.shop.example/zbds//portal/api/mall/collectgoods/deletecollectgoods",
				requestBean);
	}

	protected void onFailed() {

		// Same effect as onError: the error state is shown and any pull-to-refresh is ended.
		stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
		mPtreRefresh.refreshComplete();
	}

	@Override
	protected void onError() {

		stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
		mPtreRefresh.refreshComplete();
	}

	class CollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mTotalGoodData.size();
		}

		@Override
		public Object getItem(int position) {

			return mTotalGoodData.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(context,
						R.layout.item_mall_collect_good, null);
				holder.iv_main = (ImageView) convertView
						.findViewById(R.id.iv_main);
				holder.iv_bottom = (ImageView) convertView
						.findViewById(R.id.iv_bottom);
				holder.tv_description = (TextView) convertView
						.findViewById(R.id.tv_description);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				
				holder.tv_good_status = (TextView) convertView
						.findViewById(R.id.tv_good_status);
				holder.cb_select = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Edit mode shows the checkbox instead of the bottom icon in every row.
			if (isEdit) {
				holder.cb_select.setVisibility(View.VISIBLE);
				holder.iv_bottom.setVisibility(View.GONE);
			} else {
				holder.cb_select.setVisibility(View.GONE);
				holder.iv_bottom.setVisibility(View.VISIBLE);
			}

			final MallCollectGoodBean.Data item = (MallCollectGoodBean.Data) getItem(position);
			// The checked state is stored on the item, so a recycled row shows the state of its
			// current item.
			holder.cb_select.setChecked(item.isChecked);
			holder.cb_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The item is fetched again by position when the click happens, and its new
					// state decides whether it joins or leaves the delete queue.
					MallCollectGoodBean.Data item = (MallCollectGoodBean.Data) getItem(position);
					CheckBox cb = (CheckBox) v;
					item.isChecked = cb.isChecked();

					if (item.isChecked) {
						mSelectedGoodBeans.add(item);
					} else {
						mSelectedGoodBeans.remove(item);
					}
				}
			});

			BitmapHelper.getBitmapUtils().display(holder.iv_main,
					item.mallGoodsSpec.examplePic);
			holder.tv_description.setText(item.mallGoodsSpec.mallGoods.name);
			holder.tv_price.setText("￥" + item.mallGoodsSpec.platformPrice);
			
			
			// isShow 2 shows the status label; any other value hides it.
			if (item.mallGoodsSpec.mallGoods.isShow == 2) {
				holder.tv_good_status.setVisibility(View.VISIBLE);
			} else {
				holder.tv_good_status.setVisibility(View.GONE);
			}

			// onClick reads this position tag for R.id.iv_bottom, and the fragment is the one
			// listener for every row.
			holder.iv_bottom.setTag(position);
			holder.iv_bottom.setOnClickListener(MallCollectFragment.this);

			return convertView;
		}
	}

	static class ViewHolder {

		ImageView iv_main;
		ImageView iv_bottom;
		TextView tv_description;
		TextView tv_price;
		TextView tv_good_status;
		CheckBox cb_select;
	}

}
