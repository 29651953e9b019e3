/*
 * Binds each goods line of an order detail to a list row. getView reuses or inflates a row and
 * fetches its views through the ViewHolder cached in the row's tag. It then fills in the image,
 * name, prices, quantity and spec summary. The guarantee area and after-sale button are shown or
 * hidden from the fixed orderStatus, fromVirtual and each item's showSeven. Row clicks go through
 * OrderManageUtils to the goods detail, and the after-sale button either starts an after-sale
 * choice through chooseHelp or opens CustomerDetailActivity.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.selnevik.firemall.activity.CustomerDetailActivity;
import com.selnevik.firemall.bean.OrderDetailBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.OrderManageUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情全部商品适配器
 */
public class OrderDetailAdapter extends BaseAdapter {
    /**
     * Kept as an Activity because the after-sale button starts CustomerDetailActivity from it and
     * OrderManageUtils is built with it.
     */
    private Activity context;
    /**
     * Read again at click time by position, so it must still hold the same items in the same order
     * when a listener fires.
     */
    private List<OrderDetailBean.OrderGoodsEntity> list;
    private final DecimalFormat decimalFormat;
    /**
     * Sets the starting visibility of rl_safe for every row; the orderStatus branches in getView
     * can override it afterwards.
     */
    private boolean fromVirtual;
    /**
     * Created once here and shared by all rows for goods-detail navigation and after-sale choices.
     */
    private final OrderManageUtils orderManageUtils;
    /**
     * Compared against the codes "0" to "4" in getView; any other value leaves the safe and refund
     * views as the fromVirtual step and earlier binds left them.
     */
    private String orderStatus;

    public OrderDetailAdapter(Activity context, List<OrderDetailBean.OrderGoodsEntity> list, String orderStatus, boolean fromVirtual) {
        this.context=context;
        this.list=list;
        this.orderStatus=orderStatus;
        this.fromVirtual = fromVirtual;
        // Always gives two decimals, e.g. 99.9 becomes "99.90"; only the market price is formatted
        // this way.
        decimalFormat = new DecimalFormat("0.00");
        orderManageUtils = new OrderManageUtils(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row, and a new one is inflated only when there is
        // none to reuse.
        if(convertView==null){
            convertView= View.inflate(context, R.layout.listview_item_goods_order,null);
        }
        ViewHolder holder=ViewHolder.getHolder(convertView);
        // Virtual orders hide the guarantee area by default, and physical ones show it.
        if (fromVirtual){
            holder.rl_safe.setVisibility(View.GONE);
        }else{
            holder.rl_safe.setVisibility(View.VISIBLE);
        }



        OrderDetailBean.OrderGoodsEntity orderListGoodsBean=list.get(position);
        String goodsName= orderListGoodsBean.mallGoods.name;
        String picUrl= orderListGoodsBean.mallGoodsSpec.examplePic;
        String platformPrice=orderListGoodsBean.price;
        String marketPrice=orderListGoodsBean.mallGoodsSpec.marketPrice;
        String quantity= orderListGoodsBean.goodsNum;

        // Builds "name:value" pairs joined by ";" with no trailing separator, e.g. [color=red,
        // size=L] gives "color:red;size:L". A null or empty list gives "".
        List<OrderDetailBean.MallGoodsSpecNamesEntity> mallGoodsSpecNames= orderListGoodsBean.mallGoodsSpec.mallGoodsSpecNames;
        StringBuffer stringBuffer=new StringBuffer();
        if(mallGoodsSpecNames!=null){
            for(int x=0;x<mallGoodsSpecNames.size();x++){
                OrderDetailBean.MallGoodsSpecNamesEntity mallGoodsSpecNamesEntity=mallGoodsSpecNames.get(x);
                String name= mallGoodsSpecNamesEntity.name;
                String value= mallGoodsSpecNamesEntity.value;
                if(x!=mallGoodsSpecNames.size()-1){
                    stringBuffer.append(name).append(":").append(value).append(";");
                }else{
                    stringBuffer.append(name).append(":").append(value);
                }
            }
        }
        String specName=stringBuffer.toString();


        // The image view's tag holds the URL last loaded into it, so a recycled row already
        // showing this picture is not loaded again.
        if(picUrl!=null&&!picUrl.equals(holder.iv_pic.getTag())){
            BitmapHelper.getBitmapUtils().display(holder.iv_pic,picUrl);
            holder.iv_pic.setTag(picUrl);
        }
        holder.tv_name.setText(goodsName);
        // The platform price is shown as received without two-decimal formatting, and null falls
        // back to "￥0.00".
        if(platformPrice!=null){
            holder.tv_platform_price.setText("￥"+platformPrice);
        }else{
            holder.tv_platform_price.setText("￥"+"0.00");
        }
        // The market price is parsed and reformatted, e.g. "120" becomes "￥120.00". The whole
        // string is then greyed and struck through as the crossed-out original price.
        if(marketPrice!=null){
            double parseDouble = Double.parseDouble(marketPrice);
            marketPrice="￥"+decimalFormat.format(parseDouble);
            SpannableString sp=new SpannableString(marketPrice);
            StrikethroughSpan strikethroughSpan=new StrikethroughSpan();
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(strikethroughSpan,0,marketPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_market_price.setText(sp);
        }else{
            // A missing market price still gets the same grey strikethrough styling, on "￥0.00".
            marketPrice="￥"+"0.00";
            SpannableString sp=new SpannableString(marketPrice);
            StrikethroughSpan strikethroughSpan=new StrikethroughSpan();
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(strikethroughSpan,0,marketPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_market_price.setText(sp);
        }
        // Shown as "×" plus the raw count, e.g. "×2".
        holder.tv_quantity.setText("×"+quantity);
        holder.tv_spec.setText(specName);





        // Only the value "0" shows tv_safe and rl_safe.
        String showSeven = orderListGoodsBean.mallGoods.showSeven;
        // For statuses "0" and "4" the after-sale button is hidden. A non-"0" showSeven also hides
        // rl_safe here, which overrides the fromVirtual setting.
        if ("0".equals(orderStatus)||"4".equals(orderStatus)) {
            holder.tv_refund.setVisibility(View.GONE);
            if ("0".equals(showSeven)) {
                holder.tv_safe.setVisibility(View.VISIBLE);
                holder.rl_safe.setVisibility(View.VISIBLE);
            } else {
                holder.tv_safe.setVisibility(View.GONE);
                holder.rl_safe.setVisibility(View.GONE);
            }
        } else if ("2".equals(orderStatus)||"1".equals(orderStatus)) {
            // In this branch and the "3" branch, a non-"0" showSeven hides only tv_safe, so
            // rl_safe keeps whatever the fromVirtual step set.
            if ("0".equals(showSeven)) {
                holder.tv_safe.setVisibility(View.VISIBLE);
                holder.rl_safe.setVisibility(View.VISIBLE);
            } else {
                holder.tv_safe.setVisibility(View.GONE);
            }
            // The label follows the refund code table below. A null or unlisted refundStatus falls
            // back to "申请售后".
            holder.tv_refund.setVisibility(View.VISIBLE);
            //退款状态(0-申请售后，1退款中，2退款成功，3退款失败，4换货中，5换货成功 ，6退款成功，7退货退款中)
            if ("0".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("申请售后");
            }else if ("1".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("退款中");
            }else if ("2".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("退款成功");
            }else if ("3".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("退款失败");
            }else if ("4".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("换货中");
            }else if ("5".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("换货成功");
            }else if ("6".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("退款成功");
            }else if ("7".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("退货退款中");
            }else{
                holder.tv_refund.setText("申请售后");
            }


        } else if ("3".equals(orderStatus)) {
            if ("0".equals(showSeven)) {
                holder.tv_safe.setVisibility(View.VISIBLE);
                holder.rl_safe.setVisibility(View.VISIBLE);
            } else {
                holder.tv_safe.setVisibility(View.GONE);
            }
            // Uses the same codes as the branch above, but codes 1 to 3 read as application states
            // rather than refund states. Unknown or null codes also show "申请售后".
            holder.tv_refund.setVisibility(View.VISIBLE);
            //退款状态(0-申请售后，1申请中，2申请成功，3申请失败，4换货中，5换货成功，6退款成功，7退货退款中 ）
            if ("0".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("申请售后");
            }else if ("1".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("申请中");
            }else if ("2".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("申请成功");
            }else if ("3".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("申请失败");
            }else if ("4".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("换货中");
            }else if ("5".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("换货成功");
            }else if ("6".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("退款成功");
            }else if ("7".equals(orderListGoodsBean.refundStatus)) {
                holder.tv_refund.setText("退货退款中");
            }else{
                holder.tv_refund.setText("申请售后");
            }

        }




        // Listeners are replaced on every bind so a recycled row acts for its current position.
        // The item is looked up again at click time, and nothing happens when it has no
        // mallGoodsSpec.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailBean.OrderGoodsEntity orderListGoodsBean = list.get(position);
                if(orderListGoodsBean.mallGoodsSpec!=null){
                    String specId = orderListGoodsBean.mallGoodsSpec.id;
                    String goodsId = orderListGoodsBean.mallGoods.id;
                    orderManageUtils.lookGoodsDetail(context,specId,goodsId);
                }

            }
        });
        holder.tv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailBean.OrderGoodsEntity orderListGoodsBean = list.get(position);
                // A new after-sale request is offered only for statuses 1, 2 or 3 when
                // refundStatus is "0", "3" or null. Every other case opens the existing after-sale
                // record for this order goods id.
                if (("2".equals(orderStatus)||"1".equals(orderStatus)||"3".equals(orderStatus))
                        && ("0".equals(orderListGoodsBean.refundStatus)||"3".equals(orderListGoodsBean.refundStatus)||orderListGoodsBean.refundStatus==null)) {
                    String platformPrice = orderListGoodsBean.price;
                    String quantity = orderListGoodsBean.goodsNum;
                    // Total is price times quantity as a plain double string with no rounding,
                    // e.g. "12.5" and "2" give "25.0".
                    String totalPrice=""+Double.parseDouble(platformPrice)* Integer.parseInt(quantity);
                    orderManageUtils.chooseHelp(orderListGoodsBean.mallGoodsSpec.id,orderListGoodsBean.id,totalPrice);
                } else {
                    String orderGoodsId = orderListGoodsBean.id;
                    Intent intent = new Intent(context, CustomerDetailActivity.class).putExtra("orderGoodsId", orderGoodsId);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder{
        public TextView tv_name;
        public TextView tv_market_price;
        public TextView tv_platform_price;
        public TextView tv_quantity;
        public ImageView iv_pic;
        public TextView tv_spec;
        public TextView tv_safe;
        public View rootView;
        public TextView tv_refund;
        public View rl_safe;

        private ViewHolder(View convertView){
            iv_pic= (ImageView) convertView.findViewById(R.id.iv_pic);
            tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            tv_spec= (TextView) convertView.findViewById(R.id.tv_spec);
            tv_platform_price= (TextView) convertView.findViewById(R.id.tv_platform_price);
            tv_market_price= (TextView) convertView.findViewById(R.id.tv_market_price);
            tv_quantity= (TextView) convertView.findViewById(R.id.tv_quantity);
            tv_safe= (TextView) convertView.findViewById(R.id.tv_safe);
            tv_refund= (TextView) convertView.findViewById(R.id.tv_refund);
            rl_safe= convertView.findViewById(R.id.rl_safe);
            rootView=convertView.findViewById(R.id.root);
        }



        /**
         * The first call on a row creates the holder and stores it in the row's tag, and later
         * calls on the same recycled row return that holder.
         */
        public static ViewHolder getHolder(View convertView){
            ViewHolder holder= (ViewHolder) convertView.getTag();
            if(holder==null){
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }


    }


}
