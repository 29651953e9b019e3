/*
 * Shows one good per row from mData, with its picture, name, subtitle, struck-through original
 * price and two-decimal platform price. Tapping the row opens GoodDetailActivity with the good's
 * id and, when present, its mallGoods id, both as strings. Tapping the cart posts a Message to the
 * supplied Handler with what = 0 and obj set to the row position. Rows are reused through a
 * ViewHolder kept in the view tag, and every field and listener is rebound on each call.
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

public class NewestRecommendSingleAdapter extends BaseAdapter {

    private List<GoodBean> mData;
    private FragmentActivity mContext;
    private Handler mHandler;
    private DecimalFormat mDecimalFormat;

    public NewestRecommendSingleAdapter(FragmentActivity context, List<GoodBean> totalListData, Handler handler) {
        mContext = context;
        mData = totalListData;
        mHandler = handler;
        mDecimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        // One row per good, so a row position indexes mData directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_good_single, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodBean data1 = mData.get(position);
        GlideUtil.getInstance().display(holder.image1, data1.examplePic);

        GoodBean.MallGoodsBean mallGoods1 = data1.mallGoods;
        // Without mallGoods the name and subtitle are blanked and the cart listener removed, so a
        // reused row neither shows the previous good nor sends its position.
        if (mallGoods1 != null) {
            holder.tv_name1.setText(mallGoods1.name);
            holder.tv_subtitle.setText(mallGoods1.subtitle);
            holder.iv_cart1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = position;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            holder.tv_name1.setText("");
            holder.tv_subtitle.setText("");
            holder.iv_cart1.setOnClickListener(null);
        }
        // The whole row is the tap target for the detail screen; ids are sent as strings, and
        // goodId only when mallGoods is present.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.textcolor_num)), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The strikethrough starts at index 1 so the currency sign is not struck, while the
            // colour span covers the whole string; e.g. 8 gives "￥8.00" with "8.00" struck.
            sp.setSpan(strikethroughSpan, 1, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_yuanjia1.setText(sp);

        } else {
            // Blank when the market price is zero or negative, so a reused row does not keep the
            // old price.
            holder.tv_yuanjia1.setText("");
        }
        holder.tv_zhekou1.setText(mDecimalFormat.format(data1.platformPrice));

        return convertView;
    }

    private static class ViewHolder {
        public ImageView iv1;
        //第一个
        public ImageView image1;
        public View iv_cart1;
        public TextView tv_name1;
        public TextView tv_subtitle;//副标题
        public TextView tv_yuanjia1;
        public TextView tv_zhekou1;


        /**
         * All views are looked up directly in the row, since this layout holds a single good.
         */
        public ViewHolder(View convertView) {

            iv1 = (ImageView) convertView.findViewById(R.id.iv1);

            image1 = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            iv_cart1 = convertView.findViewById(R.id.iv_cart);
            tv_name1 = (TextView) convertView.findViewById(R.id.tv_name);
            tv_yuanjia1 = (TextView) convertView.findViewById(R.id.tv_yuanjia);
            tv_zhekou1 = (TextView) convertView.findViewById(R.id.tv_zhekou);
            tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
        }
    }

}
