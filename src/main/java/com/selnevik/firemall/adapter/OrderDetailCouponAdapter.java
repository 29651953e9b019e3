/*
 * Shows the virtual codes of an order, one row each, with expiry date, use status, code text and
 * code image. The adapter does not display the code itself. Tapping a row's look button sends a
 * LOOK_QR_COUPON message carrying the row position to the Handler given at construction, and that
 * Handler's owner decides what to show.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.OrderVirtualListBean;
import com.selnevik.firemall.utils.BitmapHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单中虚拟商品--优惠券适配器
 */
public class OrderDetailCouponAdapter extends BaseAdapter {
    private Context context;
    private List<OrderVirtualListBean.MallGoodsFictitiousCodesEntity> list_coupons;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Receives the LOOK_QR_COUPON messages, and it runs on whatever thread the Handler's looper
     * belongs to.
     */
    private Handler handler;

    public OrderDetailCouponAdapter(Handler handler, Context context, List<OrderVirtualListBean.MallGoodsFictitiousCodesEntity> list_coupons) {
        this.handler = handler;
        this.context = context;
        this.list_coupons = list_coupons;
        // Formats in the device's default locale and time zone.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }


    @Override
    public int getCount() {
        return list_coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return list_coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item_ordervirtual_coupon, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        OrderVirtualListBean.MallGoodsFictitiousCodesEntity mallGoodsFictitiousCodesEntity = list_coupons.get(position);
        String couponCode = mallGoodsFictitiousCodesEntity.code;//优惠券码
        String couponEndTime = mallGoodsFictitiousCodesEntity.overdueTime;//有效的截止时间时间戳
        String couponStatus = mallGoodsFictitiousCodesEntity.status;//虚拟码使用状态：0-未使用，1-已使用
        String couponUrl = mallGoodsFictitiousCodesEntity.codeUrl;//优惠券码图片URL




        if (couponEndTime != null) {
            // overdueTime is read as milliseconds since the epoch and shown as yyyy-MM-dd followed
            // by "到期". A null value clears the text so a recycled row shows no old date.
            holder.tv_end_time.setText(simpleDateFormat.format(new Date(Long.parseLong(couponEndTime))) + "到期");
        } else {
            holder.tv_end_time.setText("");
        }
        // Only "0" counts as unused, and any other value, including null, shows "已使用".
        if ("0".equals(couponStatus)) {
            holder.tv_use_status.setText("未使用");
        } else {
            holder.tv_use_status.setText("已使用");
        }
        holder.tv_coupon_code.setText(couponCode);

        // The tag stores the loaded URL so an unchanged image is not reloaded. A null URL clears
        // both image and tag, so a recycled row drops the old picture and a later URL loads
        // afresh.
        if (couponUrl != null && !couponUrl.equals(holder.iv_coupon_url.getTag())) {
            BitmapHelper.getBitmapUtils().display(holder.iv_coupon_url, couponUrl);
            holder.iv_coupon_url.setTag(couponUrl);
        } else if (couponUrl == null) {
            holder.iv_coupon_url.setImageDrawable(null);
            holder.iv_coupon_url.setTag(null);
        }

        holder.ll_look_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain takes a message from the shared pool. obj carries the boxed row
                // position, and the receiver tells it apart by what.
                Message msg = Message.obtain();
                msg.obj = position;
                msg.what = LOOK_QR_COUPON;
                handler.sendMessage(msg);
            }
        });


        return convertView;
    }
    /**
     * The what value the receiving Handler must match to handle a look request.
     */
    public static final int LOOK_QR_COUPON = 1;


    static class ViewHolder{
        public TextView tv_end_time;
        public TextView tv_use_status;
        public TextView tv_coupon_code;
        public ImageView iv_coupon_url;
        public View ll_look_coupon;

        private ViewHolder(View convertView){
            tv_end_time= (TextView) convertView.findViewById(R.id.tv_end_time);
            tv_use_status= (TextView) convertView.findViewById(R.id.tv_use_status);
            tv_coupon_code= (TextView) convertView.findViewById(R.id.tv_coupon_code);
            iv_coupon_url= (ImageView) convertView.findViewById(R.id.iv_coupon_url);
            ll_look_coupon=convertView.findViewById(R.id.ll_look_coupon);
        }



        /**
         * Creates the holder on the first bind of a row and caches it in the row's tag for later
         * reuse.
         */
        public static ViewHolder getHolder(View convertView){
            ViewHolder holder= (ViewHolder) convertView.getTag();
            if(holder==null){
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }


    }
}
