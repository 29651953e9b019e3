/*
 * Backs an expandable list of the user's shops: each group is one MyProjectsBean shown as a type
 * badge with a label and a project count, and its children are the entries of that bean's
 * myProjectsList. Group and child rows come from setType1 and setType2, which reuse rows through
 * holders kept in the view tag and rebind every field on each call. A child row builds a strip of
 * level icons from its crown, diamond and heart counts. Its share button opens the share dialog,
 * and tapping the row starts MyOpenShopSettingActivity through the fragment. The list passed in is
 * kept by reference, not copied.
 */
package com.selnevik.firemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.MyOpenShopSettingActivity;
import com.selnevik.firemall.bean.MyOpenshopsBean;
import com.selnevik.firemall.fragment.MyShopFragment;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.ShareDialogUtils;

import java.util.List;

public class MyOpenShopAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; each group's myProjectsList supplies its children, so the list asks
     * it for a size whenever children are counted.
     */
    private List<MyOpenshopsBean.DataBean.MyProjectsBean> mData;
    private Activity mContext;
    /**
     * The settings screen is started from this fragment, so the result for request code 0 is
     * delivered to the fragment rather than to the activity.
     */
    private MyShopFragment mFrag;

    public MyOpenShopAdapter(FragmentActivity context, List<MyOpenshopsBean.DataBean.MyProjectsBean> total, MyShopFragment mainActivity) {
        this.mContext = context;
        this.mData = total;
        this.mFrag = mainActivity;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's own myProjectsList; e.g. a group with 3
        // projects gives child positions 0 to 2 for setType2.
        return mData.get(groupPosition).myProjectsList.size();
    }

    /**
     * Items and ids are not served from here; both view builders read mData directly by position.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * With no stable ids (every id is 0), the list cannot track rows by id when the data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return setType1(groupPosition, convertView);
    }

    @Override
    public View getChildView(final int position, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return setType2(position, childPosition, convertView);
    }

    /**
     * Returning false leaves taps to the click listeners that setType2 sets on each child row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Binds one shop entry: position is the group index and childPosition the index inside that
     * group's myProjectsList. Every field, icon and listener is reset on each call because the row
     * view may be reused from another entry.
     */
    private View setType2(final int position, final int childPosition, View convertView) {

        ViewHolder2 holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored in the tag so a reused view skips
            // the findViewById lookups.
            convertView = View.inflate(MyApplication.getContext(), R.layout.item_my_open_shop_child, null);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        final MyOpenshopsBean.DataBean.MyProjectsBean groupData = mData.get(position);
        final MyOpenshopsBean.DataBean.MyProjectsBean.MyProjectsListBean data = groupData.myProjectsList.get(childPosition);

        GlideUtil.getInstance().display(holder.iv_shop_head, data.projectUrl);
        holder.tv_shop_name.setText(data.projectName);
        // Order count and turnover are shown as they come from the bean, with no number
        // formatting.
        holder.tv_info.setText("订单量 " + data.orderNum + " 交易额 " + data.turnOver);

        int crownnum = data.crownnum;//皇冠数
        int diamonds = data.diamonds;//钻石数
        int heartnum = data.heartnum;//爱心数

        // A reused row still holds the previous entry's icons, so they are cleared first; without
        // this, icons would pile up on every rebind.
        holder.layout_level.removeAllViews();
        // Icons are added crowns first, then diamonds, then hearts; e.g. crownnum 1, diamonds 2
        // and heartnum 0 give crown, diamond, diamond. A count of zero or less adds none.
        for (int i = 0; i < crownnum; i++) {
            ImageView imageView = getLevelImageView();
            imageView.setImageResource(R.drawable.ic_crown);
            holder.layout_level.addView(imageView);
        }
        for (int i = 0; i < diamonds; i++) {
            ImageView imageView = getLevelImageView();
            imageView.setImageResource(R.drawable.ic_diamod);
            holder.layout_level.addView(imageView);
        }
        for (int i = 0; i < heartnum; i++) {
            ImageView imageView = getLevelImageView();
            imageView.setImageResource(R.drawable.ic_heart);
            holder.layout_level.addView(imageView);
        }

        holder.bt_to_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is set up with this entry's image url, name, intro and share url
                // before it is shown.
                ShareDialogUtils.init(mContext, data.projectUrl, data.projectName, data.projectIntro, data.shareUrl);
                ShareDialogUtils.show();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 0. The extras carry the entry's id and its group and child
                // indexes, so the result can be matched back to this row.
                mFrag.startActivityForResult(new Intent(mContext, MyOpenShopSettingActivity.class)
                                .putExtra("id", data.id)
                                .putExtra("POSITION", childPosition)
                                .putExtra("GROUP_POSITION", position),
                        0);
            }
        });
        return convertView;
    }

    @NonNull
    private ImageView getLevelImageView() {
        ImageView imageView = new ImageView(mContext);
        int size = Dip2PxUtils.dip2px(mContext, 12.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        imageView.setLayoutParams(layoutParams);
        // The margin is set on the same params object already attached to the view, so it still
        // takes effect when the view is added to the strip.
        layoutParams.leftMargin = Dip2PxUtils.dip2px(mContext, 2f);
        return imageView;
    }

    /**
     * Binds a group header from the group's type code and its project count.
     */
    private View setType1(final int groupPosition, View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getContext(), R.layout.item_my_open_shop, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyOpenshopsBean.DataBean.MyProjectsBean myProjectsBean = mData.get(groupPosition);

        String shopType = "";
        // Cleared first so that a reused header does not keep the previous group's badge when the
        // type matches no case.
        viewHolder.iv_shop_type.setImageDrawable(null);
        // Types 1, 2 and 3 each pick a badge and a label. Any other value leaves both empty, so
        // proNum 4 then reads only as "(4)".
        switch (myProjectsBean.type) {
            case 1:
                viewHolder.iv_shop_type.setImageResource(R.drawable.ic_shop_type_3_nocircle);
                shopType = "精品店";
                break;
            case 2:
                viewHolder.iv_shop_type.setImageResource(R.drawable.ic_shop_type_1_nocircle);
                shopType = "品牌店";
                break;
            case 3:
                viewHolder.iv_shop_type.setImageResource(R.drawable.ic_shop_type_2_nocircle);
                shopType = "旗舰店";
                break;
        }

        viewHolder.tv_shop_type.setText(shopType + "(" + myProjectsBean.proNum + ")");//多少个项目
        return convertView;
    }

    /**
     * Holds the header's badge and label views, looked up once for each inflated view.
     */
    private static class ViewHolder {
        public ImageView iv_shop_type;
        public TextView tv_shop_type;

        public ViewHolder(View convertView) {
            iv_shop_type = (ImageView) convertView.findViewById(R.id.iv_shop_type);
            tv_shop_type = (TextView) convertView.findViewById(R.id.tv_shop_type);
        }
    }

    /**
     * Holds the child row's views; layout_level is filled with icons by setType2 each time the row
     * is bound.
     */
    private static class ViewHolder2 {
        public ImageView iv_shop_head;
        public TextView tv_shop_name;
        public TextView tv_info;
        public ViewGroup layout_level;//等级的整个布局,动态添加皇冠和钻石
        public View bt_to_share;

        public ViewHolder2(View convertView) {
            iv_shop_head = (ImageView) convertView.findViewById(R.id.iv_shop_head);
            tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            bt_to_share = convertView.findViewById(R.id.bt_to_share);
            layout_level = (ViewGroup) convertView.findViewById(R.id.layout_level);
        }
    }
}
