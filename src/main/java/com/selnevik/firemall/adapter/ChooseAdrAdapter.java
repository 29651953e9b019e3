/*
 * Shows a province, city or district list, one row per CityBean entry with only its name.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CityBean;

import java.util.List;

/**
 * 省 / 市 / 区 选择列表
 */
public class ChooseAdrAdapter extends DataListAdapter<CityBean.DataBean> {
    private final Context context;

    public ChooseAdrAdapter(List<CityBean.DataBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, and the name is set on each bind so no previous text
            // remains.
            convertView = View.inflate(context, R.layout.item_text_single, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
