/*
 * Shows a customer's virtual orders in a ListView, from one flat list that mixes three row kinds.
 * Each order contributes a top row (store, goods, status), coupon rows and a bottom row (totals
 * and action buttons). getItemViewType picks the row kind from the item's class, and getView
 * inflates the matching layout and hands it to initTop, initCoupon or initBottom through a
 * ViewHolder cached on the view. Clicks open OrderDetailActivity, post LOOK_QR_COUPON with the row
 * position to the handler, or call OrderManageUtils. A successful delete or cancel posts
 * UPDATE_LIST to the same handler so its owner can reload the list.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.OrderDetailActivity;
import com.selnevik.firemall.bean.OrderVirtualBottomBean;
import com.selnevik.firemall.bean.OrderVirtualCouponBean;
import com.selnevik.firemall.bean.OrderVirtualTopBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.OrderManageUtils;
import com.selnevik.firemall.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 虚拟订单页面的适配
 */
public class OrderVirtualAdapter extends BaseAdapter {

	/** 更新订单列表 */
	public static final int UPDATE_LIST = 1;

	/** 查看优惠券二维码 */
	public static final int LOOK_QR_COUPON = 2;

	/**
	 * The activity is used to inflate layouts, read colours and start OrderDetailActivity.
	 */
	private Activity context;
	/**
	 * The caller's list is kept as given and indexed directly by position. Any item that is
	 * neither a top bean nor a coupon bean is treated as a bottom row and cast to
	 * OrderVirtualBottomBean.
	 */
	private List<Object> list;
	/**
	 * Receives UPDATE_LIST from order-status callbacks and LOOK_QR_COUPON from coupon clicks. It
	 * must be non-null before any such event fires.
	 */
	private Handler handler;
	/**
	 * Both formatters are built once and reused for every row bind.
	 */
	private final DecimalFormat decimalFormat;
	private final SimpleDateFormat simpleDateFormat;
	private OrderManageUtils orderManageUtils;

	public OrderVirtualAdapter(Handler handler_up, Activity context,
			List<Object> list) {
		this.handler = handler_up;
		this.context = context;
		this.list = list;
		this.decimalFormat = new DecimalFormat("0.00");
		this.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// One OrderManageUtils and one listener serve every row. Each delete or cancel started
		// from any bottom row reports back through this single callback.
		this.orderManageUtils = new OrderManageUtils(context);
		orderManageUtils
				.setOnOrderStatusChangedListener(new OrderManageUtils.OnOrderStatusChangedListener() {
					@Override
					public void onDeleteSuccess() {
						// 删除成功后通知刷新列表
						handler.sendEmptyMessage(UPDATE_LIST);
					}
					@Override
					public void onCancelSuccess() {
						// A cancel refreshes the list the same way a delete does. The adapter
						// never edits the list itself, so the handler's owner must reload it.
						handler.sendEmptyMessage(UPDATE_LIST);
					}
				});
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

	@Override
	public int getItemViewType(int position) {
		Object object = list.get(position);
		// A top bean maps to 0 and a coupon bean maps to 1. Every other object maps to 2, the
		// bottom row.
		return object instanceof OrderVirtualTopBean ? 0 : object instanceof OrderVirtualCouponBean ? 1 : 2;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns. ListView recycles
		// views per type, so a non-null convertView always comes from the same layout as the row
		// being bound.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		if (itemViewType == 0) {
			// Only a null convertView is inflated. A recycled view already holds this type's
			// layout and its cached ViewHolder.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_ordervirtual_top, null);
			}
			ViewHolder holder = ViewHolder.getHolder(convertView);
			initTop(holder, position);
		} else if (itemViewType == 1) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_ordervirtual_coupon, null);
			}
			ViewHolder holder = ViewHolder.getHolder(convertView);
			initCoupon(holder, position);
		} else {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_ordervirtual_bottom, null);
			}
			ViewHolder holder = ViewHolder.getHolder(convertView);
			initBottom(holder, position);
		}
		return convertView;
	}

	/** 初始化顶部数据 */
	private void initTop(ViewHolder holder, final int position) {
		OrderVirtualTopBean orderVirtualTopBean = (OrderVirtualTopBean) list
				.get(position);
		boolean isShowVirtualCoupon = orderVirtualTopBean.isShowVirtualCoupon; // 是否显示虚拟凭证

		String shopType = orderVirtualTopBean.storeType;// 店铺类型
		// Only "0" and "1" get their own icon. Any other value, including null, falls to the third
		// icon.
		if ("0".equals(shopType)) {
			holder.iv_shop_type.setImageResource(R.drawable.iv_shop_first);
		} else if ("1".equals(shopType)) {
			holder.iv_shop_type.setImageResource(R.drawable.iv_shop_second);
		} else {
			holder.iv_shop_type.setImageResource(R.drawable.iv_shop_third);
		}
		holder.tv_shopname.setText(orderVirtualTopBean.storeName);// 店铺名称

		String orderStatus = orderVirtualTopBean.orderStatus;// 订单状态
		// Statuses "0", "1", "2" and unknown statuses hide the virtual title; "3" and "4" show it
		// only when isShowVirtualCoupon is set.
		if ("0".equals(orderStatus)) { // 待付款。。。  未支付
			holder.tv_status.setText("待付款");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.shop_main_color));
			holder.tv_virtual_title.setVisibility(View.GONE);//虚拟凭证布局
		} else if ("1".equals(orderStatus)) {// 待发货
			holder.tv_status.setText("待发货");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.progress_color_default));
			holder.tv_virtual_title.setVisibility(View.GONE);
		} else if ("2".equals(orderStatus)) {// 待收货
			holder.tv_status.setText("待收货");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.shop_main_color2));
			holder.tv_virtual_title.setVisibility(View.GONE);
		} else if ("3".equals(orderStatus)) {// 完成
			holder.tv_status.setText("已完成");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.tang_reduce));
			if (isShowVirtualCoupon) {
				holder.tv_virtual_title.setVisibility(View.VISIBLE);
			} else {
				holder.tv_virtual_title.setVisibility(View.GONE);
			}
		} else if ("4".equals(orderStatus)) {// 已关闭
			holder.tv_status.setText("已关闭");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.result_points));
			if (isShowVirtualCoupon) {
				holder.tv_virtual_title.setVisibility(View.VISIBLE);
			} else {
				holder.tv_virtual_title.setVisibility(View.GONE);
			}
		} else {
			holder.tv_status.setText("待处理...");
			holder.tv_status.setTextColor(context.getResources().getColor(
					R.color.result_points));
			holder.tv_virtual_title.setVisibility(View.GONE);
		}

		String picUrl = orderVirtualTopBean.picUrl;// 商品图片
		String goodsName = orderVirtualTopBean.goodsName;// 商品名称
		String marketPrice = orderVirtualTopBean.marketPrice; // 市场价格
		String platformPrice = orderVirtualTopBean.platformPrice;// 平台价格
		String quantity = orderVirtualTopBean.quantity;// 购买数量

		// The tag records the URL currently shown. A recycled view that already displays this URL
		// is not reloaded. A null picUrl leaves the image and tag unchanged.
		if (picUrl != null && !picUrl.equals(holder.iv_pic.getTag())) {
			BitmapHelper.getBitmapUtils().display(holder.iv_pic, picUrl);
			holder.iv_pic.setTag(picUrl);
		}

		holder.tv_name.setText(goodsName);// 商品名称

		// A missing price is shown as 0.00. A non-numeric string makes Double.parseDouble throw
		// NumberFormatException.
		if (marketPrice == null)
			marketPrice = "0.00";
		if (platformPrice == null)
			platformPrice = "0.00";
		holder.tv_platform_price.setText("￥"
				+ decimalFormat.format(Double.parseDouble(platformPrice))); // 平台价格
		// For example, "99" becomes "￥99.00" and "12.5" becomes "￥12.50".
		marketPrice = "￥"
				+ decimalFormat.format(Double.parseDouble(marketPrice)); // 市场价格
		SpannableString sp = new SpannableString(marketPrice);
		StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
		// Both spans cover the whole string, currency sign included, so the market price is greyed
		// and struck through end to end.
		sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.textcolor4)), 0, marketPrice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(strikethroughSpan, 0, marketPrice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_market_price.setText(sp);
		holder.tv_quantity.setText("×" + quantity);// 数量
		// The listener is replaced on every bind. It reads list.get(position) again at click time,
		// so it acts on whatever item sits at that index when tapped.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击某一项根据订单id传到订单详情里面
				OrderVirtualTopBean orderVirtualTopBean = (OrderVirtualTopBean) list
						.get(position);
				String orderId = orderVirtualTopBean.orderId;
				// The detail screen receives the id under "orderId" and the flag "fromVirtual" set
				// to true. A null id only shows a toast.
				if (orderId != null) {
					context.startActivity(new Intent(context,
							OrderDetailActivity.class)
							.putExtra("orderId", orderId)
							.putExtra("fromVirtual", true));
				} else {
					ToastUtils.showToast("订单不存在");
				}
			}
		});
	}

	/** 初始化中间优惠券部分 */
	private void initCoupon(ViewHolder holder, final int position) {
		OrderVirtualCouponBean orderVirtualCouponBean = (OrderVirtualCouponBean) list
				.get(position);
		String couponCode = orderVirtualCouponBean.couponCode; // 优惠卷编号
		String couponEndTime = orderVirtualCouponBean.couponEndTime;// 失效时间 毫秒数
		String couponStatus = orderVirtualCouponBean.couponStatus;// 优惠券状态 (status) 0:未使用；1:已使用
		String couponUrl = orderVirtualCouponBean.couponUrl;
		// couponEndTime holds epoch milliseconds as a string. It is parsed with Long.parseLong,
		// shown as year-month-day and followed by "到期". A non-numeric value throws
		// NumberFormatException.
		if (couponEndTime != null) {
			holder.tv_end_time.setText(simpleDateFormat.format(new Date(Long
					.parseLong(couponEndTime)))
					+ "到期");
		} else {
			holder.tv_end_time.setText("");
		}
		// Only "0" counts as unused. Any other value, including null, shows "已使用".
		if ("0".equals(couponStatus)) {
			holder.tv_use_status.setText("未使用");
		} else {
			holder.tv_use_status.setText("已使用");
		}
		holder.tv_coupon_code.setText(couponCode);// 编号

		// A null URL clears both the image and the tag. That keeps a recycled row from showing the
		// previous coupon's picture, and it makes the next non-null URL load again.
		if (couponUrl != null
				&& !couponUrl.equals(holder.iv_coupon_url.getTag())) {
			BitmapHelper.getBitmapUtils()
					.display(holder.iv_coupon_url, couponUrl);
			holder.iv_coupon_url.setTag(couponUrl);
		} else if (couponUrl == null) {
			holder.iv_coupon_url.setImageDrawable(null);
			holder.iv_coupon_url.setTag(null);
		}
		holder.ll_look_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看二维码
				Message msg = Message.obtain();
				// The position is autoboxed into an Integer in obj. The receiver must index the
				// same list to find which coupon's QR code to show.
				msg.obj = position;
				msg.what = LOOK_QR_COUPON;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 初始化底部
	 */
	private void initBottom(ViewHolder holder, final int position) {
		OrderVirtualBottomBean orderVirtualBottomBean = (OrderVirtualBottomBean) list
				.get(position);
		String orderStatus = orderVirtualBottomBean.orderStatus;// 订单状态
		String quantity = orderVirtualBottomBean.quantity;// 商品件数
		String totalPrice = orderVirtualBottomBean.totalPrice;// 合计
		String commentStatus = orderVirtualBottomBean.commentStatus;// 评价状态
		holder.tv_total_quantity.setText("共" + quantity + "件商品");
		if (totalPrice == null) {
			totalPrice = "0.00";
		}
		// A null total shows as 0.00, and "35" shows as "合计:￥35.00".
		String format = decimalFormat.format(Double.parseDouble(totalPrice));
		holder.tv_total_price.setText("合计:￥" + format);

		// Status drives three buttons. Button 0 deletes, button 1 cancels or shows logistics, and
		// button 2 pays, confirms receipt or opens the review. Each branch sets visibility
		// explicitly because the views are recycled.
		if ("0".equals(orderStatus)) { // 0代付款
			holder.tv_contronller1.setText("取消订单");
			holder.tv_contronller2.setText("付款");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.GONE);
			holder.tv_contronller1.setVisibility(View.VISIBLE);
			holder.tv_contronller2.setVisibility(View.VISIBLE);
		} else if ("1".equals(orderStatus)) { // 1 代发货
			// Status "1" hides the whole button row. The inner buttons keep the text and
			// visibility of their previous bind, but they cannot be seen.
			holder.ll_button.setVisibility(View.GONE);
		} else if ("2".equals(orderStatus)) { // 2代收货
			holder.tv_contronller1.setText("查看物流");
			holder.tv_contronller2.setText("确认收货");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.GONE);
			holder.tv_contronller1.setVisibility(View.VISIBLE);
			holder.tv_contronller2.setVisibility(View.VISIBLE);
		} else if ("3".equals(orderStatus)) { // 3完成
			holder.tv_contronller0.setText("删除订单");
			holder.tv_contronller1.setText("查看物流");
			holder.tv_contronller2.setText("评价");
			holder.ll_button.setVisibility(View.VISIBLE);
			holder.tv_contronller0.setVisibility(View.VISIBLE);
			holder.tv_contronller1.setVisibility(View.GONE);
			// In status "3", commentStatus "1" hides the review button, leaving only "删除订单". Any
			// other value keeps the review button visible.
			if("1".equals(commentStatus)){
				holder.tv_contronller2.setVisibility(View.GONE);  //已评价
			}else{
				holder.tv_contronller2.setVisibility(View.VISIBLE);
			}
		} else if ("4".equals(orderStatus)) {// 已关闭的 可删除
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
		// This listener is attached even when the button is hidden. It deletes whatever order sits
		// at this position when clicked.
		holder.tv_contronller0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除订单
				OrderVirtualBottomBean orderVirtualBottomBean = (OrderVirtualBottomBean) list
						.get(position);
				String orderId = orderVirtualBottomBean.orderId;// 订单id
				orderManageUtils.deleteOrder(orderId);
			}
		});
		holder.tv_contronller1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 取消订单    2、3 查看物流
				OrderVirtualBottomBean orderVirtualBottomBean = (OrderVirtualBottomBean) list
						.get(position);
				String orderStatus = orderVirtualBottomBean.orderStatus;// 订单状态 
				String orderId = orderVirtualBottomBean.orderId;// 订单id
				// The status is re-read at click time, so the action matches the current bean
				// rather than the one bound earlier. Statuses other than 0, 2 and 3 do nothing.
				if ("0".equals(orderStatus)) { // 取消订单
					orderManageUtils.cancelOrder(orderId);
				} else if ("2".equals(orderStatus)
						|| "3".equals(orderStatus)) { // 订单状态为待收货和待完成
					orderManageUtils.lookLogisticsDetail(orderId);
				}
			}
		});
		holder.tv_contronller2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 付款    2 确认收货    3 评价
				OrderVirtualBottomBean orderVirtualBottomBean = (OrderVirtualBottomBean) list
						.get(position);
				String orderStatus = orderVirtualBottomBean.orderStatus;// 订单状态
				String orderId = orderVirtualBottomBean.orderId;// 订单id
				// Same click-time lookup as button 1. Statuses 1 and 4, and unknown ones, do
				// nothing.
				if ("0".equals(orderStatus)) {// 付款
					orderManageUtils.pay(orderId);
				} else if ("2".equals(orderStatus)) { // 确认收货
					orderManageUtils.confrimOrder(orderId);
				} else if ("3".equals(orderStatus)) { // 评价
					orderManageUtils.comment(orderId);
				} 
			}
		});
	}

	/**
	 * One holder type covers all three row layouts. Fields whose ids are absent from the inflated
	 * layout are null from findViewById, so each init method touches only its own layout's fields.
	 */
	static class ViewHolder {
		/**
		 * 顶部相关的ui
		 */
		public TextView tv_shopname, tv_status, tv_name, tv_platform_price,
				tv_market_price, tv_quantity, tv_virtual_title;
		public ImageView iv_shop_type, iv_pic;

		public View ll_shop, root;

		/**
		 * 中间虚拟凭证相关
		 */
		public TextView tv_end_time, tv_use_status, tv_coupon_code;
		public ImageView iv_coupon_url;
		public View ll_look_coupon;
		/**
		 * 底部相关的ui
		 */
		public TextView tv_total_quantity, tv_total_price, tv_logistics_fee,
				tv_contronller0, tv_contronller1, tv_contronller2;
		public View ll_button;

		private ViewHolder(View convertView) {
			tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			ll_shop = convertView.findViewById(R.id.ll_shop);
			iv_shop_type = (ImageView) convertView
					.findViewById(R.id.iv_shop_type);
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_platform_price = (TextView) convertView
					.findViewById(R.id.tv_platform_price);
			tv_market_price = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
			tv_virtual_title = (TextView) convertView
					.findViewById(R.id.tv_virtual_title);

			root = convertView.findViewById(R.id.root);

			tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			tv_use_status = (TextView) convertView
					.findViewById(R.id.tv_use_status);
			tv_coupon_code = (TextView) convertView
					.findViewById(R.id.tv_coupon_code);
			iv_coupon_url = (ImageView) convertView
					.findViewById(R.id.iv_coupon_url);
			ll_look_coupon = convertView.findViewById(R.id.ll_look_coupon);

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
		 * The holder is built once per inflated view and stored in the view's tag. Later binds of
		 * a recycled view skip all findViewById calls.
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
