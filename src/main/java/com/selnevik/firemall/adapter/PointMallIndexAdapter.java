/*
 * Shows a flat list of point-mall goods as rows of two, so row r draws items 2r and 2r+1 from the
 * one shared list. getCount rounds the item count up to whole rows. getView always fills the left
 * cell, and fills the right cell only when a partner item exists. Each cell stores its flat list
 * index as a view tag, so the one listener passed to setOnClickListener can tell which good was
 * tapped. That listener must be set before rows are bound, because getView attaches it only when
 * it is non-null.
 */
package com.selnevik.firemall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.PointMallIndexGoodBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

public class PointMallIndexAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private List<PointMallIndexGoodBean.DataBean> mData;
    private View.OnClickListener mListener;
    public PointMallIndexAdapter(List<PointMallIndexGoodBean.DataBean> data) {
        this.mData=data;
    }
    @Override
    public int getCount() {
        // Rows round up for odd sizes: 5 items give 5%2=1, so 5/2+1=3 rows, while 4 items give 2
        // rows and an empty list gives 0.
        int i = mData.size()%2;
        return i>0?mData.size()/2+1: mData.size()/2;
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.mListener=listener;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getContext(), R.layout.item_goods_double_point, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 2 maps to items 4 and 5; the left index is always in range because getCount adds a
        // row only for a leftover odd item.
        int position1 = position * 2;
        int position2 = position * 2+1;
        PointMallIndexGoodBean.DataBean data1 = mData.get(position1);
        GlideUtil.getInstance().display(holder.iv1, data1.imgUrl);
        holder.tv_name1.setText(data1.name);
        holder.tv_money1.setText((data1.price)+" 红火币");
        // The tag is the flat index of the good, which the shared listener reads back with getTag.
        if(mListener!=null){
            holder.item1.setTag(position1);
            holder.item1.setOnClickListener(mListener);
        }
        // Both branches set visibility explicitly, so a recycled row never keeps the badge of an
        // earlier item; INVISIBLE keeps the badge's layout space.
        if (data1.type==2){ //抽奖
            holder.iv_choujiang1.setVisibility(View.VISIBLE);
        }else {
            holder.iv_choujiang1.setVisibility(View.INVISIBLE);
        }

        // Only the last row of an odd-sized list fails this test: with 5 items, row 2 has
        // position2=5, which is past the end.
        if (position2<mData.size()){
            // A recycled row may have had this cell hidden by the else branch, so it is made
            // visible again.
            holder.item2.setVisibility(View.VISIBLE);
            final PointMallIndexGoodBean.DataBean data2 = mData.get(position2);
            GlideUtil.getInstance().display(holder.iv2, data2.imgUrl);
            holder.tv_name2.setText(data2.name);
            holder.tv_money2.setText((data2.price)+" 红火币");
            if (mListener!=null){
                holder.item2.setOnClickListener(mListener);
                holder.item2.setTag(position2);
            }
            if (data2.type==2){//抽奖
                holder.iv_choujiang2.setVisibility(View.VISIBLE);
            }else {
                holder.iv_choujiang2.setVisibility(View.INVISIBLE);
            }
        }else {
            // Clearing the tag keeps a recycled row from reporting a previous row's index for a
            // hidden cell.
            holder.item2.setTag(null);
            holder.item2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    private class ViewHolder{
        public View item1;
        public ImageView iv1;
        public TextView tv_name1;
        public TextView tv_money1;
        public View iv_choujiang1;

        public View item2;
        public ImageView iv2;
        public TextView tv_name2;
        public TextView tv_money2;
        public View iv_choujiang2;


        /**
         * Both cells use the same sub-layout, so the same ids are looked up inside each cell
         * container rather than across the whole row.
         */
        public ViewHolder(View convertView) {
            item1=convertView.findViewById(R.id.item_1);
            item2=convertView.findViewById(R.id.item_2);
            if (item1!=null) {
                iv1 = item1.findViewById(R.id.iv_goods_img);
                tv_name1 = item1.findViewById(R.id.tv_name);
                tv_money1 = item1.findViewById(R.id.tv_money);
                iv_choujiang1 = item1.findViewById(R.id.iv_choujiang);
            }
            if (item2!=null){
                iv2 = item2.findViewById(R.id.iv_goods_img);
                tv_name2 = item2.findViewById(R.id.tv_name);
                tv_money2 = item2.findViewById(R.id.tv_money);
                iv_choujiang2 = item2.findViewById(R.id.iv_choujiang);
            }
        }


    }
}
