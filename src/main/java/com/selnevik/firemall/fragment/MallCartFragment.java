/*
 * Shows the shopping cart as one flat list in which each shop header row (CartListTitleBean) is
 * followed by its item rows (MallGoodsEntity). Each header's size counts the items after it, and
 * each item's shopPosition is its header's index. Server replies arrive in onSuccess by tag, and
 * row actions from the adapter arrive through the handler with a row index. Both paths change the
 * shared list and end in updateAdapter, which redraws the rows and recomputes the title count, the
 * selected total and the pay button. Every request except collect reuses the inherited requestbean
 * and sets only the fields that call needs.
 */
package com.selnevik.firemall.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.BalanceActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.adapter.MallCartAdapter;
import com.selnevik.firemall.bean.CartListBean;
import com.selnevik.firemall.bean.CartListBean.MallGoodsEntity;
import com.selnevik.firemall.bean.CartListTitleBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.AddCartUtils;
import com.selnevik.firemall.utils.AddCartUtils.OnUpdateSpecSuccessListener;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.dialog.WarnDialogUtils;
import com.selnevik.firemall.utils.dialog.WarnDialogUtils.OnWarnConfirmClickListener;
import com.selnevik.firemall.view.ContentViewGroup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MallCartFragment extends BaseFragment implements OnClickListener {
	private static final String COLLECT = "COLLECT";
	private TextView tv_title, tv_edit, tv_payMoney, tv_pay, tv_delete;
	/**
	 * Adapter data, holding only header and item rows. The index loops in the edit, complete and
	 * checked handlers rely on each header being directly followed by exactly size item rows.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Built by parseCartList and then copied into list, so list changes only when a reply with
	 * status 1 arrives.
	 */
	private List<Object> list_temp = new ArrayList<Object>();
	private ListView listview;
	private MallCartAdapter mallCartAdapter;
	private PtrClassicFrameLayout ptr_freash, ptr_freashsh;
	private static final String CART_LIST = "cart_list";
	private CheckBox cb_selectall;
	/**
	 * Set when a pull starts a load, so a second pull sends no second request. Every reply path
	 * that finishes a load clears it and ends both pull layouts.
	 */
	private boolean isRefreshing = false;
	private static final String GOODS_DELETE = "goods_delete";
	private static final String UPDATE_GOODSQUANTITY = "update_goodsquantity";
	private View editLayout;
	private View payLayout;
	/**
	 * Items waiting to be deleted. They leave list only when the delete reply has status 1. The
	 * list is emptied after any delete reply, failure or error.
	 */
	private List<CartListBean.MallGoodsEntity> list_goodsDelete = new ArrayList<CartListBean.MallGoodsEntity>();
	/**
	 * Row index from the last handler message. The delete dialog reads it when the user confirms,
	 * not when the dialog opens.
	 */
	private int position = -1;
	/**
	 * Row of the last quantity request. parseUpdateGoodsQuantity reads it to find the model to
	 * update.
	 */
	private int quantityPosition = -1;
	// msg.what is the action sent by the adapter, msg.obj the list position it applies to
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message must carry an Integer in obj. The unboxing runs before the switch, so
			// this holds even for unknown what values.
			position = (Integer) msg.obj;
			switch (msg.what) {
			case MallCartAdapter.SHOP_CHECKED:
				handleShopChecked();
				break;
			case MallCartAdapter.GOODS_CHECKED:
				handleGoodsChecked();
				break;
			case MallCartAdapter.GOODS_EDIT:
				handleGoodsEdit();
				break;
			case MallCartAdapter.GOODS_COMPLETE:
				handleGoodsComplete();
				break;
			case MallCartAdapter.GOODS_DELETE:
				handleGoodsDelete();
				break;
			case MallCartAdapter.GOODS_REDUCE:
				handleGoodsReduce();
				break;
			case MallCartAdapter.GOODS_ADD:
				handleGoodsAdd();
				break;
			case MallCartAdapter.GOODS_CHANG_QUANTITY:
				// For a typed quantity the adapter puts the new count in arg1.
				int count = msg.arg1;
				handleChangeQuantity(count);
				break;
			case MallCartAdapter.UPDATE_GOODS_SPEC:
				handleUpdateGoodsSpec();
				break;
			default:
				break;
			}
		};
	};
	private EditText et_quantity;
	/**
	 * Set only by handleGoodsAdd and cleared when a quantity reply, failure or error arrives. Plus
	 * taps are ignored while it is true.
	 */
	private boolean isUpdateQuantity = false;
	/**
	 * Emptied and refilled on each checkout.
	 */
	private List<String> cartIds = new ArrayList<String>();
	private AddCartUtils addCartUtils;
	/**
	 * Set through setExtra and used only by the bt_goto click.
	 */
	private OnClickListener mOnClickListener;

	@Override
	public View getFragmentView() {
		return View.inflate(context, R.layout.cart_myshop, null);
	}

	@Override
	protected void initView() {
		addCartUtils = new AddCartUtils(context);
		// initTitle must run before initListView, because initListView hides tv_edit, and tv_edit
		// is assigned in initTitle.
		initTitle();
		initListView();
		cb_selectall = (CheckBox) fragmentView.findViewById(R.id.cb_selectall);
		tv_payMoney = (TextView) fragmentView.findViewById(R.id.tv_payMoney);
		tv_pay = (TextView) fragmentView.findViewById(R.id.tv_pay);
		editLayout = fragmentView.findViewById(R.id.ll_edit);
		payLayout = fragmentView.findViewById(R.id.ll_pay);
		tv_delete = (TextView) fragmentView.findViewById(R.id.tv_delete);
		fragmentView.findViewById(R.id.bt_goto).setOnClickListener(this);
		fragmentView.findViewById(R.id.tv_collect).setOnClickListener(this);
		cb_selectall.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// Pay stays disabled and grey until handlePayAndCount sees at least one selected item.
		tv_pay.setClickable(false);
		tv_pay.setBackgroundColor(getResources().getColor(R.color.hint_color_title_line));
		
	}

	@Override
	public void setExtra(Object object) {
		if (object != null) {
			// Any non-null extra must be an OnClickListener, or the cast throws
			// ClassCastException.
			mOnClickListener = (OnClickListener) object;
		}
		
	}

	private void initListView() {
		listview = (ListView) fragmentView.findViewById(R.id.listview);
		ptr_freash = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
		// Pull layout for the empty cart. The reply handlers show it when no items remain and hide
		// it when items arrive.
		ptr_freashsh = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_freashsh);
		tv_edit.setVisibility(View.INVISIBLE);
		ptr_freashsh.setLastUpdateTimeRelateObject(this);
		ptr_freashsh.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull on the empty-cart layout is allowed only while that layout is shown.
				return ptr_freashsh.getVisibility() == View.VISIBLE ? true : false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (!isRefreshing) {
					isRefreshing = true;
					getCartData();
				}
			}
		});
		ptr_freash.setLastUpdateTimeRelateObject(this);
		ptr_freash.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// && binds tighter than ||, so a pull is allowed when the first row sits at the
				// top and is not scrolled off, or when the list has no child views at all.
				return listview.getChildCount() > 0 && listview.getFirstVisiblePosition() == 0 && listview.getChildAt(0).getTop() >= 0 || (listview.getChildCount() == 0) ? true : false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (!isRefreshing) {
					isRefreshing = true;
					getCartData();
				}
			}
		});
	}

	private void initTitle() {
		fragmentView.findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
		// Inside MainActivity the back icon is hidden. Elsewhere a click on it finishes the host
		// activity through onClick.
		if (getActivity() instanceof MainActivity) {
			fragmentView.findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
		} else {
			fragmentView.findViewById(R.id.iv_left).setOnClickListener(this);
		}
		fragmentView.findViewById(R.id.tv_title).setVisibility(View.GONE);
		tv_edit = (TextView) fragmentView.findViewById(R.id.tv_right);
		tv_edit.setVisibility(View.VISIBLE);
		tv_edit.setText("编辑");
		tv_edit.setOnClickListener(this);
		tv_title = (TextView) fragmentView.findViewById(R.id.tv_title_center);
		tv_title.setVisibility(View.VISIBLE);
		// updatePayAndCount overwrites this placeholder with the real item count.
		tv_title.setText("购物车(0)");
	}

	@Override
	protected void initNetAndData() {
		// With no stored login flag, no request is sent and the state view is left unchanged.
		boolean isLogin = SPUtil.getBoolean(context, "IS_LOGIN", false);
		if (isLogin) {
			stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
			getCartData();
		}
	}

	private void getCartData() {
		// The reply is tagged CART_LIST and handled by parseCartList. Pull refreshes and the
		// pref-driven reloads use the same path.
		requestbean.memberId = memId;
		request.post(CART_LIST, "https://api.shop.example/zbds//portal/api/mall/cart/findmallcart", requestbean);
	}

	@Override
	protected void onSuccess(Result result) {
		// Every successful reply clears the loading state before the tag-specific handling.
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		switch (result.tag) {
		case CART_LIST:
			parseCartList(result.result);
			break;
		case GOODS_DELETE:
			parseGoodsDelete(result.result);
			break;
		case UPDATE_GOODSQUANTITY:
			parseUpdateGoodsQuantity(result.result);
			// Cleared after parsing, so the next plus tap is accepted.
			isUpdateQuantity = false;
			break;
		case COLLECT:
			handleCollect(result.result);
			break;
		default:
			break;
		}
	}

	private void handleCollect(String result) {
		try {
			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			// Any other status is ignored without a message.
			if (status == 1) {
				ToastUtils.showToast("收藏成功");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 修改购物车数量
	 * 
	 * @param result
	 */
	private void parseUpdateGoodsQuantity(String result) {
		// Uses quantityPosition and et_quantity as the last quantity request left them, so these
		// point at the row that sent the request.
		MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(quantityPosition);
		try {
			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			// Status 1 returns the stored quantity in data. The field and the model both take it,
			// the totals are recomputed, and the keyboard is hidden.
			if (status == 1) {
				String data = object.getString("data");
				et_quantity.setText(data);
				mallGoodsEntity.mallCart.quantity = data;
				updatePayAndCount();
				InputUtils.hideInput(context, et_quantity);
			} else if (status == 5) {
				String data = object.getString("data");
				ToastUtils.showToast("库存不足,最大库存为:" + data);
				if(!"0".equals(data)){
					et_quantity.setText(data);
					mallGoodsEntity.mallCart.quantity = data;
				}
			} else {
				// For any other status the row keeps its previous quantity.
				ToastUtils.showToast("修改数量失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseGoodsDelete(String result) {
		try {
			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			if (status == 1) {
				ToastUtils.showToast("删除成功");
				for (int i = 0; i < list_goodsDelete.size(); i++) {
					CartListBean.MallGoodsEntity mallGoodsEntity = list_goodsDelete.get(i);
					// remove(Object) drops the first element equal to each queued item, so only
					// the entries that were queued leave the list.
					list.remove(mallGoodsEntity);
				}
				// Rebuilds header sizes and shopPosition values and drops headers with no items
				// left. This runs before updateAdapter so the redraw sees consistent indices.
				reInitData();
				updateAdapter();
				// When the last item is gone, the empty-cart layout returns and the edit button
				// hides.
				if (list.size() == 0) {
					clearData();
					ptr_freashsh.setVisibility(View.VISIBLE);
					tv_edit.setVisibility(View.INVISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whatever the status, and also after a JSON error, so stale items are never removed
		// by a later reply.
		list_goodsDelete.clear();
	}

	private void parseCartList(String result) {
		list_temp.clear();
		// A null bean skips all list changes, but the refresh still completes below.
		CartListBean cartListBean = Json_U.fromJson(result, CartListBean.class);
		if (cartListBean != null) {
			if (cartListBean.status == 1) {
				// A reply with status 1 empties the stored CART_CACHE preference.
				SPUtil.putString(context, "CART_CACHE", "");
				List<CartListBean.DataEntity> data = cartListBean.data;
				if (data != null && data.size() > 0) {
					ptr_freashsh.setVisibility(View.GONE);
					tv_edit.setVisibility(View.VISIBLE);
					for (int i = 0; i < data.size(); i++) {
						CartListBean.DataEntity dataEntity = data.get(i);
						String shopName = dataEntity.name;
						String shopId = dataEntity.id;
						CartListTitleBean cartListTitleBean = new CartListTitleBean();
						cartListTitleBean.title = shopName;
						cartListTitleBean.editContent = "编辑";
						cartListTitleBean.id = shopId;
						cartListTitleBean.shopType = dataEntity.type;
						List<CartListBean.MallGoodsEntity> mallGoodsList = dataEntity.mallGoodsList;
						// A shop with a null goods list gets no header row. A shop with an empty
						// list still gets a header with size 0.
						if (mallGoodsList != null) {
							int size = mallGoodsList.size();
							cartListTitleBean.size = size;
							list_temp.add(cartListTitleBean);
							// The header's index in list_temp. It stays valid because list is
							// later replaced wholesale. Example: shops with 2 and 1 items give
							// [H0, a, b, H3, c], so a and b get 0, c gets 3, and H0.size is 2.
							int shopPosition = list_temp.size() - 1;
							for (int j = 0; j < mallGoodsList.size(); j++) {
								CartListBean.MallGoodsEntity mallGoodsEntity = mallGoodsList.get(j);
								mallGoodsEntity.shopPosition = shopPosition;
								list_temp.add(mallGoodsEntity);
							}
						}
					}
					// Resets the bottom bar to pay mode and clears select-all, because the new
					// rows start unselected.
					clearData();
					list.clear();
					list.addAll(list_temp);
					list_temp.clear();
				} else {
					list.clear();
					clearData();
					ptr_freashsh.setVisibility(View.VISIBLE);
					tv_edit.setVisibility(View.INVISIBLE);
				}
				// Runs for both a filled and an empty cart, so the totals and title always match
				// list.
				updateAdapter();
			} else {
				// A status other than 1 keeps the old rows in list but shows the empty-cart layout
				// and a toast.
				clearData();
				ptr_freashsh.setVisibility(View.VISIBLE);
				tv_edit.setVisibility(View.INVISIBLE);
				ToastUtils.showToast("购物车商品获取失败");
			}
		}
		// Runs even when parsing yielded null, so a pull never stays spinning.
		if (isRefreshing) {
			isRefreshing = false;
			ptr_freash.refreshComplete();
			ptr_freashsh.refreshComplete();
		}
	}

	private void clearData() {
		tv_edit.setText("编辑");
		editLayout.setVisibility(View.GONE);
		payLayout.setVisibility(View.VISIBLE);
		cb_selectall.setChecked(false);
	}

	@Override
	protected void onFailed() {
		// Failure and error reset the same state. They end any refresh, reopen plus taps and drop
		// the queued deletes.
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		if (isRefreshing) {
			isRefreshing = false;
			ptr_freash.refreshComplete();
			ptr_freashsh.refreshComplete();
		}
		if (isUpdateQuantity) {
			isUpdateQuantity = false;
		}
		list_goodsDelete.clear();
	}

	@Override
	protected void onError() {
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		if (isRefreshing) {
			isRefreshing = false;
			ptr_freash.refreshComplete();
			ptr_freashsh.refreshComplete();
		}
		if (isUpdateQuantity) {
			isUpdateQuantity = false;
		}
		list_goodsDelete.clear();
	}

	private void updateAdapter() {
		// The adapter is created on the first load and receives the handler, so row actions return
		// to this fragment. Later calls only notify it.
		if (mallCartAdapter == null) {
			mallCartAdapter = new MallCartAdapter(handler, context, list);
			listview.setAdapter(mallCartAdapter);
		} else {
			mallCartAdapter.notifyDataSetChanged();
		}
		updatePayAndCount();
	}

	private void handleUpdateGoodsSpec() {
		// The entity object is captured, not the index, so the listener updates this exact model
		// even if position changes meanwhile.
		final MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
		String specId = mallGoodsEntity.mallGoodsSpec.id;
		String cartId = mallGoodsEntity.mallCart.id;
		// Opens the spec picker for this spec with quantity 1 and the existing cart id.
		addCartUtils.showCart(specId, 1, cartId);
		addCartUtils.setOnUpdateSpecSuccessListener(new OnUpdateSpecSuccessListener() {
			
			@Override
			public void OnUpdateSpecSuccess(MallGoodsEntity data) {
				// A null result leaves the row untouched. Otherwise id, name, spec and cart are
				// copied over and the row is redrawn.
				if (data != null) {
					mallGoodsEntity.id = data.id;
					mallGoodsEntity.name = data.name;
					mallGoodsEntity.mallGoodsSpec = data.mallGoodsSpec;
					mallGoodsEntity.mallCart = data.mallCart;
					updateAdapter();
				}
			}
		});
	}

	private void handleChangeQuantity(int count) {
		MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
		// The adapter tags each quantity field as "quantity" plus the row index, and this lookup
		// depends on that tag.
		et_quantity = (EditText) listview.findViewWithTag("quantity" + position);
		if (mallGoodsEntity.mallCart != null) {
			requestbean.id = mallGoodsEntity.mallCart.id;
			// The typed count is sent as is. The reply decides the final value, and status 5 caps
			// it at stock.
			requestbean.quantity = count + "";
			quantityPosition = position;
			request.post(UPDATE_GOODSQUANTITY, "https://api.shop.example/zbds//portal/api/mall/cart/updatecartquantity", requestbean);
		}
	}

	private void handleGoodsAdd() {
		if (!isUpdateQuantity) {
			isUpdateQuantity = true;
			MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
			et_quantity = (EditText) listview.findViewWithTag("quantity" + position);
			if (mallGoodsEntity.mallCart != null) {
				// The stored quantity must be a numeric string. For example, "3" sends "4". The
				// model changes only when the reply arrives.
				int quantity = Integer.parseInt(mallGoodsEntity.mallCart.quantity);
				String str_quantity = (quantity + 1) + "";
				quantityPosition = position;
				requestbean.id = mallGoodsEntity.mallCart.id;
				requestbean.quantity = str_quantity;
				request.post(UPDATE_GOODSQUANTITY, "https://api.shop.example/zbds//portal/api/mall/cart/updatecartquantity", requestbean);
			}
		}
	}

	private void handleGoodsReduce() {
		MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
		et_quantity = (EditText) listview.findViewWithTag("quantity" + position);
		if (mallGoodsEntity.mallCart != null) {
			int quantity = Integer.parseInt(mallGoodsEntity.mallCart.quantity);
			// Quantity 1 is the floor, so no request is sent. For example, "2" sends "1".
			if (quantity != 1) {
				String str_quantity = (quantity - 1) + "";
				quantityPosition = position;
				requestbean.id = mallGoodsEntity.mallCart.id;
				requestbean.quantity = str_quantity;
				request.post(UPDATE_GOODSQUANTITY, "https://api.shop.example/zbds//portal/api/mall/cart/updatecartquantity", requestbean);
			}
		}
	}

	private void handleGoodsDelete() {
		WarnDialogUtils warnDialogUtils = new WarnDialogUtils(context, "是否删除选中商品?");
		warnDialogUtils.setOnWarnConfirmClickListener(new OnWarnConfirmClickListener() {

			@Override
			public void onWarnConfirmClick() {
				// The row is read at confirm time and queued before the request, so
				// parseGoodsDelete can remove it.
				MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
				list_goodsDelete.add(mallGoodsEntity);
				List<String> list_ids = new ArrayList<String>();
				if (mallGoodsEntity.mallCart != null) {
					String id = mallGoodsEntity.mallCart.id;
					// A null cart id is not sent, but the entity stays queued.
					if (id != null)
						list_ids.add(id);
				}
				requestbean.ids = list_ids;
				request.post(GOODS_DELETE, "https://api.shop.example/zbds//portal/api/mall/cart/deletemallcart", requestbean);
			}
		});
		warnDialogUtils.show();
	}

	private void handleGoodsComplete() {
		// position must point at a header. Rows position+1 through position+size are switched back
		// to editStatus 0. For example, a header at 3 with size 2 covers rows 4 and 5.
		CartListTitleBean cartListTitleBean = (CartListTitleBean) list.get(position);
		int size = cartListTitleBean.size;
		for (int i = position + 1; i < position + size + 1; i++) {
			MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(i);
			mallGoodsEntity.editStatus = 0;
		}
		updateAdapter();
	}

	private void handleGoodsEdit() {
		CartListTitleBean cartListTitleBean = (CartListTitleBean) list.get(position);
		int size = cartListTitleBean.size;
		// Same range as handleGoodsComplete. Per-shop edit uses editStatus 1, and the global edit
		// uses 2.
		for (int i = position + 1; i < position + size + 1; i++) {
			MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(i);
			mallGoodsEntity.editStatus = 1;
		}
		updateAdapter();
	}

	private void handleGoodsChecked() {
		MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
		// Reads the item flags as they stand and finds the shop's range through shopPosition.
		int shopPosition = mallGoodsEntity.shopPosition;
		CartListTitleBean cartListTitleBean = (CartListTitleBean) list.get(shopPosition);
		int size = cartListTitleBean.size;
		int count = 0;
		for (int i = shopPosition + 1; i < shopPosition + size + 1; i++) {
			MallGoodsEntity mallGood = (MallGoodsEntity) list.get(i);
			boolean isChecked = mallGood.isChecked;
			if (isChecked) {
				count = count + 1;
			}
		}
		// A header is checked only when every item of its shop is. For example, size 3 with 2
		// checked leaves it unchecked.
		if (count == size) {
			cartListTitleBean.isChecked = true;
		} else {
			cartListTitleBean.isChecked = false;
		}
		updateAdapter();
		handleIfSelectAll();
	}

	private void handleShopChecked() {
		CartListTitleBean cartListTitleBean = (CartListTitleBean) list.get(position);
		int size = cartListTitleBean.size;
		boolean isChecked = cartListTitleBean.isChecked;
		for (int i = position + 1; i < position + size + 1; i++) {
			MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(i);
			// Copies the header's flag onto every item of that shop, then rechecks select-all.
			mallGoodsEntity.isChecked = isChecked;
		}
		updateAdapter();
		handleIfSelectAll();
	}

	private void handleIfSelectAll() {
		// Starts true, so an empty list sets the select-all box.
		boolean isSecletAll = true;
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof CartListTitleBean) {
				CartListTitleBean cartListTitleBean = (CartListTitleBean) object;
				// Only headers are inspected, which works because handleGoodsChecked keeps each
				// header in step with its items.
				if (!cartListTitleBean.isChecked) {
					isSecletAll = false;
				}
			}
		}
		cb_selectall.setChecked(isSecletAll);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// context is the host activity, so this closes the whole screen.
			context.finish();
			break;
		case R.id.tv_right:
			// 编辑
			handleEditAll();
			break;
		case R.id.cb_selectall:
			// 全选
			boolean checked = cb_selectall.isChecked();
			handleSelectAll(checked);
			break;
		case R.id.tv_pay:
			balanceCart();
			break;
		case R.id.tv_delete:
			// 删除
			handleDeleteMuch();
			break;
		case R.id.tv_collect: // 收藏
			// The request is sent only when at least one item is selected. A fresh RequestBean
			// keeps the shared requestbean's fields out of this request.
			if (list.size() > 0) {
				RequestBean requestBean = new RequestBean();
				requestBean.goodsSpecIds = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					Object object = list.get(i);
					if (object instanceof MallGoodsEntity) {
						MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) object;
						if (mallGoodsEntity.isChecked){
							// Collect uses the spec id, whereas delete and checkout use the cart
							// id.
							requestBean.goodsSpecIds.add(mallGoodsEntity.mallGoodsSpec.id);
						}
					}
				}
				if (requestBean.goodsSpecIds.size() > 0) {
					request.post(COLLECT, "https://api.shop.example/zbds//portal/api/mall/collectgoods/createManycollectgoods", requestBean);
				} else {
					ToastUtils.showToast("请选选择商品");
				}
			} else {
				ToastUtils.showToast("请选选择商品");
			}
			break;
		case R.id.bt_goto:
			// Inside MainActivity with a listener, the host handles the click. Otherwise a new
			// MainActivity is started.
			if (mOnClickListener != null && getActivity() instanceof MainActivity) {
				mOnClickListener.onClick(null);
			} else {
				context.startActivity(new Intent(context, MainActivity.class));
			}
			break;
		default:
			break;
		}
	}

	private void balanceCart() {
		// The ids of checked items are rebuilt each time. The pay button can be clicked only when
		// at least one item is checked.
		cartIds.clear();
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof CartListBean.MallGoodsEntity) {
				CartListBean.MallGoodsEntity mallGoodsEntity = (CartListBean.MallGoodsEntity) object;
				if (mallGoodsEntity.isChecked) {
					cartIds.add(mallGoodsEntity.mallCart.id);
				}
			}
		}
		String[] strings = cartIds.toArray(new String[cartIds.size()]);
		Intent intent = new Intent(context, BalanceActivity.class);
		intent.putExtra("cartIds", strings);
		// The result code is not checked. onActivityResult decides from a stored flag instead.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores the request and result codes. The ifRefreshCart preference is reset before
		// reloading, so each time the flag is set the cart loads once.
		Boolean ifRefreshCart = SPUtil.getBoolean(context, "ifRefreshCart", false);
		if (ifRefreshCart) {
			SPUtil.putBoolean(context, "ifRefreshCart", false);
			getCartData();
		}
	}

	private void handleDeleteMuch() {
		WarnDialogUtils warnDialogUtils = new WarnDialogUtils(context, "是否删除选中商品?");
		warnDialogUtils.setOnWarnConfirmClickListener(new OnWarnConfirmClickListener() {

			@Override
			public void onWarnConfirmClick() {
				List<String> list_ids = new ArrayList<String>();
				// Queues every checked item. Ids are sent only for non-null cart ids, and the
				// request goes out even if none were collected.
				for (int i = 0; i < list.size(); i++) {
					Object object = list.get(i);
					if (object instanceof CartListBean.MallGoodsEntity) {
						CartListBean.MallGoodsEntity mallGoodsEntity = (CartListBean.MallGoodsEntity) object;
						if (mallGoodsEntity.isChecked) {
							list_goodsDelete.add(mallGoodsEntity);
							if (mallGoodsEntity.mallCart != null) {
								String id = mallGoodsEntity.mallCart.id;
								if (id != null)
									list_ids.add(id);
							}
						}
					}
				}
				requestbean.ids = list_ids;
				request.post(GOODS_DELETE, "https://api.shop.example/zbds//portal/api/mall/cart/deletemallcart", requestbean);
			}
		});
		warnDialogUtils.show();
	}

	private void handleEditAll() {
		// The mode is chosen from the current label. "编辑" enters edit mode and gives every item
		// editStatus 2. Any other label returns to editStatus 0.
		String trim = tv_edit.getText().toString().trim();
		int editStatus;
		if ("编辑".equals(trim)) {
			editLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			editStatus = 2;
			tv_edit.setText("完成");
		} else {
			editLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			editStatus = 0;
			tv_edit.setText("编辑");
		}
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof CartListBean.MallGoodsEntity) {
				CartListBean.MallGoodsEntity mallGoodsEntity = (CartListBean.MallGoodsEntity) object;
				mallGoodsEntity.editStatus = editStatus;
			} else {
				// Any row that is not an item must be a header, or this cast throws.
				CartListTitleBean cartListTitleBean = (CartListTitleBean) object;
				// Each shop's own edit label is reset whatever mode is entered.
				cartListTitleBean.editContent = "编辑";
			}
		}
		updateAdapter();
	}

	private void handleSelectAll(boolean checked) {
		// Every row, header or item, gets the same flag, so the shop states stay consistent.
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof CartListTitleBean) {
				CartListTitleBean cartListTitleBean = (CartListTitleBean) object;
				cartListTitleBean.isChecked = checked;
			} else {
				CartListBean.MallGoodsEntity mallGoodsEntity = (CartListBean.MallGoodsEntity) object;
				mallGoodsEntity.isChecked = checked;
			}
		}
		updateAdapter();
	}

	private void updatePayAndCount() {
		// total counts item rows, not units. The selected money is the sum of price times
		// quantity. For example, "12.5"×"3" plus "4"×"1" gives 41.5, shown as 41.50.
		int total = 0;
		int selectCount = 0;
		double payMoney = 0.0f;
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof CartListBean.MallGoodsEntity) {
				CartListBean.MallGoodsEntity mallGoodsEntity = (CartListBean.MallGoodsEntity) object;
				total = total + 1;
				if (mallGoodsEntity.isChecked) {
					selectCount = selectCount + 1;
					String marketPrice = mallGoodsEntity.mallGoodsSpec.platformPrice;
					String quantity = mallGoodsEntity.mallCart.quantity;
					// A null price or quantity skips that item's money but still counts it as
					// selected. Non-null strings must parse as numbers.
					if (marketPrice != null && quantity != null) {
						double v = Double.parseDouble(marketPrice);
						int qua = Integer.parseInt(quantity);
						payMoney = payMoney + qua * v;
					}
				}
			}
		}
		tv_title.setText("购物车(" + total + ")");
		handlePayAndCount(selectCount, payMoney);
	}

	private void handlePayAndCount(int selectCount, double payMoney) {
		// The pattern always shows two decimals and at least one integer digit, so zero shows as
		// 0.00.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		tv_payMoney.setText("\uffe5" + decimalFormat.format(payMoney));
		// With nothing selected the pay button is grey and cannot be clicked. Its label always
		// shows the selected count.
		if (selectCount == 0) {
			tv_pay.setClickable(false);
			tv_pay.setBackgroundColor(getResources().getColor(R.color.hint_color_title_line));
		} else {
			tv_pay.setClickable(true);
			tv_pay.setBackgroundColor(getResources().getColor(R.color.shop_main_color));
		}
		tv_pay.setText("结算" + "(" + selectCount + ")");
	}

	private void reInitData() {
		CartListTitleBean cartListTitleBean_temp = null;
		int tempSize = 0;
		int tempPosition = 0;
		// Each header finishes the previous header's size. A header with size 0 is removed, and i
		// steps back so no row is skipped. For example, [H0, H1, b] with H0 empty becomes [H1, b]
		// with b.shopPosition 0.
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof CartListTitleBean) {
				if (cartListTitleBean_temp != null) {
					cartListTitleBean_temp.size = tempSize;
					if (tempSize == 0) {
						list.remove(cartListTitleBean_temp);
						i--;
					}
					// A header that ends up last has no items. For example, [H0, a, H2] loses H2
					// and becomes [H0, a].
					if (i == list.size() - 1) {
						list.remove(i);
					}
					tempSize = 0;
				} else {
					// A single header with nothing else left is removed, leaving the list empty.
					if (list.size() == 1) {
						list.remove(0);
					}
				}
				tempPosition = i;
				cartListTitleBean_temp = (CartListTitleBean) object;
			} else {
				tempSize = tempSize + 1;
				((MallGoodsEntity) object).shopPosition = tempPosition;
			}
		}
		// Sets the size of the final header. When that header was just removed, only the detached
		// object changes.
		if (cartListTitleBean_temp != null) {
			cartListTitleBean_temp.size = tempSize;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible, the cart reloads once if another screen set the
		// ifRefreshCart preference.
		if (!hidden) {
			Boolean ifRefreshCart = SPUtil.getBoolean(context, "ifRefreshCart", false);
			if (ifRefreshCart) {
				SPUtil.putBoolean(context, "ifRefreshCart", false);
				getCartData();
			}
		}
	}

}
