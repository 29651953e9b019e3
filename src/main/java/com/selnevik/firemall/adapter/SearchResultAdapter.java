/*
 * Binds search results where each list entry holds up to two goods, shown side by side in one row.
 * getView reads the entry's list_goods, fills the left cell from index 0 and the right cell from
 * index 1, and formats prices to two decimals with a struck-through market price. It also marks
 * each good as out of stock or not listed. Add-to-cart taps post a message to the caller's Handler
 * with what set to ADD_CART1 or ADD_CART2 and obj set to the row position, so the Handler's owner
 * does the cart work. Picture taps open goods detail through OrderManageUtils, and ViewHolder
 * keeps each row's views in the view tag.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.SearchResultContentBean;
import com.selnevik.firemall.bean.SearchResultContentBean2;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.OrderManageUtils;
import com.selnevik.firemall.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<SearchResultContentBean2> list;
	private Handler handler;
	/**
	 * The receiver combines this code with the row position in msg.obj to pick list_goods index 0
	 * or 1 of that entry.
	 */
	public static final int  ADD_CART1 = 1;
	public static final int  ADD_CART2 = 2;
	/**
	 * The pattern "0.00" formats 12.5 as "12.50" and 3 as "3.00".
	 */
	private DecimalFormat decimalFormat;
	private final OrderManageUtils orderManageUtils;;

	public SearchResultAdapter(Handler handler,Context context,
			List<SearchResultContentBean2> list_goods_2) {
		this.context = context;
		this.list = list_goods_2;
		this.handler=handler;
		decimalFormat=new DecimalFormat("0.00");
		orderManageUtils = new OrderManageUtils();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
                    R.layout.listview_item_search_result_content, null);
		}
		// The holder is created on a freshly inflated view and reused from the tag on recycled
		// ones.
		ViewHolder holder=ViewHolder.getHolder(convertView);
		SearchResultContentBean2 searchResultContentBean2 = list.get(position);
		List<SearchResultContentBean.DataEntity> list_goods = searchResultContentBean2.list_goods;
		
		// The right cell is hidden first and shown again only when the loop reaches index 1, so a
		// recycled row that held two goods shows no stale second good for a one-good entry.
		holder.iv_pic2.setVisibility(View.INVISIBLE);
		holder.ll_bottom2.setVisibility(View.INVISIBLE);
		
		if(list_goods!=null&&list_goods.size()>0){
			// Only indexes 0 and 1 are drawn; any further goods in list_goods are not shown.
			for(int i=0;i<list_goods.size();i++){
				SearchResultContentBean.DataEntity dataEntity = list_goods.get(i);
				String isShow = dataEntity.mallGoods.isShow;
				//商品库存
				String inventory = dataEntity.inventory;
				String name = dataEntity.mallGoods.name;
				String examplePic = dataEntity.examplePic;
				String platformPrice = dataEntity.platformPrice;
				String marketPrice = dataEntity.marketPrice;//原价
				
				if(i==0){
					GlideUtil.getInstance().display(holder.iv_pic1,examplePic);
					holder.tv_name1.setText(name);
					if(platformPrice!=null){
						platformPrice = "\uffe5"+decimalFormat.format(Double.parseDouble(platformPrice));
						holder.tv_price1.setText(platformPrice);
					}else{
						holder.tv_price1.setText("\uffe50");
					}
					if(marketPrice!=null){
						marketPrice = "\uffe5"+decimalFormat.format(Double.parseDouble(marketPrice));
						SpannableString sp = new SpannableString(marketPrice);
						StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
						sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)),
			                    0, marketPrice.length(),
			                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			            sp.setSpan(strikethroughSpan, 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tv_market_price1.setText(sp);
					}else{
						SpannableString sp = new SpannableString("\uffe50.00");
						StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
						sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)),
			                    0, sp.length(),
			                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			            sp.setSpan(strikethroughSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tv_market_price1.setText(sp);
					}
					
					// For a listed good ("1"), a null or exactly "0" inventory shows iv_nogoods.
					// Any other isShow value, including null, shows iv_noshow. Every branch sets
					// visibility, so recycled rows reset.
					if("1".equals(isShow)){//如果是上架,显示是否售罄
						if(inventory==null||"0".equals(inventory)){
							holder.iv_warn1.setImageResource(R.drawable.iv_nogoods);
							holder.iv_warn1.setVisibility(View.VISIBLE);
						}else{
							holder.iv_warn1.setVisibility(View.INVISIBLE);
						}
					}else{
						holder.iv_warn1.setImageResource(R.drawable.iv_noshow);
						holder.iv_warn1.setVisibility(View.VISIBLE);
					}
				}else if(i==1){
					// These were hidden at the top of getView and are revealed only when a second
					// good exists.
					holder.iv_pic2.setVisibility(View.VISIBLE);
					holder.ll_bottom2.setVisibility(View.VISIBLE);
					
					GlideUtil.getInstance().display(holder.iv_pic2,examplePic);
					holder.tv_name2.setText(name);
					if(platformPrice!=null){
						platformPrice = "\uffe5"+decimalFormat.format(Double.parseDouble(platformPrice));
						holder.tv_price2.setText(platformPrice);
					}else{
						holder.tv_price2.setText("\uffe50");
					}
					if(marketPrice!=null){
						marketPrice = "\uffe5"+decimalFormat.format(Double.parseDouble(marketPrice));
						SpannableString sp = new SpannableString(marketPrice);
						StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
						sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)),
			                    0, marketPrice.length(),
			                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			            sp.setSpan(strikethroughSpan, 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tv_market_price2.setText(sp);
					}else{
						SpannableString sp = new SpannableString("\uffe50.00");
						StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
						sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)),
			                    0, sp.length(),
			                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			            sp.setSpan(strikethroughSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tv_market_price2.setText(sp);
					}
					
					//如果商品已下架,显示商品已下架图标
					if("1".equals(isShow)){
						if(inventory==null||"0".equals(inventory)){
							holder.iv_warn2.setImageResource(R.drawable.iv_nogoods);
							holder.iv_warn2.setVisibility(View.VISIBLE);
						}else{
							holder.iv_warn2.setVisibility(View.INVISIBLE);
						}
					}else{
						holder.iv_warn2.setImageResource(R.drawable.iv_noshow);
						holder.iv_warn2.setVisibility(View.VISIBLE);
					}
				
				}
			}
		}
		
		//添加购物车事件1
		holder.iv_addcart1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads the list when tapped, not when bound, using the captured row
				// position; listeners are replaced on each bind, so a recycled view never keeps an
				// older position.
				SearchResultContentBean.DataEntity dataEntity = list.get(position).list_goods.get(0);
				String isShow = dataEntity.mallGoods.isShow;
				// Only listed goods post a message; Message.obtain takes one from the shared pool,
				// and obj boxes the position as an Integer.
				if("1".equals(isShow)){
					Message msg = Message.obtain();
					msg.what=ADD_CART1;
					msg.obj=position;
					handler.sendMessage(msg);
				}else{
					ToastUtils.showToast("商品已下架");
				}
			}
		});
		//添加购物车事件2
		holder.iv_addcart2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultContentBean.DataEntity dataEntity = list.get(position).list_goods.get(1);
				String isShow = dataEntity.mallGoods.isShow;
				if("1".equals(isShow)){
					Message msg = Message.obtain();
					msg.what=ADD_CART2;
					msg.obj=position;
					handler.sendMessage(msg);
				}else{
					ToastUtils.showToast("商品已下架");
				}
			}
		});
		// The entry's own id is passed as the spec id, and mallGoods.id as the goods id.
		holder.iv_pic1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultContentBean.DataEntity dataEntity = list.get(position).list_goods.get(0);
				String specId = dataEntity.id;
				String goodsId = dataEntity.mallGoods.id;
				orderManageUtils.lookGoodsDetail(context, specId, goodsId);
			}
		});
		
		// When the row has no second good, iv_pic2 is INVISIBLE, and invisible views receive no
		// touch events, so this listener cannot fire.
		holder.iv_pic2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultContentBean.DataEntity dataEntity = list.get(position).list_goods.get(1);
				String specId = dataEntity.id;
				String goodsId = dataEntity.mallGoods.id;
				orderManageUtils.lookGoodsDetail(context, specId, goodsId);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_pic1;
		public ImageView iv_pic2;
		public View ll_bottom2;
		public TextView tv_name1;
		public TextView tv_name2;
		public TextView tv_price1;
		public TextView tv_price2;
		public TextView tv_market_price1;//原始价格
		public TextView tv_market_price2;//原始价格
		public ImageView iv_addcart1;
		public ImageView iv_addcart2;
		public ImageView iv_warn1;
		public ImageView iv_warn2;
		/**
		 * The constructor is private, so getHolder is the only way to get a holder and the tag
		 * stays in sync.
		 */
		private ViewHolder(View convertView){
			iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
			iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
			ll_bottom2 = convertView.findViewById(R.id.ll_bottom2);
			tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
			tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
			tv_market_price1 = (TextView) convertView.findViewById(R.id.tv_market_price1);
			tv_market_price2 = (TextView) convertView.findViewById(R.id.tv_market_price2);
			iv_addcart1 = (ImageView) convertView.findViewById(R.id.iv_addcart1);
			iv_addcart2 = (ImageView) convertView.findViewById(R.id.iv_addcart2);
			iv_warn1 = (ImageView) convertView.findViewById(R.id.iv_warn1);
			iv_warn2 = (ImageView) convertView.findViewById(R.id.iv_warn2);
		}
		/**
		 * A fresh inflate has a null tag, so a holder is created and stored; later calls on the
		 * same view return the cached one.
		 */
		public static ViewHolder getHolder(View convertView){
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder==null){
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return  holder;
		}
	}
}
