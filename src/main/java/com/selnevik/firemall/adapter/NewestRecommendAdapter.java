/*
 * Shows goods two per row: row p binds mData[2p] on the left and mData[2p+1] on the right, and
 * hides the right half when the list has an odd length. Each half loads the picture, the name and
 * the original and platform prices. It also sets listeners that either open GoodDetailActivity or
 * post a Message to the supplied Handler. The Handler gets what = 0 for a left cart tap and 1 for
 * a right one, with obj set to the good's index in mData, not the row index.
 */
package com.selnevik.firemall.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.bean.GoodBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.text.DecimalFormat;
import java.util.List;

public class NewestRecommendAdapter extends BaseAdapter {

    private List<GoodBean> mData;
    private FragmentActivity mContext;
    /**
     * Receives the cart-tap messages built in getView.
     */
    private Handler mHandler;
    /**
     * Prices are always shown with two decimals, e.g. 9.5 as 9.50.
     */
    private DecimalFormat mDecimalFormat;

    public NewestRecommendAdapter(FragmentActivity context, List<GoodBean> totalListData, Handler handler) {
        this.mContext = context;
        this.mData = totalListData;
        this.mHandler = handler;
        mDecimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        // The row count is the item count halved and rounded up: 5 goods give 2 + 1 = 3 rows, 4
        // give 2, and none give 0.
        int i = mData.size() % 2;
        return i > 0 ? mData.size() / 2 + 1 : mData.size() / 2;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_goods_double, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Indexes into mData for this row's two halves; e.g. row 2 covers goods 4 and 5.
        final int position1 = position * 2;
        final int position2 = position * 2 + 1;

        //第一个
        final GoodBean data1 = mData.get(position1);
        GlideUtil.getInstance().display(holder.image1, data1.examplePic);

        GoodBean.MallGoodsBean mallGoods1 = data1.mallGoods;
        // Without mallGoods the name is blanked and the cart listener removed, so a reused row
        // neither shows nor sends the previous good.
        if (mallGoods1 != null) {
            holder.tv_name1.setText(mallGoods1.name);
            holder.iv_cart1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // obj is the absolute index position1, boxed as an Integer.
                    msg.obj = position1;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            holder.tv_name1.setText("");
            holder.iv_cart1.setOnClickListener(null);
        }
        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are sent to the detail screen as strings; goodId only when the good has one.
                Intent intent = new Intent(mContext, GoodDetailActivity.class)
                        .putExtra("id", "" + data1.id);
                if (data1.mallGoods != null) {
                    intent.putExtra("goodId", "" + data1.mallGoods.id);
                }
                mContext.startActivity(intent);

            }
        });
        if (data1.marketPrice > 0) {//有原价, 才会显示带删除线的原价
            String marketPrice = "￥" + mDecimalFormat.format(data1.marketPrice);
            SpannableString sp = new SpannableString(marketPrice);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The colour span covers the whole string, while the strikethrough starts at index 1
            // so the currency sign is coloured but not struck; e.g. 12.5 gives "￥12.50" with
            // "12.50" struck.
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.textcolor_num)), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(strikethroughSpan, 1, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_yuanjia1.setText(sp);

        } else {
            // Cleared when there is no positive market price, so a reused row does not keep the
            // previous price.
            holder.tv_yuanjia1.setText("");
        }
        holder.tv_zhekou1.setText(mDecimalFormat.format(data1.platformPrice));

        if (position2 < mData.size()) {//第二个, 有可能有,有可能没
            // Made visible again because an earlier binding of this reused row may have hidden the
            // right half.
            holder.item2.setVisibility(View.VISIBLE);
            final GoodBean data2 = mData.get(position2);
            GlideUtil.getInstance().display(holder.image2, data2.examplePic);

            GoodBean.MallGoodsBean mallGoods2 = data2.mallGoods;
            if (mallGoods2 != null) {
                holder.tv_name2.setText(mallGoods2.name);
                holder.iv_cart2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = Message.obtain();
                        // what = 1 marks the right half; obj is its index in mData, e.g. 5 for row
                        // 2.
                        msg.what = 1;
                        msg.obj = position2;
                        mHandler.sendMessage(msg);
                    }
                });
            } else {
                holder.tv_name2.setText("");
                holder.iv_cart2.setOnClickListener(null);
            }

            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodDetailActivity.class)
                            .putExtra("id", "" + data2.id);
                    if (data2.mallGoods != null) {
                        intent.putExtra("goodId", "" + data2.mallGoods.id);
                    }
                    mContext.startActivity(intent);

                }
            });

            if (data2.marketPrice > 0) {//有原价, 才会显示带删除线的原价
                String marketPrice = "￥" + mDecimalFormat.format(data2.marketPrice);
                SpannableString sp = new SpannableString(marketPrice);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.textcolor_num)), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(strikethroughSpan, 1, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_yuanjia2.setText(sp);

            } else {
                holder.tv_yuanjia2.setText("");
            }
            holder.tv_zhekou2.setText(mDecimalFormat.format(data2.platformPrice));

        } else {
            // INVISIBLE hides the right half but keeps its space in the layout.
            holder.item2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches both halves of a double row. The two halves share child ids, so each set of views is
     * looked up inside its own container, item_1 or item_2.
     */
    private static class ViewHolder {
        public ImageView iv1;
        public ImageView iv2;
        public View item1;
        public View item2;

        //第一个
        public ImageView image1;
        public View iv_cart1;
        public TextView tv_name1;
        public TextView tv_yuanjia1;
        public TextView tv_zhekou1;

        //第二个
        public ImageView image2;
        public View iv_cart2;
        public TextView tv_name2;
        public TextView tv_yuanjia2;
        public TextView tv_zhekou2;


        public ViewHolder(View convertView) {

            iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            iv2 = (ImageView) convertView.findViewById(R.id.iv2);
            item1 = convertView.findViewById(R.id.item_1);
            item2 = convertView.findViewById(R.id.item_2);

            // If a container is missing from the layout, the fields for that half stay null.
            if (item1 != null) {

                image1 = (ImageView) item1.findViewById(R.id.iv_goods_img);
                iv_cart1 = item1.findViewById(R.id.iv_cart);
                tv_name1 = (TextView) item1.findViewById(R.id.tv_name);
                tv_yuanjia1 = (TextView) item1.findViewById(R.id.tv_yuanjia);
                tv_zhekou1 = (TextView) item1.findViewById(R.id.tv_zhekou);
            }
            if (item2 != null) {

                image2 = (ImageView) item2.findViewById(R.id.iv_goods_img);
                iv_cart2 = item2.findViewById(R.id.iv_cart);
                tv_name2 = (TextView) item2.findViewById(R.id.tv_name);
                tv_yuanjia2 = (TextView) item2.findViewById(R.id.tv_yuanjia);
                tv_zhekou2 = (TextView) item2.findViewById(R.id.tv_zhekou);
            }
        }
    }
}
