/*
 * Fills each supported-bank row with the bank name and its single, daily and monthly limits,
 * writing the cells by child index.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.BankListBean;

import java.util.List;

/**
 * 支持银行及限额：银行 / 单笔限额 / 单日限额 / 单月限额，与表头同一布局
 */
public class SurpotBankAdapter extends DataListAdapter<BankListBean.DataBean> {
    private Context mContext;

    public SurpotBankAdapter(Context context, List<BankListBean.DataBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_surpport_bank, null);
        }
        // The row root must be a ViewGroup whose first four children are TextViews in name,
        // single, daily, monthly order. The limits are shown as the strings received.
        ViewGroup row = (ViewGroup) convertView;
        BankListBean.DataBean bean = list.get(position);
        ((TextView) row.getChildAt(0)).setText(bean.name);
        ((TextView) row.getChildAt(1)).setText(bean.singlelimit);
        ((TextView) row.getChildAt(2)).setText(bean.dailylimit);
        ((TextView) row.getChildAt(3)).setText(bean.monthlimit);
        return convertView;
    }
}
