/*
 * Binds notice entries into list rows and reuses each row's child views through a ViewHolder kept
 * in the row's tag. A read entry (isOpen 1) shows only tv_read. Any other entry shows the unread
 * marker plus tv_messeage. Both kinds show the send time from getDateToString.
 */
package com.selnevik.firemall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.NoticeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter{
	private Context context;
	private List<NoticeBean.DataBean> list;
	
	public NoticeListAdapter(Context context,List<NoticeBean.DataBean> list){
		this.context = context;
		this.list = list;
		
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		if( convertView == null){
			convertView = View.inflate(context, R.layout.listview_item_noticeitem, null);
			holder = new ViewHolder();
			holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
			holder.tv_messeage = (TextView) convertView.findViewById(R.id.tv_messeage);
			holder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
			
			// The highlight colour is applied only when a row is first inflated, and the context
			// must be an Activity, because it is cast to read the launching intent's color_change
			// flag. A recycled row keeps whatever colours it was built with.
			if(((Activity) context).getIntent().getBooleanExtra("color_change", false)){
				holder.tv_unread.setTextColor(context.getResources().getColor(R.color.shop_main_color));
				holder.tv_sendtime.setTextColor(context.getResources().getColor(R.color.shop_main_color));
			}
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String time = getDateToString(list.get(position).getSendTime());
		// Any isOpen value other than 1 is drawn as unread.
		if(list.get(position).getIsOpen()==1){
			//已读
			holder.tv_unread.setVisibility(View.GONE);
			holder.tv_messeage.setVisibility(View.GONE);
			holder.tv_read.setVisibility(View.VISIBLE);
			holder.tv_read.setText(list.get(position).getMessage());
			holder.tv_sendtime.setText(time);
		}else{
			holder.tv_unread.setVisibility(View.VISIBLE);
			holder.tv_messeage.setVisibility(View.VISIBLE);
			holder.tv_read.setVisibility(View.GONE);
			// Unread text gets ten leading spaces, while read text in tv_read is shown without a
			// prefix.
			holder.tv_messeage.setText("          "+list.get(position).getMessage());
			holder.tv_sendtime.setText(time);
		}
		return convertView;
	}

	public class ViewHolder{
		public TextView tv_unread;
		public TextView tv_messeage;
		public TextView tv_sendtime;
		public TextView tv_read;
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getDateToString(Long time) {      
        Date d = new Date(time); 
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");      
        return sf.format(d);
    }

}
