package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CityBean;

import java.util.List;

/**
 * 省 / 市 / 区 选择列表
 */
public class ChooseAdrAdapter extends BaseAdapter {
    private final List<CityBean.DataBean> list;
    private final Context context;

    public ChooseAdrAdapter(List<CityBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
