/*
 * Binds a list of the user's coupons, one row per DataEntity, styling each row by its status and
 * showing the coupon value, minimum spend, validity period and store. Checkbox visibility, checked
 * state and the grey view all come from flags in the bean. A checkbox tap only posts
 * CHECKBOX_CLICK with the row position to the Handler and does not write the new state back, so
 * isCheck changes only if other code sets it.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.MyCouponListBean;
import com.selnevik.firemall.bean.MyCouponListBean.MallMarketingCouponEntity;
import com.selnevik.firemall.bean.MyCouponListBean.MallStoreEntity;
import com.selnevik.firemall.utils.BitmapHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 店铺优惠券列表
 */
public class MyCouponShopListAdapter extends BaseAdapter {

    public static final int CHECKBOX_CLICK = 1;
    private Handler handler;
    private Context context;
    private List<MyCouponListBean.DataEntity> list;
    /**
     * Built once per adapter and reused for every row; the pattern gives year, month and day
     * separated by dots, in the default time zone.
     */
    private final SimpleDateFormat simpleDateFormat;

    public MyCouponShopListAdapter(Handler handler, Context context, List<MyCouponListBean.DataEntity> list) {
        this.handler = handler;
        this.context = context;
        this.list = list;
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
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
            convertView = View.inflate(context, R.layout.listview_item_mycouponlist, null);
        }
        final ViewHolder holder = ViewHolder.getHolder(convertView);
        MyCouponListBean.DataEntity dataEntity = list.get(position);
        // Tags the checkbox with a string for its row, such as "cb_check2" for position 2, and
        // renews it on each bind since views are recycled.
        holder.cb_check.setTag("cb_check" + position);
        if (dataEntity.ifShowCb) {
            holder.cb_check.setVisibility(View.VISIBLE);
        } else {
            holder.cb_check.setVisibility(View.GONE);
        }
        // Set on every bind, checked or not, so a recycled checkbox does not keep the state of its
        // previous row.
        if (dataEntity.isCheck) {
            holder.cb_check.setChecked(true);
        } else {
            holder.cb_check.setChecked(false);
        }
        // Only "0", "1" and "2" restyle the row. "1" and "2" share the faded background and
        // translucent text and differ only in the overlay image.
        String status = dataEntity.status;
        if ("0".equals(status)) {//未使用
            holder.iv_overdue.setVisibility(View.GONE);
            holder.ll_coupon_shop.setBackgroundResource(R.drawable.iv_coupon_bg);
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_des.setTextColor(context.getResources().getColor(R.color.white));
        } else if ("1".equals(status)) {//已使用
            holder.iv_overdue.setVisibility(View.VISIBLE);
            holder.iv_overdue.setImageResource(R.drawable.iv_coupon_used);
            holder.ll_coupon_shop.setBackgroundResource(R.drawable.iv_coupon_overdue_bg);
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.white_trans));
            holder.tv_des.setTextColor(context.getResources().getColor(R.color.white_trans));
        } else if ("2".equals(status)) {//过期
            holder.iv_overdue.setVisibility(View.VISIBLE);
            holder.iv_overdue.setImageResource(R.drawable.iv_coupon_overdue);
            holder.ll_coupon_shop.setBackgroundResource(R.drawable.iv_coupon_overdue_bg);
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.white_trans));
            holder.tv_des.setTextColor(context.getResources().getColor(R.color.white_trans));
        }

        if (dataEntity.isLine) {
            holder.ll_grey.setVisibility(View.VISIBLE);
        } else {
            holder.ll_grey.setVisibility(View.GONE);
        }
        MallMarketingCouponEntity mallMarketingCoupon = dataEntity.mallMarketingCoupon;
        if (mallMarketingCoupon != null) {
            String faceValue = mallMarketingCoupon.faceValue;
            String useMinValue = mallMarketingCoupon.useMinValue;
            String startTime = mallMarketingCoupon.startTime;
            String endTime = mallMarketingCoupon.endTime;

            // The face value is shown as given; the minimum spend is placed inside the rule text,
            // so "100" becomes "满100元使用".
            holder.tv_price.setText(faceValue);
            holder.tv_des.setText("满" + useMinValue + "元使用");
            // Both times are epoch milliseconds in strings. The period is shown only when both are
            // present and cleared otherwise.
            if (startTime != null && endTime != null) {
                // Long.parseLong throws on a value that is not a whole number, so both strings
                // must hold plain digits.
                startTime = simpleDateFormat.format(new Date(Long.parseLong(startTime)));
                endTime = simpleDateFormat.format(new Date(Long.parseLong(endTime)));
                holder.tv_time.setText("使用期限 " + startTime + " - " + endTime);
            } else {
                holder.tv_time.setText("");
            }

            MallStoreEntity mallStore = mallMarketingCoupon.mallStore;
            if (mallStore != null) {
                holder.tv_shopname.setText(mallStore.name);
                String logoImg = mallStore.logoImg;
                // The picture's tag holds the last loaded logo URL, so the logo loads only when
                // its URL differs from that, and a null URL clears both the picture and its tag.
                if (logoImg != null && !logoImg.equals(holder.iv_pic.getTag())) {
                    BitmapHelper.getBitmapUtils().display(holder.iv_pic, logoImg);
                    holder.iv_pic.setTag(logoImg);
                } else if (logoImg == null) {
                    holder.iv_pic.setImageDrawable(null);
                    holder.iv_pic.setTag(null);
                }
            } else {
                holder.tv_shopname.setText("");
                holder.iv_pic.setImageDrawable(null);
                holder.iv_pic.setTag(null);
            }
        }

        // Posts only the position. The checkbox has already toggled itself on screen, but the
        // bean's isCheck is not changed here.
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.obj = position;
                msg.what = CHECKBOX_CLICK;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views; getHolder stores the holder in the row view's tag on first
     * use, so later binds skip findViewById.
     */
    static class ViewHolder {
        public CheckBox cb_check;
        public ImageView iv_pic;
        public TextView tv_shopname;
        public TextView tv_time;
        public TextView tv_price;
        public TextView tv_des;
        public ImageView iv_overdue;
        public View ll_coupon_shop;
        public View ll_grey;


        private ViewHolder(View convertView) {
            cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
            iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            iv_overdue = (ImageView) convertView.findViewById(R.id.iv_overdue);
            ll_coupon_shop = convertView.findViewById(R.id.ll_coupon_shop);
            ll_grey = convertView.findViewById(R.id.ll_grey);
        }

        public static ViewHolder getHolder(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
    }
}
