/*
 * Shows one tracking event per row, with its time and description, taken from the list held by
 * DataListAdapter. The first entry gets the highlight colour.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.LogisticsInfoBean;

import java.util.List;

/**
 * 物流跟踪：每行一条时间 + 描述
 */
public class LogisticsInfoAdapter extends DataListAdapter<LogisticsInfoBean.LogisticsDatasEntity> {
    private final Activity context;

    public LogisticsInfoAdapter(Activity context, List<LogisticsInfoBean.LogisticsDatasEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field below must be set again on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item_logistics, null);
        }
        LogisticsInfoBean.LogisticsDatasEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.time);
        TextView tv_des = (TextView) convertView.findViewById(R.id.tv_des);
        // The colour is set in both cases, so a recycled row that once showed position 0 loses its
        // highlight when it is bound to a later entry.
        tv_des.setText(entity.context);
        // 最新的一条高亮
        tv_des.setTextColor(context.getResources().getColor(
                position == 0 ? R.color.shop_main_color : R.color.textcolor3));
        return convertView;
    }
}
