/*
 * Backs a grid of square cells sized to a third of the screen width. Cell 0 is the camera entry
 * and the rest are local image paths loaded with Glide. Every tap is sent to the given Handler,
 * not to a listener interface.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.ScreenUtils;

import java.util.List;

/**
 * 选图网格。第 0 项是拍照入口，存的是图标的资源 id；其余是本地图片路径。
 * 点击时向 handler 发 what=1，obj 为位置。
 */
public class ChoosePicAdapter extends RecyclerView.Adapter<ChoosePicAdapter.PicHolder> {
    private final Handler handler;
    private final Context context;
    private final List<String> list;

    public ChoosePicAdapter(Handler handler, Context context, List<String> list) {
        this.handler = handler;
        this.context = context;
        this.list = list;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_choose_pic, null);
        // Three square cells per row: a 1080-pixel-wide screen gives cells of 360x360.
        int size = ScreenUtils.getScreenWidth(context) / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new PicHolder(view);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, final int position) {
        if (position == 0) {
            // Item 0 stores a drawable resource id as decimal text, so it is parsed and set
            // directly; it must stay a numeric string or parseInt throws.
            holder.iv_pic.setImageResource(Integer.parseInt(list.get(0)));
        } else {
            GlideUtil.getInstance().display(holder.iv_pic, list.get(position));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what = 1 marks a cell tap, and obj carries the boxed position, with 0 meaning
                // the camera entry.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView iv_pic;

        PicHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
