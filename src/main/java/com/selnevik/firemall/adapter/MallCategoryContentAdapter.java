/*
 * Lists second-level categories as picture-and-name rows and opens the goods search screen for the
 * tapped category. Each bind replaces the row's click listener with one that captures the current
 * item, so a recycled row always opens the category it now shows.
 */
package com.selnevik.firemall.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.SearchResultActivity;
import com.selnevik.firemall.bean.MallCategoryContentBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

/**
 * 二级分类: one sub-category per row, picture and name. Tapping a row lists the goods of that
 * category.
 */
public class MallCategoryContentAdapter extends DataListAdapter<MallCategoryContentBean.ChildrenEntity> {

    private FragmentActivity context;

    public MallCategoryContentAdapter(FragmentActivity context, List<MallCategoryContentBean.ChildrenEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_text, null);
        }
        // Final so the click listener below captures this row's category instead of reading the
        // list later.
        final MallCategoryContentBean.ChildrenEntity item = list.get(position);
        GlideUtil.getInstance().display((ImageView) convertView.findViewById(R.id.iv_pic), item.categoryImgUrl);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromWhere 2 is sent with categoryId here, whereas the shop search list sends 1
                // with storeId. type 0 and an empty searchContent are the same in both, so no
                // keyword narrows the result.
                context.startActivity(new Intent(context, SearchResultActivity.class)
                        .putExtra("type", 0)
                        .putExtra("fromWhere", 2)
                        .putExtra("categoryId", item.id)
                        .putExtra("searchContent", ""));
            }
        });
        return convertView;
    }
}
