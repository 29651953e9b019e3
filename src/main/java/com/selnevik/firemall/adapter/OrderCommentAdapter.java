/*
 * Binds order items to review rows where the user sets a star rating, types a comment and attaches
 * up to five pictures. Edits are written straight back into the item's DataEntity by a rating
 * listener and a TextWatcher, so the list itself holds the review state. Picking a picture is
 * handed off: chosePic posts a CHOOSE_PIC message to the supplied Handler carrying the row
 * position and slot. Deleting removes the URL from list_pic and calls notifyDataSetChanged, so
 * getView redraws every slot from the list.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.OrderCommentBean;
import com.selnevik.firemall.utils.BitmapHelper;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter {
    private List<OrderCommentBean.DataEntity> list;
    private Context context;
    private Handler handler;
    /**
     * The what value of messages sent to the handler; the row position travels in obj and the
     * picture slot in arg1.
     */
    public static final int CHOOSE_PIC = 1;

    public OrderCommentAdapter(Handler handler, Context context, List<OrderCommentBean.DataEntity> data) {
        this.handler = handler;
        this.context = context;
        this.list = data;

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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item_ordercomment, null);
        }
        // getHolder creates and tags a holder for a fresh view and returns the cached one for a
        // recycled view.
        ViewHolder holder = ViewHolder.getHolder(convertView);
        // Each slot view is tagged with its name plus the row position; row 3, slot 2 gives
        // iv_choose23. For a filled choose slot, initImageView then replaces this tag with the
        // picture URL.
        holder.iv_choose0.setTag("iv_choose0" + position);
        holder.iv_choose1.setTag("iv_choose1" + position);
        holder.iv_choose2.setTag("iv_choose2" + position);
        holder.iv_choose3.setTag("iv_choose3" + position);
        holder.iv_choose4.setTag("iv_choose4" + position);
        holder.icon1.setTag("icon1" + position);
        holder.icon2.setTag("icon2" + position);
        holder.icon3.setTag("icon3" + position);
        holder.icon4.setTag("icon4" + position);
        holder.del0.setTag("del0" + position);
        holder.del1.setTag("del1" + position);
        holder.del2.setTag("del2" + position);
        holder.del3.setTag("del3" + position);
        holder.del4.setTag("del4" + position);

        OrderCommentBean.DataEntity dataEntity = list.get(position);
        if(dataEntity.mallGoodsSpec != null) {
            String examplePic = dataEntity.mallGoodsSpec.examplePic;
            // The URL is kept as the tag so a recycled row already showing this picture does not
            // load it again.
            if (examplePic != null && !examplePic.equals(holder.iv_pic.getTag())) {
                BitmapHelper.getBitmapUtils().display(holder.iv_pic, examplePic);
                holder.iv_pic.setTag(examplePic);
            }
        }

        // The old listener is cleared before setRating. Otherwise, setting this row's rating would
        // fire the listener of the row the view showed before and write into that item.
        holder.ratingbar.setOnRatingBarChangeListener(null);
        holder.ratingbar.setRating(dataEntity.starNum);
        // The watcher is removed for the same reason: setText would otherwise copy this item's
        // content into the previously bound item.
        if (holder.watcher != null) {
            holder.et_content.removeTextChangedListener(holder.watcher);
        }
        holder.et_content.setText(dataEntity.content);

        // Every slot is reset first because a recycled view may still show another row's pictures.
        // icon0 is never hidden, so the first slot can always be chosen.
        holder.icon1.setVisibility(View.INVISIBLE);
        holder.icon2.setVisibility(View.INVISIBLE);
        holder.icon3.setVisibility(View.INVISIBLE);
        holder.icon4.setVisibility(View.INVISIBLE);

        holder.del0.setVisibility(View.INVISIBLE);
        holder.del1.setVisibility(View.INVISIBLE);
        holder.del2.setVisibility(View.INVISIBLE);
        holder.del3.setVisibility(View.INVISIBLE);
        holder.del4.setVisibility(View.INVISIBLE);

        holder.iv_choose0.setImageResource(R.drawable.iv_order_comment);
        holder.iv_choose1.setImageResource(R.drawable.iv_order_comment);
        holder.iv_choose2.setImageResource(R.drawable.iv_order_comment);
        holder.iv_choose3.setImageResource(R.drawable.iv_order_comment);
        holder.iv_choose4.setImageResource(R.drawable.iv_order_comment);
        // list_pic must not be null. Picture i fills slot i, shows its delete button and reveals
        // the add icon of slot i+1. For example, two pictures fill slots 0 and 1, show del0 and
        // del1, and make icon1 and icon2 visible. Pictures past index 4 are not shown.
        List<String> list_pic = dataEntity.list_pic;
        for (int i = 0; i < list_pic.size(); i++) {
            String picUrl = list_pic.get(i);
            if (i == 0) {
                initImageView(holder.iv_choose0, picUrl);

                //显示删除图标
                holder.del0.setVisibility(View.VISIBLE);
                //显示加号
                holder.icon1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                initImageView(holder.iv_choose1, picUrl);

                //显示删除图标
                holder.del1.setVisibility(View.VISIBLE);
                //显示加号
                holder.icon2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                initImageView(holder.iv_choose2, picUrl);

                //显示删除图标
                holder.del2.setVisibility(View.VISIBLE);
                //显示加号
                holder.icon3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                initImageView(holder.iv_choose3, picUrl);

                //显示删除图标
                holder.del3.setVisibility(View.VISIBLE);
                //显示加号
                holder.icon4.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                initImageView(holder.iv_choose4, picUrl);

                //显示删除图标
                holder.del4.setVisibility(View.VISIBLE);
            }
        }


        // The listeners capture this bind's final position and are set again on every bind, so a
        // click always refers to the row the view currently shows.
        holder.icon0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePic(position, 0);
            }
        });
        holder.icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePic(position, 1);
            }
        });

        holder.icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePic(position, 2);
            }
        });
        holder.icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePic(position, 3);
            }
        });
        holder.icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePic(position, 4);
            }
        });

        holder.del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic(position, 0);
            }
        });
        holder.del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic(position, 1);
            }
        });

        holder.del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic(position, 2);
            }
        });
        holder.del3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic(position, 3);
            }
        });
        holder.del4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic(position, 4);
            }
        });

        holder.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                OrderCommentBean.DataEntity dataEntity1 = list.get(position);
                // The cast truncates, so a rating of 3.5 is stored as 3.
                dataEntity1.starNum = (int) rating;
            }
        });

        // Kept in the holder so the next bind can remove it before reusing the EditText. Without
        // that, watchers would pile up, each writing to the row it was created for.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                OrderCommentBean.DataEntity dataEntity2 = list.get(position);
                // Stored trimmed, so "  good " is saved as "good" and shows trimmed when the row
                // is rebound.
                dataEntity2.content = s.toString().trim();


            }
        };
        holder.et_content.addTextChangedListener(holder.watcher);
        return convertView;
    }

    /**
     * Removing by index shifts later pictures down; deleting slot 1 of three moves the third
     * picture into slot 1. A delete button is visible only on a filled slot, so the index is in
     * range when called from those buttons.
     */
    private void deletePic(int position, int picPosition) {
        List<String> list_pic = list.get(position).list_pic;
        list_pic.remove(picPosition);
        // Causes getView to run again so that slots, delete buttons and add icons match the
        // shortened list.
        notifyDataSetChanged();
    }

    /**
     * Loads the URL only when it differs from the view's tag, then stores the URL as the tag. A
     * null URL leaves the view showing the placeholder set earlier.
     */
    private void initImageView(ImageView imageView, String picUrl) {
        if (picUrl != null && !picUrl.equals(imageView.getTag())) {
            BitmapHelper.getBitmapUtils().display(imageView, picUrl);
            imageView.setTag(picUrl);
        }
    }


    /**
     * The handler must be non-null. Message.obtain takes a message from the pool, and the position
     * is boxed into obj as an Integer.
     */
    private void chosePic(int position, int picPosition) {
        Message msg = Message.obtain();
        msg.what = CHOOSE_PIC;
        //要操作的对象商品在集合中的位置
        msg.obj = position;
        //在商品图片的位置
        msg.arg1 = picPosition;
        handler.sendMessage(msg);
    }

    static class ViewHolder {
        public ImageView iv_pic;
        public ImageView iv_choose0;
        public ImageView iv_choose1;
        public ImageView iv_choose2;
        public ImageView iv_choose3;
        public ImageView iv_choose4;
        public EditText et_content;
        public View icon0;
        public View icon1;
        public View icon2;
        public View icon3;
        public View icon4;
        public View del0;
        public View del1;
        public View del2;
        public View del3;
        public View del4;
        public RatingBar ratingbar;
        /**
         * Not part of the layout; getView sets it on each bind.
         */
        public TextWatcher watcher;

        private ViewHolder(View convertView) {
            iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            iv_choose0 = (ImageView) convertView.findViewById(R.id.iv_choose0);
            iv_choose1 = (ImageView) convertView.findViewById(R.id.iv_choose1);
            iv_choose2 = (ImageView) convertView.findViewById(R.id.iv_choose2);
            iv_choose3 = (ImageView) convertView.findViewById(R.id.iv_choose3);
            iv_choose4 = (ImageView) convertView.findViewById(R.id.iv_choose4);
            et_content = (EditText) convertView.findViewById(R.id.et_content);
            icon0 = convertView.findViewById(R.id.icon0);
            icon1 = convertView.findViewById(R.id.icon1);
            icon2 = convertView.findViewById(R.id.icon2);
            icon3 = convertView.findViewById(R.id.icon3);
            icon4 = convertView.findViewById(R.id.icon4);
            del0 = convertView.findViewById(R.id.del0);
            del1 = convertView.findViewById(R.id.del1);
            del2 = convertView.findViewById(R.id.del2);
            del3 = convertView.findViewById(R.id.del3);
            del4 = convertView.findViewById(R.id.del4);
            ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
        }

        /**
         * Builds the holder on first use and caches it in the root view's tag, so later binds of
         * the same view reuse it. The root view's tag therefore must not be used for anything
         * else.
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
