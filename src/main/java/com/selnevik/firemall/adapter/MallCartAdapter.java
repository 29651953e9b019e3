/*
 * Renders a shopping cart as one flat list that mixes store header rows (CartListTitleBean) and
 * goods rows (MallGoodsEntity), and picks the layout for each row by the item's class. getView
 * binds each row from its bean and wires every control. A tap first writes any new checked or edit
 * state into the bean, then posts a Message to the supplied Handler, with the action code in what,
 * the row position in obj and, for a typed quantity, the new count in arg1. The adapter reads and
 * changes the caller's list in place. Taps on the picture or the quantity display open goods
 * detail through OrderManageUtils and bypass the Handler.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CartListBean.MallCartEntity;
import com.selnevik.firemall.bean.CartListBean.MallGoodsEntity;
import com.selnevik.firemall.bean.CartListBean.MallGoodsSpecANameEntity;
import com.selnevik.firemall.bean.CartListBean.MallGoodsSpecBNameEntity;
import com.selnevik.firemall.bean.CartListBean.MallGoodsSpecCNameEntity;
import com.selnevik.firemall.bean.CartListBean.MallGoodsSpecEntity;
import com.selnevik.firemall.bean.CartListTitleBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.OrderManageUtils;
import com.selnevik.firemall.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车列表
 */
public class MallCartAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so every bind and every click reads the caller's current list
     * by position; it must hold only CartListTitleBean or MallGoodsEntity items, or the casts in
     * getView fail.
     */
    private List<Object> list;
    /**
     * Receives every action posted by the row listeners; sendMessage only enqueues, so the handler
     * runs after the click listener has returned.
     */
    private Handler handler;
    /**
     * Values for Message.what; each message also carries the row position as a boxed Integer in
     * obj, and GOODS_CHANG_QUANTITY adds the new count in arg1.
     */
    public static final int SHOP_CHECKED = 1;
    public static final int GOODS_CHECKED = 2;
    public static final int GOODS_EDIT = 3;
    public static final int GOODS_COMPLETE = 4;
    public static final int GOODS_DELETE = 5;
    public static final int GOODS_REDUCE = 6;
    public static final int GOODS_ADD = 7;
    public static final int GOODS_CHANG_QUANTITY = 8;
    public static final int UPDATE_GOODS_SPEC = 9;

    /**
     * Used only to open goods detail when the picture or the quantity display is tapped.
     */
    private final OrderManageUtils orderManageUtils;

    public MallCartAdapter(Handler handler, Context context, List<Object> list) {
        this.list = list;
        this.handler = handler;
        this.context = context;
        orderManageUtils = new OrderManageUtils();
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

    /**
     * Returns 0 for store headers and 1 for everything else; the values must stay within 0 to
     * getViewTypeCount()-1 so the list recycles each layout only into rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = list.get(position);
        if (object instanceof CartListTitleBean) {
            return 0;
        }
        return 1;
    }

    /**
     * Two layouts, so a non-null convertView handed to getView comes from a row of the same type
     * and can be rebound without inflating again.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Formats prices with exactly two decimals, e.g. "12.5" becomes "12.50"; a new formatter
        // is built on each call.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        int type = getItemViewType(position);
        final ViewHolder holder;
        if (type == 0) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.listview_item_cartlist_title, null);
            }
            // Finds the child views once per inflated row and caches them in the row view's tag.
            holder = ViewHolder.getHolder(convertView);
            CartListTitleBean cartListTitleBean = (CartListTitleBean) list.get(position);
            holder.tv_shopName.setText(cartListTitleBean.title);
            holder.tv_edit.setText(cartListTitleBean.editContent);
            holder.cb_check_shop.setChecked(cartListTitleBean.isChecked);
            // Reads the item again by position at click time and stores the box's new state in the
            // bean before posting SHOP_CHECKED, so the handler sees the updated flag.
            holder.cb_check_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartListTitleBean cartListTitleBean = (CartListTitleBean) list.get(position);
                    CheckBox box = (CheckBox) v;
                    boolean isChecked = box.isChecked();
                    cartListTitleBean.isChecked = isChecked;
                    Message msg = Message.obtain();
                    msg.what = SHOP_CHECKED;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });

            // Toggles the header label. Text equal to "编辑" switches to "完成" and posts GOODS_EDIT;
            // any other text switches back to "编辑" and posts GOODS_COMPLETE. The label is also
            // written into the bean, so a later rebind of this row shows the same state.
            holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartListTitleBean cartListTitleBean = (CartListTitleBean) list.get(position);
                    Message msg = Message.obtain();
                    TextView tv = (TextView) v;
                    String editContent = tv.getText().toString().trim();
                    if ("编辑".equals(editContent)) {
                        msg.what = GOODS_EDIT;
                        cartListTitleBean.editContent = "完成";
                        tv.setText("完成");
                    } else {
                        msg.what = GOODS_COMPLETE;
                        cartListTitleBean.editContent = "编辑";
                        tv.setText("编辑");
                    }
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
        } else {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.listview_item_cartlist_content, null);
            }
            holder = ViewHolder.getHolder(convertView);
            // Tags the quantity field with a string for its row, such as "quantity3" for position
            // 3, and renews it on each bind because views are recycled.
            holder.et_quantity.setTag("quantity" + position);
            final MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
            if (mallGoodsEntity != null) {
                // Only 0, 1 and 2 are handled: 0 shows the quantity display, 1 shows the edit area
                // with delete, and 2 shows the edit area without delete.
                int editStatus = mallGoodsEntity.editStatus;
                switch (editStatus) {
                    case 0://非编辑状态,显示数量，规格修改不可见，删除不可见
                        holder.view_edit.setVisibility(View.GONE);
                        holder.view_show.setVisibility(View.VISIBLE);
                        holder.tv_delete.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.view_edit.setVisibility(View.VISIBLE);
                        holder.view_show.setVisibility(View.GONE);
                        holder.tv_delete.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.view_edit.setVisibility(View.VISIBLE);
                        holder.view_show.setVisibility(View.GONE);
                        holder.tv_delete.setVisibility(View.GONE);
                        break;
                }
                // Any value other than "1", including null, hides the change-spec area with
                // INVISIBLE, which keeps its space in the layout.
                String isSpec = mallGoodsEntity.isSpec;
                if ("1".equals(isSpec)) {//有多种规格
                    holder.view_changeSpec.setVisibility(View.VISIBLE);
                } else {
                    holder.view_changeSpec.setVisibility(View.INVISIBLE);
                }
                String goodsName = mallGoodsEntity.name;
                holder.tv_goodsName.setText(goodsName);

                MallCartEntity mallCart = mallGoodsEntity.mallCart;
                if (mallCart != null) {
                    // Quantity is a string: the display reads e.g. "×3", while the edit field
                    // holds the bare "3".
                    holder.tv_num.setText("×" + mallCart.quantity);
                    holder.et_quantity.setText(mallCart.quantity);
                    //光标移动到文字最后一位
                    if (mallCart.quantity != null) {
                        holder.et_quantity.setSelection(mallCart.quantity.length());
                    }
                }
                MallGoodsSpecEntity mallGoodsSpec = mallGoodsEntity.mallGoodsSpec;
                if (mallGoodsSpec != null) {
                    String examplePic = mallGoodsSpec.examplePic;
                    // The picture's tag holds the URL last loaded into it. A recycled view that
                    // already shows this URL is not reloaded, and a null URL clears both the
                    // picture and its tag.
                    if (examplePic != null && !examplePic.equals(holder.iv_pic.getTag())) {
                        BitmapHelper.getBitmapUtils().display(holder.iv_pic, examplePic);
                        holder.iv_pic.setTag(examplePic);
                    } else if (examplePic == null) {
                        holder.iv_pic.setImageDrawable(null);
                        holder.iv_pic.setTag(null);
                    }
                    // Joins up to three name:value pairs with ";", e.g. A = Color:Red and B =
                    // Size:L give "Color:Red;Size:L"; the B and C parts get their leading ";"
                    // whether or not A was present.
                    StringBuffer goodsSpec = new StringBuffer();
                    MallGoodsSpecANameEntity mallGoodsSpecAName = mallGoodsSpec.mallGoodsSpecAName;
                    MallGoodsSpecBNameEntity mallGoodsSpecBName = mallGoodsSpec.mallGoodsSpecBName;
                    MallGoodsSpecCNameEntity mallGoodsSpecCName = mallGoodsSpec.mallGoodsSpecCName;
                    if (mallGoodsSpecAName != null) {
                        String name = mallGoodsSpecAName.name;
                        String value = mallGoodsSpecAName.value;
                        goodsSpec.append(name).append(":").append(value);
                    }
                    if (mallGoodsSpecBName != null) {
                        String name = mallGoodsSpecBName.name;
                        String value = mallGoodsSpecBName.value;
                        goodsSpec.append(";").append(name).append(":").append(value);
                    }
                    if (mallGoodsSpecCName != null) {
                        String name = mallGoodsSpecCName.name;
                        String value = mallGoodsSpecCName.value;
                        goodsSpec.append(";").append(name).append(":").append(value);
                    }
                    // The same text fills both the spec line and the change-spec label.
                    holder.tv_goodsSpec.setText(goodsSpec.toString());
                    holder.tv_changespec.setText(goodsSpec.toString());

                    String platformPrice = mallGoodsSpec.platformPrice;
                    String marketPrice = mallGoodsSpec.marketPrice;

                    // Prices arrive as strings and must parse as doubles, since Double.parseDouble
                    // throws otherwise; "99.9" shows as "￥99.90", and null shows as "￥0.00".
                    if (platformPrice != null) {
                        double platPrice = Double.parseDouble(platformPrice);
                        platformPrice = decimalFormat.format(platPrice);
                        holder.tv_plat_price.setText("￥" + platformPrice);
                    } else {
                        holder.tv_plat_price.setText("￥0.00");
                    }
                    // The market price gets a grey colour and a strikethrough over its whole text,
                    // "￥" sign included; a null price gets the same styling as "￥0.00".
                    if (marketPrice != null) {
                        double markPrice = Double.parseDouble(marketPrice);
                        marketPrice = "￥" + decimalFormat.format(markPrice);
                        SpannableString sp = new SpannableString(marketPrice);
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)), 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(strikethroughSpan, 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_market_price.setText(sp);
                    } else {
                        marketPrice = "￥0.00";
                        SpannableString sp = new SpannableString(marketPrice);
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor4)), 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(strikethroughSpan, 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_market_price.setText(sp);
                    }
                } else {
                    // Without spec data, every field driven by the spec is blanked, so a recycled
                    // view shows nothing from its previous row.
                    holder.iv_pic.setImageDrawable(null);
                    holder.iv_pic.setTag(null);
                    holder.tv_goodsSpec.setText("");
                    holder.tv_changespec.setText("");
                    holder.tv_plat_price.setText("");
                    holder.tv_market_price.setText("");
                }
                holder.cb_check_goods.setChecked(mallGoodsEntity.isChecked);
            }
            // Writes the box's new state into the entity bound in this getView call, then posts
            // GOODS_CHECKED with the position.
            holder.cb_check_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    boolean isChecked = checkBox.isChecked();
                    mallGoodsEntity.isChecked = isChecked;
                    Message msg = Message.obtain();
                    msg.what = GOODS_CHECKED;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
            // Delete, reduce, add and change-spec only post their code with the position; the
            // handler decides what happens to the list.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = GOODS_DELETE;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
            holder.view_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = GOODS_REDUCE;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
            holder.view_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = GOODS_ADD;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
            // Fires on the keyboard's Done action or on an Enter key event. Empty text shows a
            // toast, and text that does not parse as an int (including values beyond int range)
            // returns false with no message. A count below 1 shows a toast, so "0" is refused,
            // while "5" posts GOODS_CHANG_QUANTITY with arg1 = 5.
            holder.et_quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        String quantity = v.getText().toString().trim();
                        if (TextUtils.isEmpty(quantity)) {
                            ToastUtils.showToast("数量不能为空");
                        } else {
                            int intQuan;
                            try {
                                intQuan = Integer.parseInt(quantity);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                            if (intQuan < 1) {
                                ToastUtils.showToast("商品数量不能小于1");
                            } else {
                                Message msg = Message.obtain();
                                msg.what = GOODS_CHANG_QUANTITY;
                                msg.obj = position;
                                msg.arg1 = intQuan;
                                handler.sendMessage(msg);
                                // Returns true only when a message was sent, which marks the
                                // action as handled; every other path returns false and leaves the
                                // action to default handling.
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            holder.view_changeSpec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = UPDATE_GOODS_SPEC;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });

            // Reads the goods item again by position and passes its spec id and goods id to
            // lookGoodsDetail; nothing happens when the item has no spec.
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
                    if(mallGoodsEntity.mallGoodsSpec != null){
                        String specId = mallGoodsEntity.mallGoodsSpec.id;
                        String goodsId = mallGoodsEntity.id;
                        orderManageUtils.lookGoodsDetail(context,specId,goodsId);
                    }
                }
            });

            // Taps on the quantity display open the same goods detail as taps on the picture.
            holder.view_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallGoodsEntity mallGoodsEntity = (MallGoodsEntity) list.get(position);
                    if(mallGoodsEntity.mallGoodsSpec != null){
                        String specId = mallGoodsEntity.mallGoodsSpec.id;
                        String goodsId = mallGoodsEntity.id;
                        orderManageUtils.lookGoodsDetail(context,specId,goodsId);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * One holder class serves both layouts. findViewById returns null for ids the inflated layout
     * lacks, so a header holder's goods fields are null and the reverse; getView touches only the
     * fields of its row type.
     */
    static class ViewHolder {
        public View ll_shop;//商家视图
        public ImageView iv_shop_type;
        public TextView tv_shopName;
        public CheckBox cb_check_shop;
        public TextView tv_edit;

        public CheckBox cb_check_goods;//商品视图
        public ImageView iv_pic;
        public TextView tv_goodsName;
        public TextView tv_goodsSpec;
        public TextView tv_plat_price;//平台价格
        public TextView tv_market_price;//原价
        public TextView tv_num;
        public TextView tv_delete;
        public View view_show;
        public View view_edit;
        public View view_add;
        public View view_reduce;
        public EditText et_quantity;
        public TextView tv_changespec;//多样式商品的已选择规格
        public View view_changeSpec;

        private ViewHolder(View convertView) {
            iv_shop_type = (ImageView) convertView.findViewById(R.id.iv_shop_type);
            tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopname);
            cb_check_shop = (CheckBox) convertView.findViewById(R.id.cb_check_sweep);
            tv_edit = (TextView) convertView.findViewById(R.id.tv_right);

            cb_check_goods = (CheckBox) convertView.findViewById(R.id.cb_check_goods);
            iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            tv_goodsSpec = (TextView) convertView.findViewById(R.id.tv_goods_spec);
            tv_plat_price = (TextView) convertView.findViewById(R.id.tv_plat_price);
            tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            view_show = convertView.findViewById(R.id.view_show);
            view_edit = convertView.findViewById(R.id.view_edit);
            view_add = convertView.findViewById(R.id.add);
            view_reduce = convertView.findViewById(R.id.reduce);
            et_quantity = (EditText) convertView.findViewById(R.id.et_quantity);
            tv_changespec = (TextView) convertView.findViewById(R.id.tv_changespec);
            view_changeSpec = convertView.findViewById(R.id.ll_changespec);
            ll_shop = convertView.findViewById(R.id.ll_shop);
        }

        /**
         * Builds the holder on first use and stores it as the row view's tag, so later binds of
         * the recycled view skip the lookups. The row view's tag holds the holder, while the
         * picture's own tag holds its image URL.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
