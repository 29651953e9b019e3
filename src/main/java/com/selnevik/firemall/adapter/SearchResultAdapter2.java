/*
 * Binds a single-column search result list with one good per row. getView fills the picture, name,
 * subtitle and a two-decimal price. An add-to-cart tap on a listed good sends the row position to
 * the caller's Handler, while an unlisted good shows a toast. Tapping the row root opens goods
 * detail through OrderManageUtils, and ViewHolder keeps the row's views in the view tag.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.SearchResultContentBean;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.OrderManageUtils;
import com.selnevik.firemall.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultAdapter2 extends BaseAdapter {
	private Context context;
	private List<SearchResultContentBean.DataEntity> list;
	private Handler handler;
	private DecimalFormat decimalFormat;
	private final OrderManageUtils orderManageUtils;;

	/**
	 * The Activity is stored as a plain Context and used both for inflating rows and for opening
	 * goods detail.
	 */
	public SearchResultAdapter2(Handler handler, Activity context, List<SearchResultContentBean.DataEntity> list_goods2) {
		this.context = context;
		this.list = list_goods2;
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
                    R.layout.listview_item_search_result_content2, null);
		}
		ViewHolder holder=ViewHolder.getHolder(convertView);
		// Each row maps one-to-one to a list element, so position indexes the list directly.
		SearchResultContentBean.DataEntity dataEntity = list.get(position);
		String examplePic = dataEntity.examplePic;
		String name = dataEntity.mallGoods.name;
		String subtitle = dataEntity.mallGoods.subtitle;
		String platformPrice = dataEntity.platformPrice;
		//设值
		GlideUtil.getInstance().display(holder.iv_pic, examplePic);
		holder.tv_name.setText(name);
		holder.tv_subtitle.setText(subtitle);
		if(platformPrice!=null){
			// No currency prefix is added here: "8" shows as "8.00", and a null price shows "0".
			platformPrice = decimalFormat.format(Double.parseDouble(platformPrice));
			holder.tv_price.setText(platformPrice);
		}else{
			holder.tv_price.setText("0");
		}
		//添加购物车
		holder.iv_addcart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The good is looked up again at tap time through the captured position, since a
				// recycled view's listener is replaced on every bind.
				SearchResultContentBean.DataEntity dataEntity = list.get(position);
				String isShow = dataEntity.mallGoods.isShow;
				// The message carries only the row position in obj, which the receiver uses to
				// find the good in its own list.
				if("1".equals(isShow)){
					Message msg = Message.obtain();
					msg.obj=position;
					handler.sendMessage(msg);
				}else{
					ToastUtils.showToast("商品已下架");
				}
			}
		});
		//跳转商品详情页
		holder.ll_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultContentBean.DataEntity dataEntity = list.get(position);
				String specId = dataEntity.id;
				String goodsId = dataEntity.mallGoods.id;
				// The entry id is the spec id and mallGoods.id is the goods id, the same pairing
				// used in the two-column adapter.
				orderManageUtils.lookGoodsDetail(context, specId, goodsId);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_pic;
		public TextView tv_name;
		public TextView tv_price;
		public TextView tv_subtitle;
		public TextView tv_market_price;//原始价格
		public View ll_root;
		public View iv_addcart;
		private ViewHolder(View convertView){
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
			tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
			ll_root = convertView.findViewById(R.id.ll_root);
			iv_addcart = convertView.findViewById(R.id.iv_addcart);
		}
		/**
		 * A holder is built on first use and kept in the view tag; recycled rows return the cached
		 * holder without repeating findViewById.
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
