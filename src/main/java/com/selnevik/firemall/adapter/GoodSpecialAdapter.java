/*
 * Shows one special category per row, with its picture loaded via Glide and its name.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.GoodSpecialBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

/**
 * 专题精选: one special category per row, picture and name. Row taps are handled by the list's
 * item click listener.
 */
public class GoodSpecialAdapter extends DataListAdapter<GoodSpecialBean.DataBean> {

    private Activity context;

    public GoodSpecialAdapter(Activity context, List<GoodSpecialBean.DataBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row gets both its picture and its name set again, so no stale content is
            // left.
            convertView = View.inflate(context, R.layout.item_image_text, null);
        }
        GoodSpecialBean.DataBean item = list.get(position);
        GlideUtil.getInstance().display((ImageView) convertView.findViewById(R.id.iv_pic), item.categoryImgUrl);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        return convertView;
    }
}
