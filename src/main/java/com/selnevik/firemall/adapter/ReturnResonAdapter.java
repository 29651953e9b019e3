/*
 * Lists after-sale reasons as single-line text rows, one row per entry's content.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.ReturnReasonBean;

import java.util.List;

/**
 * 售后原因列表
 */
public class ReturnResonAdapter extends DataListAdapter<ReturnReasonBean.DataEntity> {
    private final Activity context;

    public ReturnResonAdapter(Activity context, List<ReturnReasonBean.DataEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the text changes per bind, so a recycled row needs nothing else reset.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_text_single, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).content);
        return convertView;
    }
}
