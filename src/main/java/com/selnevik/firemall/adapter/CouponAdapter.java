/*
 * Binds a store's coupon list to list rows: it compares each coupon's minimum spend with an order
 * amount given at construction, labels the claim button by the coupon's claim flag and draws the
 * check mark from the entity's isChecked. Clicks are not acted on here. The claim button and check
 * mark post a message with the row position to the caller's Handler, so the caller must change the
 * shared list and refresh the adapter before a row updates.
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
import com.selnevik.firemall.bean.StoreCouponListBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Handler handler;
    private Context context;
    private List<StoreCouponListBean.DataEntity> list;
    /**
     * Order amount, parsed once in the constructor; every row compares its minimum spend against
     * this value.
     */
    private double money;
    /**
     * Message.what codes sent to the handler; in both, obj carries the row position as an Integer.
     */
    public static final int COUPON_CHECKED=1;//红包选中的标记
    public static final int GET_COUPON =2;//点击领取红包

    public CouponAdapter(Handler handler,Context context, List<StoreCouponListBean.DataEntity> list,String money) {
        this.handler=handler;
        this.context = context;
        this.list = list;
        // Throws NumberFormatException for a non-numeric string, so the caller must pass a plain
        // number such as "80" or "80.00".
        this.money=Double.parseDouble(money);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if ( convertView==null ) {
            convertView = View.inflate(context, R.layout.listview_item_coupon, null);
        }
        // Views are recycled, so every branch below sets visibility, text, clickability and
        // background explicitly instead of relying on layout defaults.
        ViewHolder holder = ViewHolder.getHolder(convertView);

        // Example: with an order amount of 80, a coupon whose minimum is "100" hides the check
        // mark (80 < 100), while one of "80" shows it because the comparison is strict; INVISIBLE
        // keeps the space so rows stay aligned.
        StoreCouponListBean.DataEntity dataEntity=list.get(position);

        // useMinValue is a number string such as "100" or "3.00".
        double shouldMoney=Double.parseDouble(dataEntity.useMinValue);

        //开放一个下单金额 与 优惠券设定的可使用金额进行比较
        if(money<shouldMoney){
            //消费金额小于设定可用金额，隐藏checkbox
            holder.iv_checked.setVisibility(View.INVISIBLE);
        }else{
            holder.iv_checked.setVisibility(View.VISIBLE);

        }

        holder.tv_money.setText(dataEntity.faceValue);
        // A minimum that parses to 0 ("0" or "0.00") shows the no-threshold text; any other value
        // is echoed as the raw string, so "3.00" keeps its decimals.
        if(shouldMoney==0){
            //无门槛使用，满X使用
            holder.tv_des.setText("无门槛使用");
        }else{
            holder.tv_des.setText("满"+dataEntity.useMinValue+"元使用");
        }

        String flag=dataEntity.flag;//是否已领取，0未领取，1已领取，2已使用

        // The flag is reread from the list at click time, so a claim is only reported while this
        // row's flag is still "0", even if the view was bound earlier.
        holder.tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("0".equals(list.get(position).flag)){
                    Message msg=Message.obtain();
                    msg.what=GET_COUPON;
                    msg.obj=position;
                    handler.sendMessage(msg);
                }

            }
        });

        // setClickable runs after setOnClickListener because attaching a listener makes the view
        // clickable again. Unknown flag values get the claim text but stay unclickable and grey.
        if ( "0".equals(flag)){
            holder.tv_get.setText("点击领取");
            holder.tv_get.setClickable(true);
            holder.tv_get.setBackgroundResource(R.color.shop_main_color);
        }else if ("1".equals(flag)){
            holder.tv_get.setText("已领取");
            holder.tv_get.setClickable(false);
            holder.tv_get.setBackgroundResource(R.color.hint_color_title_line);
        }else if ("2".equals(flag)){
            holder.tv_get.setText("已使用");
            holder.tv_get.setClickable(false);
            holder.tv_get.setBackgroundResource(R.color.hint_color_title_line);
        }else {
            holder.tv_get.setText("点击领取");
            holder.tv_get.setClickable(false);
            holder.tv_get.setBackgroundResource(R.color.hint_color_title_line);
        }

        // The adapter never writes isChecked; tapping the check mark only reports the position, so
        // the caller must toggle the entity and notify the adapter before the icon changes.
        boolean isChecked=dataEntity.isChecked;
        if(isChecked){
            holder.iv_checked.setImageResource(R.drawable.cb_checked);
        }else{
            holder.iv_checked.setImageResource(R.drawable.cb_normal);
        }

        holder.iv_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg=Message.obtain();
                msg.what=COUPON_CHECKED;
                msg.obj=position;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_money;
        public TextView tv_des;
        public TextView tv_get;
        public ImageView iv_checked;

        private ViewHolder(View convertView) {
            tv_money = (TextView) convertView.findViewById(R.id.tv_red_coin);
            tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            tv_get = (TextView) convertView.findViewById(R.id.tv_get);
            iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
        }

        public static ViewHolder getHolder(View convertView) {
            // The holder is cached in the view's tag, so findViewById runs once per inflated row
            // and later binds reuse the same holder.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if ( holder==null ) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
