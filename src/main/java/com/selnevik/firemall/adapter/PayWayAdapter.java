/*
 * Lists the payment methods attached to a created order, one row per
 * CreateOrderResultBean.MallPaymentsEntity. An entry whose code is "yue" shows the balance panel:
 * the formatted balance, and either a check mark or an insufficient-balance note. Every other
 * entry shows its name and description. The check icon mirrors each entity's isChecked flag, and
 * the logo is loaded by URL with the view tag used to skip reloads.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CreateOrderResultBean;
import com.selnevik.firemall.utils.BitmapHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 支付方式条目的适配器
 */
public class PayWayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is the caller's own. getView writes isChecked back into its entities.
	 */
	private List<CreateOrderResultBean.MallPaymentsEntity> mallPayments;
	private final DecimalFormat decimalFormat;
	
	public PayWayAdapter(Context context, List<CreateOrderResultBean.MallPaymentsEntity> mallPayments) {
		this.context = context;
		this.mallPayments = mallPayments;
		this.decimalFormat = new DecimalFormat("0.00");
	}

	@Override
	public int getCount() {
		return mallPayments.size();
	}

	@Override
	public Object getItem(int position) {
		return mallPayments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_payway, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);

		CreateOrderResultBean.MallPaymentsEntity mallPaymentsEntity = mallPayments.get(position);
		String code = mallPaymentsEntity.code;
		// Only the exact code "yue" selects the balance panel. Both panels live in one layout, and
		// one of them is hidden per row.
		if("yue".equals(code)){
			holder.view_yvePay.setVisibility(View.VISIBLE);
			holder.view_otherPay.setVisibility(View.GONE);
			
			String account = mallPaymentsEntity.account;
			// A null account is shown as 0.00, and "12.3" is shown as "12.30". A non-numeric value
			// makes Double.parseDouble throw NumberFormatException.
			double yueMoney = 0.0;
			if(account != null){
				yueMoney = Double.parseDouble(account);
			}
			holder.tv_yve.setText(decimalFormat.format(yueMoney));
			
			if(mallPaymentsEntity.canYvePay){//true 显示余额和单选；false 显示余额不足，不可选中
				if(mallPaymentsEntity.isChecked){
					holder.iv_checked.setImageResource(R.drawable.ic_checked);
				}else{
					holder.iv_checked.setImageResource(R.drawable.ic_unchecked);
				}
				holder.tv_isHave.setVisibility(View.INVISIBLE);
			}else{
				// When canYvePay is false, the entity itself is deselected, not just the icon. Its
				// isChecked stays false after this row is drawn.
				mallPaymentsEntity.isChecked = false;
				holder.tv_isHave.setVisibility(View.VISIBLE);
				holder.iv_checked.setImageResource(R.drawable.ic_unchecked);
			}
		}else{
			holder.view_yvePay.setVisibility(View.GONE);
			holder.view_otherPay.setVisibility(View.VISIBLE);
			holder.tv_payName.setText(mallPaymentsEntity.name);
			holder.tv_description.setText(mallPaymentsEntity.description);
			if(mallPaymentsEntity.isChecked){
				holder.iv_checked.setImageResource(R.drawable.ic_checked);
			}else{
				holder.iv_checked.setImageResource(R.drawable.ic_unchecked);
			}
		}
		String payImg = mallPaymentsEntity.payImg;
		// The tag check skips reloading a logo the recycled view already shows. A null URL clears
		// the image and the tag, so a stale logo is not kept.
		if(payImg != null && !payImg.equals(holder.iv_pic.getTag())){
			BitmapHelper.getBitmapUtils().display(holder.iv_pic, payImg);
			holder.iv_pic.setTag(payImg);
		}else if(payImg == null){
			holder.iv_pic.setImageDrawable(null);
			holder.iv_pic.setTag(null);
		}
		
		return convertView;
	}

	/**
	 * Holds both panels' views, looked up once per inflated row.
	 */
	static class ViewHolder {

		/**
		 * 其他支付
		 */
		public ImageView iv_pic,iv_checked;
		public View view_otherPay;
		public TextView tv_payName,tv_description;

		/**
		 * 余额支付
		 */
		public View view_yvePay,tv_isHave;
		public TextView tv_yve;

		private ViewHolder(View convertView) {
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			view_otherPay = convertView.findViewById(R.id.view_otherpay);
			tv_payName = (TextView) convertView.findViewById(R.id.tv_payname);
			tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			
			view_yvePay = convertView.findViewById(R.id.view_yvepay);
			tv_yve = (TextView) convertView.findViewById(R.id.tv_yve);
			tv_isHave = convertView.findViewById(R.id.tv_ishave);
		}

		/**
		 * The holder is cached in the row view's tag, so a recycled view reuses it without
		 * repeating the lookups.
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
