/*
 * Shows exchange records: the goods picture via Glide, the name, the unit price with "红火币", the
 * quantity as "X n", and a lottery badge.
 */
package com.selnevik.firemall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.ConvertRecordBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

/**
 * 积分兑换记录：商品图、名称、红火币单价、数量，抽奖商品显示抽奖标记
 */
public class ConvertRecordAdapter extends DataListAdapter<ConvertRecordBean.DataBean> {

    public ConvertRecordAdapter(List<ConvertRecordBean.DataBean> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_convert_record, null);
        }
        ConvertRecordBean.DataBean bean = list.get(position);
        GlideUtil.getInstance().display((ImageView) convertView.findViewById(R.id.iv_pic), bean.imgUrl);
        ((TextView) convertView.findViewById(R.id.tv_good_name)).setText(bean.goodsName);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(bean.goodsPrice + "红火币");
        ((TextView) convertView.findViewById(R.id.tv_quantity)).setText("X " + bean.goodsNum);
        // type 2 shows the lottery badge; INVISIBLE rather than GONE keeps the badge's space, so
        // every row keeps the same layout.
        convertView.findViewById(R.id.iv_choujiang).setVisibility(bean.type == 2 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
