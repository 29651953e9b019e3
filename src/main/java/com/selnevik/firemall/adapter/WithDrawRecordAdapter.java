/*
 * Shows withdrawal records in a list, one row per entry in the given list, with the amount,
 * balance, date and a status label. getView inflates a row when no recycled view is passed in and
 * keeps its ViewHolder in the view tag, then writes the entry's fields into it. Status codes 1 to
 * 4 each map to a label and a text color.
 */
package com.selnevik.firemall.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.WithDrawRecordActivity;
import com.selnevik.firemall.bean.WithdrawRecordBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 提现记录的适配器
 */
public class WithDrawRecordAdapter extends BaseAdapter {


    private WithDrawRecordActivity mContext;
    /**
     * Backing list shared with the caller. getCount reports its size, and getView reads entries by
     * position.
     */
    private List<WithdrawRecordBean.DataBean> mData;
    private final SimpleDateFormat mFormater;

    public WithDrawRecordAdapter(WithDrawRecordActivity context,List<WithdrawRecordBean.DataBean> total) {
        this.mContext = context;
        this.mData = total;
        // Date-only pattern, so the time of day in createTime is not shown.
        mFormater = new SimpleDateFormat("yyyy-MM-dd");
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
        // A newly inflated view gets a fresh holder stored in its tag. A recycled view brings back
        // the holder made when it was first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_withdraw_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        WithdrawRecordBean.DataBean dataBean = mData.get(position);
        // The amount is shown as an outflow by prefixing a minus sign, so a money value of 100
        // gives "-100".
        holder.tv_money.setText("-"+dataBean.money+"");
        holder.tv_yue.setText("余额："+dataBean.balance);
        // createTime is treated as epoch milliseconds: DateFormat.format accepts a Number and
        // builds the Date from its long value. Only positive values are formatted.
        if (dataBean.createTime>0){
            holder.tv_time.setText(mFormater.format(dataBean.createTime));
        }
        // 1 means under review, 2 approved, 3 rejected (shown in red) and 4 paid out. Codes 2 and
        // 4 share the green color.
        switch (dataBean.status){
            case 1:
                holder.tv_status.setText("审核中");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.shop_main_color_light));
                break;
            case 2:
                holder.tv_status.setText("审核通过");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
                break;
            case 3:
                holder.tv_status.setText("未通过");
                holder.tv_status.setTextColor(Color.RED);
                break;
            case 4:
                holder.tv_status.setText("已打款");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
                break;
        }
        return convertView;
    }

    /**
     * Caches the four text views of a row, so the lookups happen once per inflated view.
     */
    private static class ViewHolder {
        public TextView tv_money;
        public TextView tv_yue;
        public TextView tv_status;
        public TextView tv_time;

        public ViewHolder(View convertView) {
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            tv_yue = (TextView) convertView.findViewById(R.id.tv_yue);
            tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        }
    }
}
