/*
 * Renders each goods entry on an order confirmation list: picture, name, spec text, price,
 * quantity, stock warning, coupon and sweet-money deductions, shipping fee, subtotal, amount
 * payable and a note field. Most actions are not handled here. Add, reduce, shop coupon and the
 * sweet-money check each post a message to the owner's Handler with the row position in obj. A row
 * tap opens goods detail through OrderManageUtils, and note text is written straight into the
 * entity's orderPost. Rows are recycled through a ViewHolder kept in the convertView tag, so each
 * bind must reset every view it touches. fromCart hides the quantity controls, and isFirst and
 * isLast switch on the ll_title and ll_items sections.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.BalanceGoodsBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.OrderManageUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BalanceAdapter extends BaseAdapter {

	private Context context;
	private List<BalanceGoodsBean.MallGoodsEntity> list;
	private Handler handler;
	/**
	 * Formats money with two decimals, e.g. 2.5 becomes "2.50".
	 */
	private final DecimalFormat decimalFormat;
	private final OrderManageUtils orderManageUtils;
	/**
	 * what codes posted to the handler. ADD, REDUCE, COUPON_SHOP and SWEEP_MONEY_CHECKED carry the
	 * row position in obj, while NONE_INVENTORY is posted as an empty message.
	 */
	public final static int NONE_INVENTORY=1;
	public final static int COUPON_SHOP=2;
	public final static int COUPON_UNIITOWN=3;
	public final static int SWEEP_MONEY_CHECKED=4;
	public final static int ADD=5;
	public final static int REDUCE=6;
	/**
	 * When true, the add/reduce quantity controls are hidden and no listeners are attached to
	 * them.
	 */
	private boolean fromCart;

	
	
	public BalanceAdapter(Handler handler, Context context, List<BalanceGoodsBean.MallGoodsEntity> list, boolean fromCart) {
		this.handler=handler;
		this.context = context;
		this.list = list;
		this.fromCart = fromCart;
		decimalFormat = new DecimalFormat("0.00");
		orderManageUtils = new OrderManageUtils();
	}

	@Override
	public int getCount() {
		return list.size();
	}
	

	/**
	 * Both overrides defer to BaseAdapter, so all rows share one view type and the one layout
	 * inflated below.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}


	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and everything below overwrites its previous contents.
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.listview_item_balance, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(position);
		// Tags name each view by row position, e.g. "cb_check_shop3" for row 3, so the checkbox
		// and note field can be found by tag.
		holder.cb_check_shop.setTag("cb_check_shop"+position);
		holder.et_des.setTag("et_des"+position);
		String coupon_shop_money = mallGoodsEntity.coupon_shop_money;
		String coupon_uniitown_money = mallGoodsEntity.coupon_uniitown_money;
		// A missing coupon amount is shown as a zero deduction rather than left blank.
		if (coupon_shop_money==null) {
			holder.tv_coupon_shop.setText("-￥0.00");
		}else{
			holder.tv_coupon_shop.setText("-￥"+coupon_shop_money);
		}
		
		
		if (coupon_uniitown_money==null) {
			holder.tv_coupon_uniitown.setText("-￥0.00");
		}else{
			holder.tv_coupon_uniitown.setText("-￥"+coupon_uniitown_money);
		}
		
		
		
		String userSweetMony = mallGoodsEntity.useSweetMoney;
		String totalSweetMony = mallGoodsEntity.totalSweetMoney;
		// Shows e.g. (现有120糖币最多抵扣50糖币) for totalSweetMoney "120" and useSweetMoney "50".
		holder.tv_sweep_des.setText("(现有"+totalSweetMony+"糖币最多抵扣"+userSweetMony+"糖币)");
		boolean sweetIsChecked = mallGoodsEntity.sweetIsChecked;
		if (sweetIsChecked) {
			holder.cb_check_shop.setChecked(true);
			// Sweet money converts at 10 to 1: useSweetMoney "25" gives 2.5, shown as -￥2.50.
			// useSweetMoney must parse as a number whenever sweetIsChecked is true.
			double money = Double.parseDouble(userSweetMony)/10;
			holder.tv_sweep_money.setText("-￥"+decimalFormat.format(money));
		}else{
			holder.cb_check_shop.setChecked(false);
			holder.tv_sweep_money.setText("-￥0.00");
		}
		// Read before the fromCart branch because the label and stock check below also use it.
		// mallGoodsSpec and its mallCart must both be non-null.
		String quantity = mallGoodsEntity.mallGoodsSpec.mallCart.quantity;
		if (fromCart) {
			holder.ll_quantity.setVisibility(View.GONE);
		}else{
			holder.ll_quantity.setVisibility(View.VISIBLE);
			// Listeners are set again on every bind so that the captured position matches the row
			// now shown in this recycled view.
			holder.add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what=ADD;
					msg.obj=position;
					handler.sendMessage(msg);
				}

				
			});
			holder.reduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what=REDUCE;
					msg.obj=position;
					handler.sendMessage(msg);
				}

			});
			// A null quantity is shown as 1.
			if (quantity!=null) {
				holder.tv_count.setText(quantity);
			}else{
				holder.tv_count.setText("1");
			}
		}
		if (mallGoodsEntity.isFirst) {
			holder.view_title.setVisibility(View.VISIBLE);
		}else{
			holder.view_title.setVisibility(View.GONE);
		}
		if (mallGoodsEntity.isLast) {
			holder.view_items.setVisibility(View.VISIBLE);
		}else{
			holder.view_items.setVisibility(View.GONE);
		}

		String picUrl = mallGoodsEntity.mallGoodsSpec.examplePic;
		String goodsName = mallGoodsEntity.name;
		String price = mallGoodsEntity.mallGoodsSpec.platformPrice;
		String totalPrice = mallGoodsEntity.totalPrice;
		String inventory = mallGoodsEntity.mallGoodsSpec.inventory;
		String loggisticsFee = mallGoodsEntity.logisticsAmount;
		String sendTime = mallGoodsEntity.delTime;
		holder.tv_send_time.setText(sendTime);
		if (quantity!=null) {
			holder.tv_quantity.setText("×"+quantity);
		}else{
			holder.tv_quantity.setText("×1");
		}

		// Stock passes only when quantity ≤ inventory and inventory is nonzero. Quantity 2 with
		// inventory 5 hides the warning, while inventory 0 or quantity 6 shows it. A missing
		// quantity or inventory also shows it. NONE_INVENTORY is posted on every bind that shows
		// the warning, so the handler can get it repeatedly for the same row while scrolling.
		if (quantity!=null&&inventory!=null) {
			long quantity_goods = Long.parseLong(quantity);
			long inventory_goods = Long.parseLong(inventory);
			if (quantity_goods<=inventory_goods&&inventory_goods!=0) {
				holder.tv_none.setVisibility(View.GONE);

			}else{
				holder.tv_none.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(NONE_INVENTORY);
			}
		}else {
			holder.tv_none.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(NONE_INVENTORY);
		}
		//加载网络图片
		if (picUrl!=null&&!picUrl.equals(holder.iv_pic.getTag())) {
			BitmapHelper.getBitmapUtils().display(holder.iv_pic,picUrl);
			holder.iv_pic.setTag(picUrl);
		}
		holder.tv_name.setText(goodsName);

		if (price!=null) {
			String format = decimalFormat.format(Double.parseDouble(price));
			holder.tv_price.setText("￥"+format);
		}else{
			holder.tv_price.setText("￥0.00");
		}
		// Each missing amount counts as 0. With totalPrice "100", fee "10", sweet 2.5, shop coupon
		// "5" and platform coupon "3", payable is 100+10−2.5−5−3 = 99.50 and the subtotal line
		// shows 110.00.
		double orderPrice=0.00;
		if (totalPrice!=null) {
			orderPrice = Double.parseDouble(totalPrice);
		}
		double logistics=0.00;
		if (loggisticsFee!=null) {
			logistics = Double.parseDouble(loggisticsFee);
		}
		double sweep_money = 0.0;
		if (sweetIsChecked) {
			 sweep_money = Double.parseDouble(userSweetMony)/10;
		}
		double coupon_shop_money_d=0.0;
		double coupon_uniitown_money_d=0.0;
		if (coupon_shop_money!=null) {
			 coupon_shop_money_d = Double.parseDouble(coupon_shop_money);
		}
		if (coupon_uniitown_money!=null) {
			 coupon_uniitown_money_d = Double.parseDouble(coupon_uniitown_money);
		}
		
		double should_pay = orderPrice+logistics-sweep_money-coupon_shop_money_d-coupon_uniitown_money_d;
		holder.tv_pay_price.setText("￥"+decimalFormat.format(should_pay));
		holder.tv_total_price.setText("￥"+decimalFormat.format(orderPrice+logistics));
		// Only null or the exact string "0" shows 免运费; any other value, e.g. "12", shows 运费
		// 12.00元.
		if (loggisticsFee==null||"0".equals(loggisticsFee)) {
			holder.tv_logistics_fee.setText("免运费");
		}else{
			holder.tv_logistics_fee.setText("运费 "+decimalFormat.format(logistics)+"元");
		}
		// Joins spec pairs with ";" between them and none after the last, e.g. color:red;size:L.
		// When the list is null, tv_spec keeps its earlier text.
		List<BalanceGoodsBean.MallGoodsSpecNamesEntity> mallGoodsSpecNames = mallGoodsEntity.mallGoodsSpec.mallGoodsSpecNames;
		if (mallGoodsSpecNames!=null) {
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < mallGoodsSpecNames.size(); i++) {
				BalanceGoodsBean.MallGoodsSpecNamesEntity mallGoodsSpecNamesEntity = mallGoodsSpecNames.get(i);
				String name = mallGoodsSpecNamesEntity.name;
				String value = mallGoodsSpecNamesEntity.value;
				if (i!=mallGoodsSpecNames.size()-1) {
					stringBuffer.append(name).append(":").append(value).append(";");
				}else{
					stringBuffer.append(name).append(":").append(value);
				}
			}
			holder.tv_spec.setText(stringBuffer.toString());
		}
		holder.coupon_shopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Message msg = Message.obtain();
				msg.what=COUPON_SHOP;
				msg.obj=position;
				handler.sendMessage(msg);
			}
		});
		// coupon_uniitown_money_isClick switches the platform coupon line between the highlight
		// colour with a red arrow and the plain colour with the grey arrow.
		if (mallGoodsEntity.coupon_uniitown_money_isClick) {
			holder.tv_coupon_uniitown.setTextColor(context.getResources().getColor(R.color.shop_main_color));
			holder.iv_coupon_uniitown.setImageResource(R.drawable.iv_goto_red);
		}else{
			holder.tv_coupon_uniitown.setTextColor(context.getResources().getColor(R.color.textcolor4));
			holder.iv_coupon_uniitown.setImageResource(R.drawable.iv_goto);
		}
		holder.cb_check_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Message msg = Message.obtain();
				msg.what=SWEEP_MONEY_CHECKED;
				msg.obj=position;
				handler.sendMessage(msg);
			}
		});
		holder.ll_goods_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entity is read at click time, and the detail page opens only when it has a
				// spec, using the spec id and goods id.
				BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(position);
				if (mallGoodsEntity.mallGoodsSpec != null) {
					String specId = mallGoodsEntity.mallGoodsSpec.id;
					String goodsId = mallGoodsEntity.id;
					orderManageUtils.lookGoodsDetail(context,specId,goodsId);
				}
			}
		});
		// The watcher from the row's previous bind is removed first. Otherwise typing would also
		// write into the entity of the position this view showed before.
		if (holder.desWatcher!=null) {
			holder.et_des.removeTextChangedListener(holder.desWatcher);
		}
		// Stores trimmed text on each change, so "  gift  " is saved as "gift".
		holder.desWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(position);
				mallGoodsEntity.orderPost=s.toString().trim();
			}
		};
		holder.et_des.addTextChangedListener(holder.desWatcher);

		return convertView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only once per inflated row.
	 */
	static class ViewHolder{
		public View ll_goods_item;
		public EditText et_des;
		public TextWatcher desWatcher;
		public CheckBox cb_check_shop;
		public View ll_quantity;
		public View reduce;
		public TextView tv_count;
		public View add;
		public TextView tv_pay_price;

		/**
		 * Private, so holders are made only through getHolder, which also stores them on the row.
		 */
		private ViewHolder(View convertView) {
			view_title = convertView.findViewById(R.id.ll_title);
			view_items = convertView.findViewById(R.id.ll_items);
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
			tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
			tv_none = (TextView) convertView.findViewById(R.id.tv_none);
			tv_coupon_shop = (TextView) convertView.findViewById(R.id.tv_coupon_shop);
			tv_coupon_uniitown = (TextView) convertView.findViewById(R.id.tv_coupon_uniitown);
			tv_sweep_des = (TextView) convertView.findViewById(R.id.tv_sweep_des);
			tv_sweep_money = (TextView) convertView.findViewById(R.id.tv_sweep_money);
			tv_logistics_fee = (TextView) convertView.findViewById(R.id.tv_logistics_fee);
			tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
			tv_pay_price = (TextView) convertView.findViewById(R.id.tv_pay_price);
			coupon_shopView = convertView.findViewById(R.id.coupon_shop);
			ll_quantity = convertView.findViewById(R.id.ll_quantity);
			add = convertView.findViewById(R.id.add);
			reduce = convertView.findViewById(R.id.reduce);
			tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			cb_check_shop = (CheckBox) convertView.findViewById(R.id.cb_check_sweep);
			iv_coupon_shop = (ImageView) convertView.findViewById(R.id.iv_coupon_shop);
			iv_coupon_uniitown = (ImageView) convertView.findViewById(R.id.iv_coupon_uniitown);
			ll_goods_item = convertView.findViewById(R.id.ll_goods_item);
			et_des = (EditText) convertView.findViewById(R.id.et_des);
		}

		/**
		 * Returns the holder stored in the row's tag and creates and stores one on first use. The
		 * row's own tag must therefore be used only for the holder.
		 */
		public static ViewHolder getHolder(View convertView){
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder==null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
		public TextView tv_total_price;
		public TextView tv_none;
		public TextView tv_sweep_des;
		public TextView tv_sweep_money;
		public View view_title;
		public View view_items;
		public TextView tv_send_time;
		public ImageView iv_pic;
		public TextView tv_name;
		public TextView tv_spec;
		public TextView tv_price;
		public TextView tv_quantity;
		public TextView tv_coupon_shop;
		public TextView tv_coupon_uniitown;
		public TextView tv_logistics_fee;
		public View coupon_shopView;
		public ImageView iv_coupon_shop;
		public ImageView iv_coupon_uniitown;
	}
}
