/*
 * Binds discovery feed entries to two row layouts chosen by the entry's type. Type 0 rows show an
 * activity banner that opens a web page. Other rows show up to three recommended goods pictures
 * that open goods details. Both layouts share one ViewHolder, the store header, the date and the
 * hash-tag type label, with image URLs cached in view tags to avoid reloading on recycle.
 * Navigation starts directly from the adapter through the Context and one shared OrderManageUtils
 * instance rather than through a Handler.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.bean.DisCoverListBean;
import com.selnevik.firemall.bean.DisCoverRecommendBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.OrderManageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DisCoverAdapter extends BaseAdapter {
    private Context context;
    private List<DisCoverListBean> list;
    /**
     * Formats the entry's millisecond timestamp as month and day, using the device's default
     * locale and time zone.
     */
    private final SimpleDateFormat simpleDateFormat;
    /**
     * A single instance serves every goods click in the list.
     */
    private final OrderManageUtils orderManageUtils;

    public DisCoverAdapter(Context context, List<DisCoverListBean> list) {
        super();
        this.context = context;
        this.list = list;
        simpleDateFormat = new SimpleDateFormat("MM月dd日");
        orderManageUtils=new OrderManageUtils();
    }

    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).type;
        // Every non-zero type maps to view type 1, which keeps the result within 0 to
        // getViewTypeCount() - 1 as BaseAdapter requires.
        return type == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the ListView hand back a recycled row only for a position of the same
        // type, so convertView below always matches the layout its branch would inflate.
        return 2;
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
        int itemViewType = getItemViewType(position);
        DisCoverListBean disCoverListBean = list.get(position);
        // Type 0 uses the activity layout item1_discoverlist2; every other type uses
        // item1_discoverlist.
        if ( itemViewType == 0 ) {
            if ( convertView==null ) {
                convertView = View.inflate(context, R.layout.item1_discoverlist2, null);
            }
        } else {
            if ( convertView==null ) {
                convertView = View.inflate(context, R.layout.item1_discoverlist, null);
            }
        }

        // The holder looks up ids in whichever layout was inflated. Ids missing from that layout
        // leave their fields null, so type-specific fields are only touched in the matching branch
        // below.
        ViewHolder holder = ViewHolder.getHolder(convertView);

        // 时间
        String time = disCoverListBean.time;
        if ( time!=null ) {
            // time must be a decimal count of milliseconds since the epoch; Long.parseLong throws
            // on anything else. A null time clears text left by a recycled row.
            String format = simpleDateFormat.format(new Date(Long.parseLong(time)));
            holder.tv_time.setText(format);
        } else {
            holder.tv_time.setText("");
        }

        // 店铺头像、名字、简介
        String storeLogoUrl = disCoverListBean.storeLogoUrl;
        String storeName = disCoverListBean.storeName;
        String storeInfo = disCoverListBean.storeInfo;
        int type = disCoverListBean.type;

        // Skipping the load when the tag already holds this URL avoids refetching on recycle; the
        // tag is set right after the load is requested.
        if ( storeLogoUrl!=null&&!storeLogoUrl.equals(holder.iv_store_pic.getTag()) ) {
            BitmapHelper.getBitmapUtils().display(holder.iv_store_pic, storeLogoUrl);
            holder.iv_store_pic.setTag(storeLogoUrl);
        }

        holder.tv_store_name.setText(storeName);
        holder.tv_store_info.setText(storeInfo);


        // Type 0 always gets the fixed activity label in the main colour; other types take their
        // label text and colour from the entry.
        if ( type==0 ) {
            holder.tv_type.setText("＃活动");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.shop_main_color));
        } else {
            if ( disCoverListBean.typeName!=null ) {
                holder.tv_type.setText("＃" + disCoverListBean.typeName);
            } else {
                holder.tv_type.setText("＃");
            }
            if ( disCoverListBean.typeColor!=null ) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for strings it cannot parse.
                holder.tv_type.setTextColor(Color.parseColor(disCoverListBean.typeColor));
            } else {
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.tang_reduce));
            }
        }

        if ( itemViewType==0 ) { // 广告点图
            String activePicUrl = disCoverListBean.activePicUrl;
            if ( activePicUrl!=null&&!activePicUrl.equals(holder.iv_active.getTag()) ) {
                BitmapHelper.getBitmapUtils().display(holder.iv_active, activePicUrl);
                holder.iv_active.setTag(activePicUrl);
            }
            // The entry is fetched again at click time, so the page opened uses the list's current
            // activeUrl for this position. It is passed as the "url" extra together with
            // "color_change" set to true.
            holder.iv_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisCoverListBean disCoverListBean = list.get(position);
                    String activeUrl = disCoverListBean.activeUrl;
                    context.startActivity(
                            new Intent(context, H5ShowActivity.class).putExtra
                                    ("color_change", true)
                                    .putExtra("url", activeUrl));

                }
            });
        } else { // 推荐点图
            List<DisCoverRecommendBean.MallGoodsSpecsEntity> list_goods = disCoverListBean.list_goods;
            if ( list_goods!=null ) {
                // Only the first three goods have image slots; any further entries are walked but
                // change nothing.
                for ( int i = 0; i<list_goods.size(); i++ ) {
                    DisCoverRecommendBean.MallGoodsSpecsEntity mallGoodsSpecsEntity = list_goods.get(i);
                    if ( i==0 ) {
                        String examplePic = mallGoodsSpecsEntity.examplePic;
                        if ( examplePic!=null&&!examplePic.equals(holder.iv_goods1.getTag()) ) {
                            BitmapHelper.getBitmapUtils().display(holder.iv_goods1, examplePic);
                            holder.iv_goods1.setTag(examplePic);
                        }
                    } else if ( i==1 ) {
                        String examplePic = mallGoodsSpecsEntity.examplePic;
                        if ( examplePic!=null&&!examplePic.equals(holder.iv_goods2.getTag()) ) {
                            BitmapHelper.getBitmapUtils().display(holder.iv_goods2, examplePic);
                            holder.iv_goods2.setTag(examplePic);
                        }
                    } else if ( i==2 ) {
                        String examplePic = mallGoodsSpecsEntity.examplePic;
                        if ( examplePic!=null&&!examplePic.equals(holder.iv_goods3.getTag()) ) {
                            BitmapHelper.getBitmapUtils().display(holder.iv_goods3, examplePic);
                            holder.iv_goods3.setTag(examplePic);
                        }
                    }
                }

                if ( list_goods!=null ) {
                    // Slots beyond the list size are made INVISIBLE, keeping their space; e.g. a
                    // list of two goods shows iv_goods1 and iv_goods2 and hides iv_goods3.
                    if ( list_goods.size()==0 ) {
                        holder.iv_goods1.setVisibility(View.INVISIBLE);
                        holder.iv_goods2.setVisibility(View.INVISIBLE);
                        holder.iv_goods3.setVisibility(View.INVISIBLE);
                    } else if ( list_goods.size()==1 ) {
                        holder.iv_goods1.setVisibility(View.VISIBLE);
                        holder.iv_goods2.setVisibility(View.INVISIBLE);
                        holder.iv_goods3.setVisibility(View.INVISIBLE);
                    } else if ( list_goods.size()==2 ) {
                        holder.iv_goods1.setVisibility(View.VISIBLE);
                        holder.iv_goods2.setVisibility(View.VISIBLE);
                        holder.iv_goods3.setVisibility(View.INVISIBLE);
                    } else if ( list_goods.size()>=3 ) {
                        holder.iv_goods1.setVisibility(View.VISIBLE);
                        holder.iv_goods2.setVisibility(View.VISIBLE);
                        holder.iv_goods3.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                // A null list hides all three slots, as an empty list does.
                holder.iv_goods1.setVisibility(View.INVISIBLE);
                holder.iv_goods2.setVisibility(View.INVISIBLE);
                holder.iv_goods3.setVisibility(View.INVISIBLE);
            }

            // Each slot reads its fixed index from the list at click time. Invisible views receive
            // no clicks, so slot n only fires when the list held more than n goods at bind time.
            // The click passes that spec's id and goodsId to lookGoodsDetail.
            holder.iv_goods1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisCoverListBean disCoverListBean = list.get(position);
                    List<DisCoverRecommendBean.MallGoodsSpecsEntity> list_goods = disCoverListBean.list_goods;
                    DisCoverRecommendBean.MallGoodsSpecsEntity mallGoodsSpecsEntity = list_goods.get(0);
                    String goods_specId = mallGoodsSpecsEntity.id;
                    String goodsId = mallGoodsSpecsEntity.goodsId;
                    orderManageUtils.lookGoodsDetail(context,goods_specId,goodsId);
                }
            });

            // Same as the first slot, for index 1.
            holder.iv_goods2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisCoverListBean disCoverListBean = list.get(position);
                    List<DisCoverRecommendBean.MallGoodsSpecsEntity> list_goods = disCoverListBean.list_goods;
                    DisCoverRecommendBean.MallGoodsSpecsEntity mallGoodsSpecsEntity = list_goods.get(1);
                    String goods_specId = mallGoodsSpecsEntity.id;
                    String goodsId = mallGoodsSpecsEntity.goodsId;
                    orderManageUtils.lookGoodsDetail(context,goods_specId,goodsId);
                }
            });

            // Same as the first slot, for index 2.
            holder.iv_goods3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisCoverListBean disCoverListBean = list.get(position);
                    List<DisCoverRecommendBean.MallGoodsSpecsEntity> list_goods = disCoverListBean.list_goods;
                    DisCoverRecommendBean.MallGoodsSpecsEntity mallGoodsSpecsEntity = list_goods.get(2);
                    String goods_specId = mallGoodsSpecsEntity.id;
                    String goodsId = mallGoodsSpecsEntity.goodsId;
                    orderManageUtils.lookGoodsDetail(context,goods_specId,goodsId);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_store_pic;
        public TextView tv_store_name;
        public TextView tv_store_info;
        public TextView tv_type;

        public ImageView iv_active;

        public TextView tv_time;

        public View root_bottom;
        public View root_top;
        public ImageView iv_goods1;
        public ImageView iv_goods2;
        public ImageView iv_goods3;

        private ViewHolder(View convertView) {
            iv_store_pic = (ImageView) convertView.findViewById(R.id.iv_store_pic);
            tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            tv_store_info = (TextView) convertView.findViewById(R.id.tv_store_info);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            iv_active = (ImageView) convertView.findViewById(R.id.iv_active);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            root_bottom = convertView.findViewById(R.id.root_bottom);
            root_top = convertView.findViewById(R.id.root_top);
            iv_goods1 = (ImageView) convertView.findViewById(R.id.iv_goods1);
            iv_goods2 = (ImageView) convertView.findViewById(R.id.iv_goods2);
            iv_goods3 = (ImageView) convertView.findViewById(R.id.iv_goods3);
        }

        public static ViewHolder getHolder(View convertView) {
            // Because recycling stays within one view type, a holder cached in the tag always
            // belongs to the layout it was built from.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if ( holder==null ) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
