/*
 * Shows commission records as list rows: a type label, a source split out of the reason text, the
 * creation date and time, and the amount. getView either reuses a recycled row's ViewHolder from
 * its tag or inflates a new row, then binds the entry at that position. Two formatters split one
 * timestamp into a date line and a time line.
 */
package com.selnevik.firemall.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.YongjinListBean;
import com.selnevik.firemall.global.MyApplication;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 佣金适配器
 */

public class YongjinAdapter extends BaseAdapter {
    private FragmentActivity context;
    /**
     * Backing list shared with the caller. getCount and getView read it directly.
     */
    private List<YongjinListBean.DataBean> mData;
    private final SimpleDateFormat mFormater1;
    private final SimpleDateFormat mFormater2;

    /**
     * Keeps the list reference and builds both formatters once, so every row reuses them.
     */
    public YongjinAdapter(FragmentActivity context,List<YongjinListBean.DataBean> total) {
        this.mData = total;
        this.context = context;
        mFormater1 = new SimpleDateFormat("yyyy-MM-dd");
        // HH gives a 24-hour clock, so five past two in the afternoon shows as 14:05:00.
        mFormater2 = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getContext(), R.layout.item_yongjin, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        YongjinListBean.DataBean dataBean = mData.get(position);
        // type is a string code: "1" is order commission, "2" invitation reward, "3" team rebate
        // and "4" share rebate.
        switch (dataBean.type) {
            case "1":
                holder.tv_yongjin_type.setText("订单佣金");
                break;
            case "2":
                holder.tv_yongjin_type.setText("邀请奖励");
                break;
            case "3":
                holder.tv_yongjin_type.setText("团队返佣");
                break;
            case "4":
                holder.tv_yongjin_type.setText("分享返佣");
                break;
        }
        // Both texts are cleared first, so a recycled row whose entry has an empty reason, or a
        // reason without a second part, does not show the previous entry's values.
        holder.tv_shop_type.setText("");
        holder.tv_shop_name.setText("");
        if (!TextUtils.isEmpty(dataBean.reason)){
            // Only the full-width comma "，" separates the parts, so an ASCII comma does not split.
            // For example "A，B" gives ["A", "B"], and "A" gives ["A"], which leaves tv_shop_name
            // empty.
            String[] split = dataBean.reason.split("，");
            holder.tv_shop_type.setText(split[0]);
            // reason may lack the second part
            if (split.length > 1) {
                holder.tv_shop_name.setText(split[1]);
            }
        }
        // createTime is treated as epoch milliseconds and passed to format as a Number. Only
        // positive values are formatted, and the same instant goes through both formatters, giving
        // the date in tv_time1 and the clock time in tv_time2.
        if (dataBean.createTime>0){
            holder.tv_time1.setText(mFormater1.format(dataBean.createTime));
            holder.tv_time2.setText(mFormater2.format(dataBean.createTime));
        }
        holder.tv_money.setText(dataBean.quantity);
        return convertView;
    }

    /**
     * Caches the six text views of a row, found once when the row is inflated.
     */
    private static class ViewHolder {
        public TextView tv_yongjin_type;
        public TextView tv_shop_type;
        public TextView tv_shop_name;
        public TextView tv_time1;
        public TextView tv_time2;
        public TextView tv_money;

        public ViewHolder(View convertView) {
            tv_yongjin_type = (TextView) convertView.findViewById(R.id.tv_yongjin_type);
            tv_shop_type = (TextView) convertView.findViewById(R.id.tv_shop_type);
            tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
            tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        }
    }
}
