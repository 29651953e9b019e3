/*
 * Fills each investment record row by child position. It maps the project type code to a shop-tier
 * label and the creation time to a date.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.OpenShopRecordBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 投资记录：店铺类型 / 投资金额 / 投资时间，与表头同一布局（item_openshop_record 的三个 TextView）
 */
public class OpenShopRecordAdapter extends DataListAdapter<OpenShopRecordBean.DataBean> {
    private Context mContext;
    private final SimpleDateFormat mFormater = new SimpleDateFormat("yyyy-MM-dd");

    public OpenShopRecordAdapter(Context context, List<OpenShopRecordBean.DataBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_openshop_record, null);
        }
        // Cells are addressed by index, so the TextViews in item_openshop_record must stay in
        // type, amount, time order.
        ViewGroup row = (ViewGroup) convertView;
        // A non-positive createTime leaves the time cell empty.
        OpenShopRecordBean.DataBean bean = list.get(position);
        // The label starts blank, so a missing financeProjectDo or a code other than 1, 2 or 3
        // shows nothing. For example, type 2 gives 品牌店.
        String type = "";
        if (bean.financeProjectDo != null) {
            switch (bean.financeProjectDo.type) {
                case 1:
                    type = "精品店";
                    break;
                case 2:
                    type = "品牌店";
                    break;
                case 3:
                    type = "旗舰店";
                    break;
            }
        }
        ((TextView) row.getChildAt(0)).setText(type);
        ((TextView) row.getChildAt(1)).setText(bean.investmoney);
        ((TextView) row.getChildAt(2)).setText(bean.createTime > 0 ? mFormater.format(bean.createTime) : "");
        return convertView;
    }
}
