/*
 * Shows invited users with nickname, account and registration date, reusing the team row layout
 * without its avatar.
 */
package com.selnevik.firemall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.MyInviteBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的邀请：被邀请人的昵称、账号、注册时间
 */
public class MyInviteAdapter extends DataListAdapter<MyInviteBean.DataBean.MyListBean> {
    /**
     * Date only, formatted in the device's default time zone.
     */
    private final SimpleDateFormat mFormater = new SimpleDateFormat("yyyy-MM-dd");

    public MyInviteAdapter(List<MyInviteBean.DataBean.MyListBean> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_team, null);
            // The avatar is hidden only when a row is inflated. Recycled rows were inflated here
            // too, so they keep it hidden.
            convertView.findViewById(R.id.iv_head).setVisibility(View.GONE);
        }
        // createTime is formatted as epoch milliseconds. Zero or a negative value leaves the date
        // blank, so 0 shows "" rather than 1970-01-01.
        MyInviteBean.DataBean.MyListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.nickname);
        ((TextView) convertView.findViewById(R.id.tv_info)).setText(bean.username);
        ((TextView) convertView.findViewById(R.id.tv_time))
                .setText(bean.createTime > 0 ? mFormater.format(bean.createTime) : "");
        return convertView;
    }
}
