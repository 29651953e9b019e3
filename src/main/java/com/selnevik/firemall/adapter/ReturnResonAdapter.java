package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.ReturnReasonBean;

import java.util.List;

/**
 * 售后原因列表
 */
public class ReturnResonAdapter extends BaseAdapter {
    private final Activity context;
    private final List<ReturnReasonBean.DataEntity> list;

    public ReturnResonAdapter(Activity context, List<ReturnReasonBean.DataEntity> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_text_single, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).content);
        return convertView;
    }
}
