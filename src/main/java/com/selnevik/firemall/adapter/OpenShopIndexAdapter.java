/*
 * Drives a list of shop offerings in which items of type 3 are drawn as flagship rows and all
 * others as normal rows, both inflated from the same layout. Reporting two view types makes
 * ListView recycle a view only into a row of the same kind. As a result, a flagship row's fixed
 * height and hidden info block never reach a normal row. Each bind fills the ViewHolder with
 * type-specific labels, icons and visibility. It also sets an open-shop button handler that starts
 * InviteCodeActivity for flagships or OpenShopDetailActivity otherwise, with the item type passed
 * as the TYPE extra.
 */
package com.selnevik.firemall.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.InviteCodeActivity;
import com.selnevik.firemall.activity.OpenShopDetailActivity;
import com.selnevik.firemall.bean.OpenShopIndexBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.Dip2PxUtils;

import java.util.List;

public class OpenShopIndexAdapter extends BaseAdapter {
    private List<OpenShopIndexBean.DataBean.ProjectListBean> mData;
    /**
     * Row height in pixels for type 1 and 2 rows; flagship rows ignore it and use a fixed height.
     */
    private int height;

    public OpenShopIndexAdapter(List<OpenShopIndexBean.DataBean.ProjectListBean> projectList, int height) {
        this.mData = projectList;
        this.height = height;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;//0 正常数据 1 旗舰店
    }

    @Override
    public int getItemViewType(int position) {
        // Must return a value from 0 to getViewTypeCount() minus one. Type 3 maps to 1, and every
        // other type, including unknown ones, maps to 0.
        return mData.get(position).type == 3 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the click listeners below can capture this row's item.
        final OpenShopIndexBean.DataBean.ProjectListBean data = mData.get(position);
        if (getItemViewType(position) == 1) {//旗舰店
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MyApplication.getContext(), R.layout.item_open_shop_indext, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                // The flagship height is set once, at inflation, to the value Dip2PxUtils.dip2px
                // returns for 110. Recycled flagship views only come back as flagship rows, so
                // this height never has to be reset.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dip2PxUtils.dip2px(MyApplication.getContext(), 110)));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //布局隐藏息数和投资额数
            holder.layoutt_info.setVisibility(View.GONE);
            //现实旗舰店提示
            holder.tv_info_qijian.setVisibility(View.VISIBLE);

            holder.iv_shop_type.setImageResource(R.drawable.ic_shop_qijian);
            holder.tv_shop_type.setText("旗舰店");
            // The listener is replaced on every bind so that it refers to the item now in this
            // row, not the one the recycled view showed before.
            holder.bt_go_open_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyApplication.getContext(), InviteCodeActivity.class);
                    intent.putExtra("TYPE", data.type);
                    // NEW_TASK is needed because the intent is started from the application
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getContext().startActivity(intent);
                }
            });
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MyApplication.getContext(), R.layout.item_open_shop_indext, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // For example, an investment of 30 shows as 30%. Flagship rows never set this field.
            holder.tv_money.setText(data.investment + "%");

            // Types other than 1 and 2 match no case here. Their label, icons, info visibility and
            // height stay as the layout or the recycled row left them.
            switch (data.type) {
                case 1:
                    //布局显示息数和投资额数
                    holder.layoutt_info.setVisibility(View.VISIBLE);
                    //隐藏旗舰店提示
                    holder.tv_info_qijian.setVisibility(View.GONE);

                    holder.tv_shop_type.setText("精品店");
                    holder.iv_shop_type.setImageResource(R.drawable.ic_shop_jingpin);
                    holder.iv_cat.setImageResource(R.drawable.ic_tuiguang);
                    holder.tv_cat.setText("免费推广");
                    // The params are rebuilt only when they are missing or have another height, so
                    // a recycled row that already has the right height is left alone.
                    if (convertView.getLayoutParams() == null || convertView.getLayoutParams().height != height) {
                        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    }
                    break;
                case 2:
                    //布局显示息数和投资额数
                    holder.layoutt_info.setVisibility(View.VISIBLE);
                    //隐藏旗舰店提示
                    holder.tv_info_qijian.setVisibility(View.GONE);
                    holder.tv_shop_type.setText("品牌店");
                    holder.iv_shop_type.setImageResource(R.drawable.ic_shop_pinpai);
                    holder.iv_cat.setImageResource(R.drawable.ic_rmb_main);
                    holder.tv_cat.setText("可回购");
                    if (convertView.getLayoutParams() == null || convertView.getLayoutParams().height != height) {
                        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    }
                    break;
            }
            holder.bt_go_open_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyApplication.getContext(), OpenShopDetailActivity.class);
                    intent.putExtra("TYPE", data.type);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getContext().startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once per inflated view. Both view types share this
     * holder because they inflate the same layout.
     */
    private static class ViewHolder {
        public TextView tv_shop_type;
        public TextView tv_money;
        public TextView tv_cat;
        public TextView tv_info_qijian;
        public ImageView iv_shop_type;
        public ImageView iv_cat;
        public View bt_go_open_shop;
        public View layoutt_info;

        public ViewHolder(View convertView) {
            tv_shop_type = (TextView) convertView.findViewById(R.id.tv_shop_type);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
            tv_info_qijian = (TextView) convertView.findViewById(R.id.tv_info_qijian);
            iv_shop_type = (ImageView) convertView.findViewById(R.id.iv_shop_type);
            iv_cat = (ImageView) convertView.findViewById(R.id.iv_cat);
            bt_go_open_shop = convertView.findViewById(R.id.bt_go_open_shop);
            layoutt_info = convertView.findViewById(R.id.layoutt_info);
        }
    }
}
