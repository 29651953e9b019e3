/*
 * A list adapter that shows a home screen built from one mixed list. A String entry becomes a
 * header image, and pair beans become two-up rows of stores, discount goods or newest goods.
 * getItemViewType classifies each entry by its runtime class. getView then inflates or reuses a
 * layout, gets the ViewHolder cached in the row's tag, and hands off to one of the init methods to
 * bind both halves. Taps on a product or store go to OnMyItemClickListener with ids and the row
 * type. Taps on a cart button are posted to the Handler as a Message carrying a code and the row
 * position.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.HomeMallBean;
import com.selnevik.firemall.bean.IndexShopDoubleBean;
import com.selnevik.firemall.bean.IndexZhekouDoubleBean;
import com.selnevik.firemall.bean.IndexZuixinDoubleBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 主页item:商城,实体店，精选好物（促销，最新）
 *
 */
public class HomeListAdapter extends BaseAdapter {
    /**
     * Header images indexed by the numeric String that a title row holds: "0" gives the store
     * header, "1" the discount header and "2" the newest header.
     */
    private int[] GoodInfo = new int[]{R.drawable.good_shop, R.drawable.good_discount, R.drawable.nearist_good};
    private Context context;
    /**
     * The list mixes Strings and pair beans; the adapter keeps the caller's reference, so getCount
     * and getView read whatever the owner has put there at the time they run.
     */
    private List mTotalData;
    /**
     * Shared by every price binding: "0.00" pads or rounds to two decimals, so "12.5" becomes
     * "12.50" and "3" becomes "3.00".
     */
    private DecimalFormat mDecimalFormat;

    /**
     * The handler is only used by cart-button clicks; the data list is stored as given.
     */
    public HomeListAdapter(Context context, List data, Handler handler) {
        this.context = context;
        mTotalData = data;
        this.mHandler = handler;
        mDecimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    }

    /**
     * Codes returned by getItemViewType; they must stay within 0 to 3 because getViewTypeCount
     * returns 4 and ListView uses the code as an index into its recycler.
     */
    public static final int TITLE = 0;//标题
    public static final int SHOP = 1;//实体店
    public static final int GOOD_ZHEKOU = 2;//精选商品
    public static final int GOOD_ZUIXIN = 3;//精选商品


    @Override
    public int getCount() {
        return mTotalData.size();
    }

    @Override
    public Object getItem(int position) {
        return mTotalData.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // A String is a title and the two goods pair beans get their own codes. Anything else
        // falls through to SHOP, where initShopData casts it to IndexShopDoubleBean, so an
        // unexpected object fails there with a ClassCastException.
        Object obj = mTotalData.get(position);
        if (obj instanceof String) {
            return TITLE;
        } else if (obj instanceof IndexZhekouDoubleBean) {
            return GOOD_ZHEKOU;
        } else if (obj instanceof IndexZuixinDoubleBean) {
            return GOOD_ZUIXIN;
        }

        return SHOP;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct type codes; ListView recycles a convertView only among
        // rows of the same type, which is what lets each case below assume the reused view has its
        // own layout.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder VH = null;
        switch (getItemViewType(position)) {
            case TITLE:
                if (convertView == null) {
                    // A non-null convertView is reused as is; recycling by view type means it was
                    // inflated from this same layout, so the holder found in its tag fits.
                    convertView = View.inflate(context, R.layout.homelist_title, null);
                }
                VH = ViewHolder.getHolder(convertView);
                //设置titleImage
                String index = (String) mTotalData.get(position);
                // The title String must parse to 0, 1 or 2: a non-numeric value throws
                // NumberFormatException and any other number throws
                // ArrayIndexOutOfBoundsException.
                VH.title.setImageResource(GoodInfo[Integer.parseInt(index)]);
                break;
            case SHOP:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_index_shop_double, null);
                }
                VH = ViewHolder.getHolder(convertView);
                initShopData(VH, position);
                break;
            case GOOD_ZHEKOU:
                if (convertView == null) {
                    // Both goods types inflate item_goods_double, so the ViewHolder finds the same
                    // two halves; only the binding method differs.
                    convertView = View.inflate(context, R.layout.item_goods_double, null);
                }
                VH = ViewHolder.getHolder(convertView);
                initZhekou(VH, position);
                break;
            case GOOD_ZUIXIN:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_goods_double, null);
                }
                VH = ViewHolder.getHolder(convertView);
                initZuixin(VH, position);
                break;
        }
        return convertView;
    }


    /**
     * 最新数据去初始化
     *
     * @param VH
     * @param position
     */
    private void initZuixin(ViewHolder VH, final int position) {
        // data[0] is dereferenced directly and must be non-null; data[1] may be null, in which
        // case the right half is hidden below.
        final IndexZuixinDoubleBean indexZuixin = (IndexZuixinDoubleBean) mTotalData.get(position);
        //最新集合里有两组数据
        final
        HomeMallBean.NewGoodsSpecEntity data1 = indexZuixin.data[0];
        final
        HomeMallBean.NewGoodsSpecEntity data2 = indexZuixin.data[1];

        HomeMallBean.MallStoreEntity mallStore = data1.mallStore;
        //商品图片
        String imgUrl1 = data1.examplePic;
        String currentUrl = (String) VH.image1.getTag();
        if (imgUrl1 != null && !imgUrl1.equals(currentUrl)) {
            BitmapHelper.getBitmapUtils().display(VH.image1, imgUrl1);
            VH.image1.setTag(imgUrl1);
        }
        VH.image1.setTag("img0" + position);
        HomeMallBean.DataBean.MallGoodsBoutiquesBean.MallGoodsBean mallGoods = data1.mallGoods;
        // When mallGoods is missing, the cart listener is cleared instead of being left alone,
        // because a recycled row would otherwise still post the message of the product it showed
        // before.
        if (mallGoods != null) {
            //商品名称
            VH.tv_name1.setText(mallGoods.name);
            // 加入购物车
            VH.iv_cart1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //传给外层设置
                    Message msg = Message.obtain();
                    // Cart codes are 0 and 1 for the left and right halves of a discount row, and
                    // 2 and 3 for the halves of a newest row. obj carries the adapter position, so
                    // what=3 with obj=7 means the right-hand product of row 7.
                    msg.what = 2;
                    msg.obj = position;
                    mHandler.sendMessage(msg);
                }

            });
        } else {
            VH.iv_cart1.setOnClickListener(null);
        }
        //商品点击跳转
        VH.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener is always attached, so the goods object is checked at click
                // time; when it is missing, a toast is shown and the listener is not called.
                if (data1.mallGoods == null) {
                    ToastUtils.showToast("商品信息错误");
                    return;
                }
                // For newest rows the id passed is the entry's own id and goodsId comes from
                // mallGoods; listener is called without a null check, so it must be set before
                // rows can be tapped.
                listener.onItemClick(data1.id, data1.mallGoods.getId(), GOOD_ZUIXIN);
            }

        });
        //显示原价,与折扣价
        if (data1.marketPrice != null) {
            // Worked example: marketPrice "12.5" gives "￥12.50". A value that is not a number
            // makes parseDouble throw NumberFormatException.
            String yuanjia1 = "￥" + mDecimalFormat.format(Double.parseDouble(data1.marketPrice));//保持两位小数
            SpannableString sp1 = new SpannableString(yuanjia1);
            StrikethroughSpan span = new StrikethroughSpan();
            sp1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_num)), 0, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span covers the whole text, but the strikethrough starts at index 1, so
            // in "￥12.50" only "12.50" is crossed out and the ￥ sign is not.
            sp1.setSpan(span, 1, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            VH.tv_yuanjia1.setText(sp1);
        } else {
            // Cleared explicitly so that a recycled row does not keep an earlier product's price.
            VH.tv_yuanjia1.setText("");
        }
        if (data1.platformPrice != null) {
            // The discounted price gets neither the ￥ prefix nor any spans, only the two-decimal
            // format.
            VH.tv_zhekou1.setText(mDecimalFormat.format(Double.parseDouble(data1.platformPrice)));
        } else {
            VH.tv_zhekou1.setText("");
        }

        if (data2 == null) {
            // INVISIBLE hides the right half but keeps its space in the layout. VISIBLE is set
            // again in the other branch because this row view may be recycled from a row that had
            // a hidden half.
            VH.item2.setVisibility(View.INVISIBLE);
        } else {
            VH.item2.setVisibility(View.VISIBLE);
            //商品图片
            String imgUrl2 = data2.examplePic;
            String currentUrl2 = (String) VH.image2.getTag();
            if (imgUrl2 != null && !imgUrl2.equals(currentUrl2)) {
                BitmapHelper.getBitmapUtils().display(VH.image2, imgUrl2);
                VH.image2.setTag(imgUrl2);
            }
            VH.image2.setTag("img1" + position);
            HomeMallBean.DataBean.MallGoodsBoutiquesBean.MallGoodsBean mallGoods1 = data2.mallGoods;
            if (mallGoods1 != null) {
                //商品名称
                VH.tv_name2.setText(mallGoods1.name);

                // 加入购物车
                VH.iv_cart2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //传给外层设置
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = position;
                        mHandler.sendMessage(msg);
                    }

                });
            } else {
                VH.iv_cart2.setOnClickListener(null);
            }
            //商品点击跳转
            VH.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data2.mallGoods == null) {
                        ToastUtils.showToast("商品信息错误");
                        return;
                    }
                    listener.onItemClick(data2.id, data2.mallGoods.getId(), GOOD_ZUIXIN);

                }

            });
            //显示原价,与折扣价
            if (data2.marketPrice != null) {
                String yuanjia1 = "￥" + mDecimalFormat.format(Double.parseDouble(data2.marketPrice));//保持两位小数
                SpannableString sp2 = new SpannableString(yuanjia1);
                StrikethroughSpan span = new StrikethroughSpan();
                sp2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_num)), 0, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp2.setSpan(span, 1, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                VH.tv_yuanjia2.setText(sp2);
            } else {
                VH.tv_yuanjia2.setText("");
            }
            if (data2.platformPrice != null) {
                VH.tv_zhekou2.setText(mDecimalFormat.format(Double.parseDouble(data2.platformPrice)));
            } else {
                VH.tv_zhekou2.setText("");
            }
        }
    }

    /**
     * 折扣数据初始化
     *
     * @param VH
     * @param position
     */
    private void initZhekou(ViewHolder VH, final int position) {
        // Discount entries have a different shape from newest ones: the name comes from mallGoods,
        // while the picture and both prices come from mallGoodsSpec.
        IndexZhekouDoubleBean indexZhekou = (IndexZhekouDoubleBean) mTotalData.get(position);
        final
        HomeMallBean.DataBean.MallGoodsBoutiquesBean data1 = indexZhekou.data[0];
        final
        HomeMallBean.DataBean.MallGoodsBoutiquesBean data2 = indexZhekou.data[1];

        HomeMallBean.DataBean.MallGoodsBoutiquesBean.MallGoodsBean mallGoods = data1.getMallGoods();
        if (mallGoods != null) {
            //商品名称
            VH.tv_name1.setText(mallGoods.name);
            HomeMallBean.MallStoreEntity mallStore = mallGoods.mallStore;
        }
        if (data2 != null) {
            HomeMallBean.DataBean.MallGoodsBoutiquesBean.MallGoodsBean mallGoods2 = data2.mallGoods;
            if (mallGoods2 != null) {
                HomeMallBean.MallStoreEntity mallStore2 = data2.mallGoods.mallStore;
            }
        }
        HomeMallBean.DataBean.MallGoodsSpec mallGoodsSpec = data1.mallGoodsSpec;
        if (mallGoodsSpec != null) {
            //商品图片
            String imgUrl = mallGoodsSpec.examplePic;
            //用过的继续用老图片
            if (imgUrl != null && !imgUrl.equals(VH.image1.getTag())) {
                BitmapHelper.getBitmapUtils().display(VH.image1, imgUrl);
                VH.image1.setTag(imgUrl);
            }
            VH.image1.setTag("img0" + position);
            //原价
            if (mallGoodsSpec.marketPrice != null) {
                String yuanjia1 = "￥" + mDecimalFormat.format(Double.parseDouble(mallGoodsSpec.marketPrice));//保持两位小数
                SpannableString sp1 = new SpannableString(yuanjia1);
                StrikethroughSpan span = new StrikethroughSpan();
                sp1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_num)), 0, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp1.setSpan(span, 1, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                VH.tv_yuanjia1.setText(sp1);
            } else {
                VH.tv_yuanjia1.setText("");
            }
            //折扣价
            if (mallGoodsSpec.platformPrice != null) {
                VH.tv_zhekou1.setText(mDecimalFormat.format(Double.parseDouble(mallGoodsSpec.platformPrice)));
            } else {
                VH.tv_zhekou1.setText("");
            }
        }
        //商品点击跳转
        VH.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both objects are needed because the listener receives the spec id as id and the
                // goods id as goodsId.
                if (data1.mallGoodsSpec == null || data1.mallGoods == null) {
                    ToastUtils.showToast("商品信息错误");
                    return;
                }
                listener.onItemClick(data1.mallGoodsSpec.id, data1.mallGoods.getId(), GOOD_ZHEKOU);

            }

        });
        // 加入购物车
        VH.iv_cart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传给外层设置
                Message msg = Message.obtain();
                // Code 0 is the left half of a discount row; unlike initZuixin, this listener is
                // attached whether or not mallGoods exists.
                msg.what = 0;
                msg.obj = position;
                mHandler.sendMessage(msg);
            }
        });
        if (data2 == null) {
            VH.item2.setVisibility(View.INVISIBLE);
        } else {
            VH.item2.setVisibility(View.VISIBLE);
            // The second half's views are filled only when their data is non-null. A skipped name
            // or picture keeps what a recycled row last showed; a missing price is cleared.
            HomeMallBean.DataBean.MallGoodsBoutiquesBean.MallGoodsBean mallGoods2 = data2.getMallGoods();
            if (mallGoods2 != null) {
                //商品名称
                VH.tv_name2.setText(mallGoods2.name);
            }
            HomeMallBean.DataBean.MallGoodsSpec mallGoodsSpec2 = data2.mallGoodsSpec;
            if (mallGoodsSpec2 != null) {
                String imgUrl2 = mallGoodsSpec2.examplePic;
                //用过的继续用老图片
                if (imgUrl2 != null && !imgUrl2.equals(VH.image2.getTag())) {
                    BitmapHelper.getBitmapUtils().display(VH.image2, imgUrl2);
                    VH.image2.setTag(imgUrl2);
                }
                VH.image2.setTag("img1" + position);
                if (mallGoodsSpec2.marketPrice != null) {
                    String yuanjia1 = "￥" + mDecimalFormat.format(Double.parseDouble(mallGoodsSpec2.marketPrice));//保持两位小数
                    SpannableString sp2 = new SpannableString(yuanjia1);
                    StrikethroughSpan span = new StrikethroughSpan();
                    sp2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_num)), 0, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp2.setSpan(span, 1, yuanjia1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    VH.tv_yuanjia2.setText(sp2);
                } else {
                    VH.tv_yuanjia2.setText("");
                }
                if (mallGoodsSpec2.platformPrice != null) {
                    VH.tv_zhekou2.setText(mDecimalFormat.format(Double.parseDouble(mallGoodsSpec2.platformPrice)));
                } else {
                    VH.tv_zhekou2.setText("");
                }

            }
            // 加入购物车
            VH.iv_cart2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //传给外层设置
                    Message msg = Message.obtain();
                    // Code 1 is the right half of a discount row, sent with the same row position
                    // as the left half.
                    msg.what = 1;
                    msg.obj = position;
                    mHandler.sendMessage(msg);
                }
            });
            //商品点击跳转
            VH.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data2.mallGoodsSpec == null || data2.mallGoods == null) {
                        ToastUtils.showToast("商品信息错误");
                        return;
                    }
                    listener.onItemClick(data2.mallGoodsSpec.id, data2.mallGoods.getId(), GOOD_ZHEKOU);
                }

            });

        }

    }

    /**
     * 实体店数据初始化
     *
     * @param VH
     * @param position
     */
    private void initShopData(ViewHolder VH, int position) {
        // Each store half shows only a picture; a tap sends the store id with a null goodsId and
        // type SHOP. data[1] may be null when the row has a single store.
        IndexShopDoubleBean indexShop = (IndexShopDoubleBean) mTotalData.get(position);
        final
        HomeMallBean.DataBean.MallStoreBoutiquesAndGoodsBean data1 = indexShop.data[0];
        final
        HomeMallBean.DataBean.MallStoreBoutiquesAndGoodsBean data2 = indexShop.data[1];
        //显示图片
        String url1 = data1.getMainPicUrl();
        Object currentUrl = VH.iv1.getTag();
        // The tag on the ImageView keeps the last URL displayed there, so a recycled view already
        // showing this store's picture is not reloaded. A null URL leaves whatever picture the
        // reused view had.
        if (url1 != null && !url1.equals(currentUrl)) {//如果url不同重新设置图片
            BitmapHelper.getBitmapUtils().display(VH.iv1, url1);
            VH.iv1.setTag(url1);
        }
        //实体店详情跳转
        VH.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data1 is final so the anonymous listener can capture it; getStoreId is read at
                // click time from the captured bean.
                listener.onItemClick(data1.getStoreId(), null, SHOP);
            }
        });
        if (data2 == null) {
            // Hides the second store slot when the row has only one store; it is made VISIBLE
            // again in the other branch for recycled views.
            VH.iv2.setVisibility(View.INVISIBLE);
        } else {
            VH.iv2.setVisibility(View.VISIBLE);
            String url2 = data2.getMainPicUrl();
            Object currentUrl2 = VH.iv2.getTag();
            if (url2 != null && !url2.equals(currentUrl2)) {
                BitmapHelper.getBitmapUtils().display(VH.iv2, url2);
                VH.iv2.setTag(url2);
            }
            //实体店详情跳转
            VH.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(data2.getStoreId(), null, SHOP);
                }

            });
        }

    }

    /**
     * One holder class serves every layout. Fields whose ids are absent from the inflated layout
     * stay null: a title row fills only title, and a goods row fills the per-half fields only when
     * item_1 and item_2 exist.
     */
    static class ViewHolder {
        public ImageView title;//item标题
        //精选实体店
        public ImageView iv1;
        public ImageView iv2;
        //两个商品item,包含:1.图片,2:购物车按钮,3:名称,4:原价,5:折扣价.
        public View item1;
        public View item2;
        public ImageView image1;
        public View iv_cart1;
        public TextView tv_name1;
        public TextView tv_yuanjia1;
        public TextView tv_zhekou1;

        public ImageView image2;
        public View iv_cart2;
        public TextView tv_name2;
        public TextView tv_yuanjia2;
        public TextView tv_zhekou2;


        public ViewHolder(View view) {
            //item标题
            title = (ImageView) view.findViewById(R.id.iv_title);
            iv1 = (ImageView) view.findViewById(R.id.iv1);
            iv2 = (ImageView) view.findViewById(R.id.iv2);
            //引入item的实体
            item1 = view.findViewById(R.id.item_1);
            item2 = view.findViewById(R.id.item_2);
            //绑定item的实体
            if (item1 != null) {
                // Both halves contain the same child ids, so each lookup starts from item1 or
                // item2; starting from the row root would return only the first match.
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

        //直接调用这个传入需要的view即可初始化对应的ViewHolder
        public static ViewHolder getHolder(View item) {
            // The holder is stored as the row root's tag. The URL tags used for images sit on
            // child ImageViews, so the two uses do not collide.
            ViewHolder holder = (ViewHolder) item.getTag();
            if (holder == null) {
                // Created once per inflated view; later getView calls on the same recycled view
                // reuse it.
                holder = new ViewHolder(item);
                item.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Every item and store click handler calls this directly, so it must be set before the list
     * can be tapped.
     */
    private OnMyItemClickListener listener;

    public void setOnMallHomeItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives product and store taps; cart-button taps go through the Handler instead.
     */
    public interface OnMyItemClickListener {
        /**
         * @param id      : 实体店ID或商品规格ID
         * @param goodsId : 商品ID,实体店条目时为空
         * @param type    : 此item的种类: SHOP, GOOD_ZHEKOU, GOOD_ZUIXIN
         */
        void onItemClick(String id, String goodsId, int type);
    }

    /**
     * Target of all cart-button messages; assigned in the constructor and never replaced.
     */
    private Handler mHandler;

}
