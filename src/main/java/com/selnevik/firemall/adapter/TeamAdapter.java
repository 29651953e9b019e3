/*
 * Shows team members with avatar, nickname, shop count and join date. Member details come from the
 * nested student object, and the join date from the list entry itself.
 */
package com.selnevik.firemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.MyTeamIndexBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的团队成员：头像、昵称、店铺数、加入时间
 */
public class TeamAdapter extends DataListAdapter<MyTeamIndexBean.DataBean.ListBean> {
    private Context mContext;
    private final SimpleDateFormat mFormater = new SimpleDateFormat("yyyy-MM-dd");

    public TeamAdapter(Context context, List<MyTeamIndexBean.DataBean.ListBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_team, null);
        }
        // A non-positive createTime leaves the join date blank.
        MyTeamIndexBean.DataBean.ListBean bean = list.get(position);
        MyTeamIndexBean.DataBean.ListBean.StudentBean student = bean.student;
        ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
        // Without a student, every member field is cleared, so a recycled row never shows the
        // previous member's avatar or name.
        if (student != null) {
            GlideUtil.getInstance().display(iv_head, student.picUrl);
            tv_name.setText(student.nickname);
            // A null storenum shows as 0, giving 店铺数：0.
            tv_info.setText("店铺数：" + (student.storenum == null ? "0" : student.storenum));
        } else {
            iv_head.setImageDrawable(null);
            tv_name.setText("");
            tv_info.setText("");
        }
        ((TextView) convertView.findViewById(R.id.tv_time))
                .setText(bean.createTime > 0 ? mFormater.format(bean.createTime) : "");
        return convertView;
    }
}
