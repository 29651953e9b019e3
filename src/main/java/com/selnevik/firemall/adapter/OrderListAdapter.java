/*
 * Renders a mixed list of order rows with three view types: shop-and-status header beans, goods
 * beans and bottom beans holding the address, totals and action buttons. getItemViewType picks the
 * type from each element's class, and getView inflates the matching layout and hands it to one of
 * three binders. A single ViewHolder class serves all three layouts. Bottom-row buttons pass the
 * order id to OrderManageUtils according to orderStatus. When a delete or cancel succeeds,
 * UPDATE_LIST is sent to the caller's Handler.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.OrderDetailActivity;
import com.selnevik.firemall.bean.OrderListBottomBean;
import com.selnevik.firemall.bean.OrderListGoodsBean;
import com.selnevik.firemall.bean.OrderListTopBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.OrderManageUtils;
import com.selnevik.firemall.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private final Activity context;
	/**
	 * Holds the caller's list reference, so the caller's later edits to that list are what
	 * getCount and the binders see.
	 */
	private final List<Object> list;
	/**
	 * Receives UPDATE_LIST from the status listener; the adapter never reloads its list itself.
	 */
	private final Handler handler;
	/**
	 * Pattern "0.00" pads or rounds to two decimals, e.g. 12.5 becomes "12.50".
	 */
	private final DecimalFormat decimalFormat;
	private final OrderManageUtils orderManageUtils;

	public OrderListAdapter(Handler handler, Activity context,
			List<Object> list) {
		super();
		this.handler = handler;
		this.context = context;
		this.list = list;
		decimalFormat = new DecimalFormat("0.00");
		orderManageUtils = new OrderManageUtils(context);
		// One listener for the shared OrderManageUtils, so every delete or cancel started from any
		// bottom row ends in the same UPDATE_LIST message.
		orderManageUtils
				.setOnOrderStatusChangedListener(new OrderManageUtils.OnOrderStatusChangedListener() {

					@Override
					public void onDeleteSuccess() {
						handler.sendEmptyMessage(UPDATE_LIST);
					}

					@Override
					public void onCancelSuccess() {
						handler.sendEmptyMessage(UPDATE_LIST);
					}
				});
	}

	@Override
	public int getItemViewType(int position) {
		Object object = list.get(position);
		if (object instanceof OrderListTopBean) {
			return 0;
		} else if (object instanceof OrderListGoodsBean) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The message 'what' value posted to the handler after a successful delete or cancel.
	 */
	public static final int UPDATE_LIST = 1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is inflated only when null; a non-null one already has this type's layout
		// because recycling is split by view type.
		int itemViewType = getItemViewType(position);
		if (itemViewType == 0) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_top_order, null);
			}
			ViewHolder holder = ViewHolder.getHolder(convertView);
			initTop(holder, position);
		} else if (itemViewType == 1) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_goods_order, null);
			}
			ViewHolder holder = ViewHolder.getHolder(convertView);
			initGoods(holder, position);
		} else {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_bottom_order, null);
			}
			ViewHolder holder = ViewHolder.getHolder(convertView);
			initBottom(holder, position);
		}
		return convertView;
	}

	/**
	 * Binds the summary row and rewires its three buttons; every branch sets button visibility
	 * because a recycled row may still show another status's buttons.
	 */
	private void initBottom(ViewHolder holder, final int position) {
		OrderListBottomBean orderListBottomBean = (OrderListBottomBean) list
				.get(position);
		String  isFicti= orderListBottomBean.isFicti;
		String orderStatus = orderListBottomBean.orderStatus;
		boolean ifShowComment = orderListBottomBean.ifShowComment;
		String receiverName = orderListBottomBean.name;
		String phone = orderListBottomBean.phone;
		String province = orderListBottomBean.province;
		String city = orderListBottomBean.city;
		String area = orderListBottomBean.area;
		String address = orderListBottomBean.address;
		String totalQuantity = orderListBottomBean.totalCount;
		String totalPrice = orderListBottomBean.totalPrice;
		String logisticsFee = orderListBottomBean.logisticsFee;
		holder.tv_receiver_name.setText(receiverName);
		holder.tv_phone.setText(phone);
		// Concatenates without separators, e.g. province "A", city "B", area "C", address "D"
		// gives "A省B市CD"; a null part is appended as the text "null".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(province + "省");
		stringBuffer.append(city + "市");
		stringBuffer.append(area);
		stringBuffer.append(address);
		holder.tv_address.setText(stringBuffer.toString());
		holder.tv_total_quantity.setText("共" + totalQuantity + "件商品");
		// A missing total is shown as zero; a non-numeric string would make parseDouble throw
		// NumberFormatException. Example: "12.5" is displayed as "合计:￥12.50".
		if (totalPrice == null)
			totalPrice = "0.00";
		String price = decimalFormat.format(Double.parseDouble(totalPrice));
		holder.tv_total_price.setText("合计:￥" + price);
		if (logisticsFee == null)
			logisticsFee = "0.00";
		String logistics_fee = decimalFormat.format(Double
				.parseDouble(logisticsFee));
		holder.tv_logistics_fee.setText("(含运费￥" + logistics_fee + ")");
		// Status 0 shows cancel and pay, 2 shows logistics and confirm-receipt, 3 shows delete
		// plus optional logistics and comment, and 4 or any other value shows delete only.
		if ("0".equals(orderStatus)) {
			holder.tv_contronller1.setText("取消订单");
			holder.tv_contronller2.setText("付款");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.GONE);
			holder.tv_contronller1.setVisibility(View.VISIBLE);
			holder.tv_contronller2.setVisibility(View.VISIBLE);
		} else if ("1".equals(orderStatus)) {
			// Only the container is hidden here, so the children keep whatever visibility the
			// recycled row last had.
			holder.ll_button.setVisibility(View.GONE);
		} else if ("2".equals(orderStatus)) {
			holder.tv_contronller1.setText("查看物流");
			holder.tv_contronller2.setText("确认收货");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.GONE);
			holder.tv_contronller1.setVisibility(View.VISIBLE);
			holder.tv_contronller2.setVisibility(View.VISIBLE);
		} else if ("3".equals(orderStatus)) {
			holder.tv_contronller0.setText("删除订单");
			holder.tv_contronller1.setText("查看物流");
			holder.tv_contronller2.setText("评价");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.VISIBLE);
			// On completed orders the logistics button appears only when isFicti is "2".
			if("2".equals(isFicti)){
				holder.tv_contronller1.setVisibility(View.VISIBLE);
			}else{
				holder.tv_contronller1.setVisibility(View.GONE);
			}
			if (ifShowComment) {
				holder.tv_contronller2.setVisibility(View.VISIBLE);
			} else {
				holder.tv_contronller2.setVisibility(View.GONE);
			}
		} else if ("4".equals(orderStatus)) {
			holder.tv_contronller0.setText("删除订单");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.VISIBLE);
			holder.tv_contronller1.setVisibility(View.GONE);
			holder.tv_contronller2.setVisibility(View.GONE);
		} else {
			holder.tv_contronller0.setText("删除订单");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.VISIBLE);
			holder.tv_contronller1.setVisibility(View.GONE);
			holder.tv_contronller2.setVisibility(View.GONE);
		}
		// Listeners are rebuilt on every bind and look up the bean again at click time using the
		// captured position, so they act on whatever that list slot then holds.
		holder.tv_contronller0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderListBottomBean orderListBottomBean = (OrderListBottomBean) list
						.get(position);
				String orderId = orderListBottomBean.orderId;
				orderManageUtils.deleteOrder(orderId);
			}
		});
		// The middle button's action follows the same status codes as its label; statuses 1, 4 and
		// others do nothing here, matching the button being hidden for them.
		holder.tv_contronller1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderListBottomBean orderListBottomBean = (OrderListBottomBean) list
						.get(position);
				String orderStatus = orderListBottomBean.orderStatus;
				String orderId = orderListBottomBean.orderId;

				if ("0".equals(orderStatus)) {
					orderManageUtils.cancelOrder(orderId);
				} else if ("1".equals(orderStatus)) {
				} else if ("2".equals(orderStatus)) {
					orderManageUtils.lookLogisticsDetail(orderId);
				} else if ("3".equals(orderStatus)) {
					orderManageUtils.lookLogisticsDetail(orderId);
				} 
			}
		});
		// The right button pays on status 0, confirms receipt on 2 and opens commenting on 3;
		// other statuses fall through with no action.
		holder.tv_contronller2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderListBottomBean orderListBottomBean = (OrderListBottomBean) list
						.get(position);
				String orderStatus = orderListBottomBean.orderStatus;
				String orderId = orderListBottomBean.orderId;

				if ("0".equals(orderStatus)) {
					orderManageUtils.pay(orderId);
				} else if ("2".equals(orderStatus)) {
					orderManageUtils.confrimOrder(orderId);
				} else if ("3".equals(orderStatus)) {
					orderManageUtils.comment(orderId);
				} 
			}
		});
	}

	/**
	 * Binds one goods line: picture, name, prices, quantity, spec and the optional safeguard
	 * badge.
	 */
	private void initGoods(ViewHolder holder, final int position) {
		OrderListGoodsBean orderListGoodsBean = (OrderListGoodsBean) list
				.get(position);
		String picUrl = orderListGoodsBean.picUrl;
		String name = orderListGoodsBean.name;
		String platformPrice = orderListGoodsBean.platformPrice;
		String marketPrice = orderListGoodsBean.marketPrice;
		String quantity = orderListGoodsBean.quantity;
		String specName = orderListGoodsBean.specName;
		String showSeven = orderListGoodsBean.showSeven;

		// The ImageView's tag stores the last URL loaded into it, so a recycled view already
		// showing this picture skips the reload; a null URL leaves the previous image in place.
		if (picUrl != null && !picUrl.equals(holder.iv_pic.getTag())) {
			BitmapHelper.getBitmapUtils().display(holder.iv_pic, picUrl);
			holder.iv_pic.setTag(picUrl);
		}
		holder.tv_name.setText(name);

		// The platform price is shown as the raw string, unlike the market price below, which is
		// reformatted.
		if (platformPrice != null) {
			holder.tv_platform_price.setText("￥" + platformPrice);
		} else {
			holder.tv_platform_price.setText("￥0.00");
		}

		// The market price is formatted, then greyed and struck through over its full length; e.g.
		// "99" becomes "￥99.00" with both spans covering characters 0 to 6.
		if (marketPrice != null) {
			double parseDouble = Double.parseDouble(marketPrice);
			marketPrice = "￥" + decimalFormat.format(parseDouble);
			SpannableString sp = new SpannableString(marketPrice);
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			sp.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.textcolor4)), 0, marketPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(strikethroughSpan, 0, marketPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_market_price.setText(sp);
		} else {
			SpannableString sp = new SpannableString("￥0.00");
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			sp.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.textcolor4)), 0, sp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(strikethroughSpan, 0, sp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_market_price.setText(sp);
		}

		// A null quantity is shown as "×null" through string concatenation.
		holder.tv_quantity.setText("×" + quantity);
		if (specName == null)
			specName = "";
		holder.tv_spec.setText(specName);
		// The safeguard row shows only when showSeven is exactly "0"; null or any other value
		// hides it.
		if("0".equals(showSeven)){
			holder.rl_safe.setVisibility(View.VISIBLE);
		}else{
			holder.rl_safe.setVisibility(View.GONE);
		}
		
		// Tapping a goods row opens OrderDetailActivity with the "orderId" extra, or shows a toast
		// when the bean has no order id.
		holder.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderListGoodsBean orderListGoodsBean = (OrderListGoodsBean) list
						.get(position);
				String orderId = orderListGoodsBean.orderId;
				if (orderId != null) {
					context.startActivity(new Intent(context,
							OrderDetailActivity.class).putExtra("orderId",
							orderId));
				} else {
					ToastUtils.showToast("订单不存在");
				}
			}
		});
	}

	/**
	 * Binds the header row: the shop image is loaded on every bind with no tag check, and the
	 * status code selects both the label and its colour.
	 */
	private void initTop(ViewHolder holder, int position) {
		OrderListTopBean orderListTopBean = (OrderListTopBean) list
				.get(position);
		BitmapHelper.getBitmapUtils().display(holder.iv_shop_type,
				orderListTopBean.projectUrl);
		holder.tv_shopname.setText(orderListTopBean.name);
		String orderStatus = orderListTopBean.orderStatus;
		if ("0".equals(orderStatus)) {
			holder.tv_status.setText("待付款");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.shop_main_color));
		} else if ("1".equals(orderStatus)) {
			holder.tv_status.setText("待发货");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.progress_color_default));
		} else if ("2".equals(orderStatus)) {
			holder.tv_status.setText("待收货");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.shop_main_color2));
		} else if ("3".equals(orderStatus)) {
			holder.tv_status.setText("已完成");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.tang_reduce));
		} else if ("4".equals(orderStatus)) {
			holder.tv_status.setText("已关闭");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.result_points));
		} else {
			holder.tv_status.setText("待处理...");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.result_points));
		}
	}

	/**
	 * One holder type covers all three layouts; findViewById returns null for ids missing from the
	 * current layout, so only the fields of that row's layout can be used.
	 */
	@SuppressWarnings("unused")
	static class ViewHolder {
		public TextView tv_shopname, tv_status, tv_name, tv_spec,
				tv_platform_price, tv_market_price, tv_quantity, tv_safe;

		public TextView tv_receiver_name, tv_phone, tv_address,
				tv_total_quantity, tv_total_price, tv_logistics_fee,
				tv_contronller0, tv_contronller1, tv_contronller2;
		public View ll_shop, rl_safe, rootView, ll_button;
		public ImageView iv_shop_type, iv_pic;

		private ViewHolder(View convertView) {
			tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			ll_shop = convertView.findViewById(R.id.ll_shop);
			iv_shop_type = (ImageView) convertView
					.findViewById(R.id.iv_shop_type);
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
			tv_platform_price = (TextView) convertView
					.findViewById(R.id.tv_platform_price);
			tv_market_price = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
			tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
			rootView = convertView.findViewById(R.id.root);
			rl_safe = convertView.findViewById(R.id.rl_safe);

			tv_receiver_name = (TextView) convertView
					.findViewById(R.id.tv_receiver_name);
			tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			tv_total_quantity = (TextView) convertView
					.findViewById(R.id.tv_total_quantity);
			tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			tv_logistics_fee = (TextView) convertView
					.findViewById(R.id.tv_logistics_fee);
			tv_contronller0 = (TextView) convertView
					.findViewById(R.id.tv_contronller0);
			tv_contronller1 = (TextView) convertView
					.findViewById(R.id.tv_contronller1);
			tv_contronller2 = (TextView) convertView
					.findViewById(R.id.tv_contronller2);
			ll_button = convertView.findViewById(R.id.ll_button);
		}

		/**
		 * A holder is built once per inflated view and kept in its tag, so later binds of that
		 * recycled view skip the findViewById lookups.
		 */
		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
