/*
 * Binds coupon entries to list rows. Each row is styled by the entry's status string and filled
 * with the face value, the spending threshold and the validity dates from its nested coupon
 * record. getView inflates a row only when none is recycled and reuses its ViewHolder through the
 * view tag. It then sets the colors, background and visibility for the status before writing the
 * texts. Tapping the use area posts a COUPON_USED message with the row position to the Handler
 * passed in, so the list owner decides what to do with the chosen entry.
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
import com.selnevik.firemall.bean.CouponUniitownListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 优象 优惠券列表适配器
 */
public class UniitownCouponAdapter extends BaseAdapter {
    /**
     * 优惠券已使用
     */
    public static final int COUPON_USED = 1;
    /**
     * Backing list shared with the caller, since the constructor keeps the reference. getCount and
     * getView read it directly, so the caller's changes show after notifyDataSetChanged.
     */
    private List<CouponUniitownListBean.DataEntity> list;
    private Context context;
    /**
     * Receives the message built by the click listener in getView. It must be non-null whenever a
     * use area can be tapped.
     */
    private Handler handler;
    private final SimpleDateFormat simpleDateFormat;
    /**
     * When true, rows with status "0" show ll_use so the coupon can be tapped. When false, no row
     * shows it.
     */
    private boolean ifshow;

    public UniitownCouponAdapter(Handler handler,
                                 Context context, List<CouponUniitownListBean.DataEntity> list,
                                 boolean ifshow) {
        this.handler = handler;
        this.context = context;
        this.list = list;
        this.ifshow = ifshow;
        // Month-day pattern for the validity range, in the default time zone. For example, 5 March
        // renders as "03月05日".
        simpleDateFormat = new SimpleDateFormat("MM月dd日");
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
        // The row id is the position itself, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item_coupon_uniitown, null);
        }
        // The holder is cached in the view tag, so findViewById runs once per inflated row and not
        // on every bind.
        ViewHolder holder = ViewHolder.getHolder(convertView);
        CouponUniitownListBean.DataEntity dataEntity = list.get(position);
        if (null != dataEntity) {
            // Status "0" means usable and "1" means used. Any other value, null included, falls to
            // the expired style.
            String status = dataEntity.status;
            if ("0".equals(status)) {//可以使用
                // Every branch sets the background, all four text colors and both visibilities, so
                // a recycled row never keeps the look of the entry it showed before.
                holder.ll_coupon_bg.setBackgroundResource(R.drawable.iv_coupon_uniitown_red);
                holder.tv_logo.setTextColor(context.getResources().getColor(R.color.shop_main_color));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.shop_main_color));
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.shop_main_color));
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.shop_main_color));
                if (ifshow) {
                    holder.ll_use.setVisibility(View.VISIBLE);
                    holder.iv_unuse.setVisibility(View.GONE);
                } else {
                    holder.ll_use.setVisibility(View.GONE);
                    holder.iv_unuse.setVisibility(View.GONE);
                }
            } else if ("1".equals(status)) {//不可以使用 已使用
                holder.ll_coupon_bg.setBackgroundResource(R.drawable.iv_coupon_uniitown_grey);
                holder.tv_logo.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.ll_use.setVisibility(View.GONE);
                holder.iv_unuse.setVisibility(View.VISIBLE);
                // The same iv_unuse view shows either the used stamp or the expired stamp, chosen
                // by this branch and the next.
                holder.iv_unuse.setImageResource(R.drawable.iv_coupon_uniitown_used);
            } else {//不可以使用 过期
                holder.ll_coupon_bg.setBackgroundResource(R.drawable.iv_coupon_uniitown_grey);
                holder.tv_logo.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.ll_use.setVisibility(View.GONE);
                holder.iv_unuse.setVisibility(View.VISIBLE);
                holder.iv_unuse.setImageResource(R.drawable.iv_coupon_uniitown_overdue);
            }
            CouponUniitownListBean.MallMarketingCouponEntity mallMarketingCoupon = dataEntity.mallMarketingCoupon;
            if (null != mallMarketingCoupon) {
                String faceValue = mallMarketingCoupon.faceValue;//优惠券面值
                String useMinValue = mallMarketingCoupon.useMinValue;//优惠券最小值
                String startTime = mallMarketingCoupon.startTime;
                String endTime = mallMarketingCoupon.endTime;
                holder.tv_money.setText(faceValue);
                // useMinValue is a number string. For example "50" gives "购满50元使用", while "0"
                // and null both give "无门槛使用".
                if (useMinValue != null) {
                    // The threshold is compared as a double, so "0.00" also counts as no
                    // threshold, while the text keeps the string as given: "50.5" gives
                    // "购满50.5元使用". A string that is not a number makes parseDouble throw
                    // NumberFormatException.
                    double num = Double.parseDouble(useMinValue);
                    if (num == 0){//无门槛
                        holder.tv_usedes.setText("无门槛使用");
                    }else {
                        holder.tv_usedes.setText("购满"+useMinValue+"元使用");
                    }
                } else {
                    holder.tv_usedes.setText("无门槛使用");
                }
                // Both times are parsed as epoch milliseconds, so each must be a plain long
                // string. If either is missing, the time line is blanked rather than showing half
                // a range.
                if (startTime != null && endTime != null) {
                    Date startTimeData = new Date(Long.parseLong(startTime));
                    Date endTimeData = new Date(Long.parseLong(endTime));
                    holder.tv_time.setText("使用时间: " + simpleDateFormat.format(startTimeData) + " - " + simpleDateFormat.format(endTimeData));//使用时间
                } else {
                    holder.tv_time.setText("");
                }
                // A new listener is attached on each bind so that it captures this call's
                // position. The message's obj is that position boxed as an Integer, and its what
                // is COUPON_USED.
                holder.ll_use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message.obtain takes a message from the system pool instead of
                        // allocating a new one.
                        Message msg = Message.obtain();
                        msg.obj = position;
                        msg.what = COUPON_USED;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                // Clearing the texts and the listener keeps a recycled row from showing, or acting
                // on, the coupon of its previous entry.
                holder.tv_money.setText("");
                holder.tv_usedes.setText("");
                holder.tv_time.setText("");
                holder.ll_use.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once per inflated view. The adapter reaches it through
     * getHolder.
     */
    static class ViewHolder {
        public View ll_coupon_bg;
        public View ll_use;
        public TextView tv_logo;
        public TextView tv_money;
        public TextView tv_des;
        public TextView tv_usedes;
        public TextView tv_time;
        public ImageView iv_unuse;

        private ViewHolder(View convertView) {
            ll_coupon_bg = convertView.findViewById(R.id.ll_coupon_bg);
            ll_use = convertView.findViewById(R.id.ll_use);
            tv_logo = (TextView) convertView.findViewById(R.id.tv_logo);
            // tv_money is bound to the view whose id is tv_red_coin.
            tv_money = (TextView) convertView.findViewById(R.id.tv_red_coin);
            tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            tv_usedes = (TextView) convertView.findViewById(R.id.tv_usedes);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            iv_unuse = (ImageView) convertView.findViewById(R.id.iv_unuse);
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one on first use. A
         * tag holding any other type would fail the cast with ClassCastException.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (null == holder) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
