/*
 * Shows one row per bank card, with the icon and name of the card's financeBanks entry.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.BankCardListBean;
import com.selnevik.firemall.utils.BitmapHelper;

import java.util.List;

/**
 * 我的银行卡列表：银行图标 + 银行名称
 */
public class BankCardAdapter extends DataListAdapter<BankCardListBean.DataBean> {
    private Context mContext;

    public BankCardAdapter(Context context, List<BankCardListBean.DataBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_bank, null);
        }
        ImageView iv_main = (ImageView) convertView.findViewById(R.id.iv_main);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        BankCardListBean.DataBean.FinanceBanksBean bank = list.get(position).financeBanks;
        // A card with no financeBanks entry clears the row, because a recycled view would
        // otherwise keep the previous card's bank name and icon.
        if (bank != null) {
            tv_name.setText(bank.name);
            BitmapHelper.getBitmapUtils().display(iv_main, bank.icon);
        } else {
            tv_name.setText("");
            iv_main.setImageDrawable(null);
        }
        return convertView;
    }
}
