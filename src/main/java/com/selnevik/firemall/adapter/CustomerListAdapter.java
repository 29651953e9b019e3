/*
 * Binds after-sale records to list rows: store name and logo, a status label mapped from the
 * status code, the ordered goods' picture, name and spec, and the deal and refund amounts
 * formatted to two decimals. Images load through the shared BitmapHelper utility. The URL is kept
 * in the image view's tag to skip reloading a picture a recycled row already shows. Tapping the
 * goods area posts CUSTOMER_DETAIL with the row position to the caller's Handler, which decides
 * what to open.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CustomerListBean;
import com.selnevik.firemall.utils.BitmapHelper;

import java.text.DecimalFormat;
import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
    private Handler handler;
    private Context context;
    private List<CustomerListBean.DataEntity> list;
    /**
     * Created once and reused for every row; the pattern "0.00" always prints exactly two
     * decimals, e.g. 12.5 as "12.50".
     */
    private final DecimalFormat decimalFormat;
    /**
     * Message.what for a tap on the goods area; obj is the row position as an Integer.
     */
    public static final int CUSTOMER_DETAIL=1;

    public CustomerListAdapter(Handler handler,Context context, List<CustomerListBean.DataEntity> list) {
        super();
        this.handler=handler;
        this.context = context;
        this.list = list;
        decimalFormat = new DecimalFormat("0.00");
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if ( convertView==null ) {
            convertView = View.inflate(context, R.layout.listview_item_customer_list, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        CustomerListBean.DataEntity dataEntity=list.get(position);
        //店铺信息
        CustomerListBean.MallStoreEntity mallStore=dataEntity.mallStore;
        if(mallStore!=null){
            holder.tv_shopname.setText(mallStore.name);
            BitmapHelper.getBitmapUtils().display(holder.iv_shop_type, mallStore.logoImg);
        }

        //售后状态
        String status=dataEntity.status;
        // str stays null for a null status or for a code outside the cases below, and
        // setText(null) then shows an empty label. Codes are compared as whole strings, so "88" is
        // a separate case from "8".
        String str=null;
        if(status!=null) {
            switch (status) {
                case "0":
                    str = "商家待审核";
                    break;
                case "1":
                    str = "商家拒绝";
                    break;
                case "2":
                    str = "买家待寄货";
                    break;
                case "3":
                    str = "商家待接货";
                    break;
                case "4":
                    str = "商家待发货";
                    break;
                case "5":
                    str = "平台审核";
                    break;
                case "6":
                    str = "退款成功";
                    break;
                case "77":
                    str = "商家审核通过";
                    break;
                case "88":
                    str = "商家确认收货";
                    break;
                case "8":
                    str = "换货发货成功";
                    break;
            }
        }
        // The colour is reapplied on every bind because the view may be a recycled one.
        holder.tv_status.setTextColor(context.getResources().getColor(R.color.shop_main_color));
        holder.tv_status.setText(str);

        //商品信息
        CustomerListBean.MallOrderGoodsEntity mallOrderGoods = dataEntity.mallOrderGoods;
        if(mallOrderGoods!=null){
            // 商品图片
            if(mallOrderGoods.mallGoodsSpec!=null){
                String examplePic=mallOrderGoods.mallGoodsSpec.examplePic;
                // The tag holds the URL last requested for this view. A matching tag skips another
                // load on recycle. A null picture clears both the image and the tag, so a later
                // row with a URL loads again.
                if(examplePic!=null&&!examplePic.equals(holder.iv_pic.getTag())) {
                    BitmapHelper.getBitmapUtils().display(holder.iv_pic, examplePic);
                    holder.iv_pic.setTag(examplePic);
                } else if(examplePic==null) {
                    holder.iv_pic.setImageDrawable(null);
                    holder.iv_pic.setTag(null);
                }
            } else {
                // Without a spec there is no picture, so the image and tag are cleared in the same
                // way.
                holder.iv_pic.setImageDrawable(null);
                holder.iv_pic.setTag(null);
            }
            //商品title
            String title=mallOrderGoods.mallGoods.name;
            holder.tv_name.setText(title);
            //商品规格
            String spec=mallOrderGoods.goodsSpec;
            holder.tv_spec.setText(spec);
        }
       //成交金额，退款金额
        String dealMoney=dataEntity.dealMoney;
        String backMoney=dataEntity.backMoney;
        // Missing amounts become "0.00" before parsing, so only a non-numeric string makes
        // parseDouble throw.
        if(dealMoney==null) {
            dealMoney="0.00";
        }
        if(backMoney==null) {
            backMoney="0.00";
        }
        // Example: dealMoney "12.5" and backMoney "3" are displayed as "￥12.50,  " and "￥3.00";
        // the comma and spaces trail the first amount on the row.
        dealMoney=decimalFormat.format(Double.parseDouble(dealMoney));
        backMoney=decimalFormat.format(Double.parseDouble(backMoney));
        holder.tv_dealprice.setText("￥"+dealMoney+",  ");
        holder.tv_backprice.setText("￥"+backMoney);

        //点击进入客服详情
        holder.ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=Message.obtain();
                msg.what=CUSTOMER_DETAIL;
                msg.obj=position;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }
    static class ViewHolder {
        public View ll_shop;
        public TextView tv_shopname;
        public TextView tv_status;
        public ImageView iv_shop_type;

        public View ll_goods;
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_spec;
        public TextView tv_dealprice;
        public TextView tv_backprice;

        private ViewHolder(View convertView) {
            ll_shop = convertView.findViewById(R.id.ll_shop);
            tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            iv_shop_type = (ImageView) convertView.findViewById(R.id.iv_shop_type);

            ll_goods = convertView.findViewById(R.id.ll_goods);
            iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            tv_dealprice = (TextView) convertView.findViewById(R.id.tv_dealprice);
            tv_backprice = (TextView) convertView.findViewById(R.id.tv_backprice);
        }

        public static ViewHolder getHolder(View convertView) {
            // The holder is cached in the view's tag, so the views are looked up once per inflated
            // layout.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if ( holder==null ) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
