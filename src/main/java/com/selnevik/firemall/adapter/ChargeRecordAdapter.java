/*
 * Shows recharge records, one row each, with the amount prefixed by "+" and the pay time formatted
 * to the second.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.ChargeRecordBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 充值明细的适配器
 */
public class ChargeRecordAdapter extends DataListAdapter<ChargeRecordBean.DataBean> {
    private Context mContext;
    /**
     * Formats payTime, a millisecond timestamp, as date and time.
     */
    private final SimpleDateFormat mFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ChargeRecordAdapter(Context context, List<ChargeRecordBean.DataBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_charge_record, null);
        }
        // A payTime of 0 or less shows a blank time instead of a formatted epoch date.
        ChargeRecordBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("+" + bean.totalPrice);
        ((TextView) convertView.findViewById(R.id.tv_time))
                .setText(bean.payTime > 0 ? mFormater.format(bean.payTime) : "");
        return convertView;
    }
}
