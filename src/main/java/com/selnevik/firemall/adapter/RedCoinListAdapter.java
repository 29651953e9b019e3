/*
 * Lists red-coin balance changes with their reason, a full timestamp and a signed amount. Gains
 * are shown in the main colour.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RedCoinListBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 红火币明细：原因、时间、变动数量（正数带“+”并显示为主色）
 */
public class RedCoinListAdapter extends DataListAdapter<RedCoinListBean.DataBean.DetailListBean> {
    private Context mContext;
    /**
     * Includes time down to seconds, unlike the date-only formats of the other list adapters.
     */
    private final SimpleDateFormat mFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RedCoinListAdapter(Context context, List<RedCoinListBean.DataBean.DetailListBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_myrecords_info, null);
        }
        // A non-positive createTime leaves the time blank.
        RedCoinListBean.DataBean.DetailListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.reason_myrecords)).setText(bean.reason);
        ((TextView) convertView.findViewById(R.id.createtime_myrecords))
                .setText(bean.createTime > 0 ? mFormater.format(bean.createTime) : "");
        TextView tvAmount = (TextView) convertView.findViewById(R.id.changesum_myrecords);
        // amount must be a numeric string, because parseDouble throws on null or non-numeric text.
        // Only strictly positive values get a "+" and the main colour, so "5.5" shows +5.5, while
        // "0" and "-2" are shown unchanged in textcolor3.
        if (Double.parseDouble(bean.amount) > 0) {
            tvAmount.setText("+" + bean.amount);
            tvAmount.setTextColor(mContext.getResources().getColor(R.color.shop_main_color));
        } else {
            // Both branches set text and colour, so a recycled row never keeps the previous
            // entry's sign or colour.
            tvAmount.setText(bean.amount);
            tvAmount.setTextColor(mContext.getResources().getColor(R.color.textcolor3));
        }
        return convertView;
    }
}
