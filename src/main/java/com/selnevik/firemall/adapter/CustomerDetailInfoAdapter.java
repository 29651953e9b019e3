/*
 * Shows after-sale progress entries, one row each, with the formatted createTime and the content
 * text.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CustomerDetailInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 售后进度：每行一条时间 + 内容
 */
public class CustomerDetailInfoAdapter extends DataListAdapter<CustomerDetailInfoBean.DataEntity> {
    private final Activity context;
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CustomerDetailInfoAdapter(Activity context, List<CustomerDetailInfoBean.DataEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item_logistics, null);
        }
        // createTime is millisecond text that is parsed and formatted to the minute; it must be a
        // decimal number or parseLong throws.
        CustomerDetailInfoBean.DataEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time))
                .setText(simpleDateFormat.format(new Date(Long.parseLong(entity.createTime))));
        TextView tv_des = (TextView) convertView.findViewById(R.id.tv_des);
        tv_des.setText(entity.content);
        // Only row 0 uses the main color, and every other row is set back to the normal text
        // color, because recycled rows would keep the highlight.
        tv_des.setTextColor(context.getResources().getColor(
                position == 0 ? R.color.shop_main_color : R.color.textcolor3));
        return convertView;
    }
}
