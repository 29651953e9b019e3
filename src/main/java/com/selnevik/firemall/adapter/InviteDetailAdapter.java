/*
 * Shows invited shop managers with the student's avatar and nickname and the invite date. The row
 * layout's info text is hidden, and a createTime of 0 or less leaves the date blank.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.MyManagerBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 已邀店长：头像、昵称、邀请时间
 */
public class InviteDetailAdapter extends DataListAdapter<MyManagerBean.DataBean> {
    private Context mContext;
    private final SimpleDateFormat mFormater = new SimpleDateFormat("yyyy-MM-dd");

    public InviteDetailAdapter(Context context, List<MyManagerBean.DataBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_team, null);
            // The info view is hidden once when the row is inflated, and recycled rows keep it
            // hidden.
            convertView.findViewById(R.id.tv_info).setVisibility(View.GONE);
        }
        MyManagerBean.DataBean bean = list.get(position);
        ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        // A null student clears the avatar and name, so a recycled row does not show another
        // person.
        if (bean.student != null) {
            GlideUtil.getInstance().display(iv_head, bean.student.picUrl);
            tv_name.setText(bean.student.nickname);
        } else {
            iv_head.setImageDrawable(null);
            tv_name.setText("");
        }
        ((TextView) convertView.findViewById(R.id.tv_time))
                .setText(bean.createTime > 0 ? mFormater.format(bean.createTime) : "");
        return convertView;
    }
}
