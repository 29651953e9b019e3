/*
 * Lists shops found by search as logo-and-name rows. A tap opens the search results screen scoped
 * to that shop. A new listener per bind captures the current shop, so recycled rows open the shop
 * they display.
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
import com.selnevik.firemall.bean.SearchResultShopBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

/**
 * 店铺搜索结果: one shop per row, logo and name. Tapping a shop searches that shop's goods.
 */
public class SearchResultShopAdapter extends DataListAdapter<SearchResultShopBean.DataEntity> {

    private FragmentActivity context;

    public SearchResultShopAdapter(FragmentActivity context, List<SearchResultShopBean.DataEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_text, null);
        }
        // Final so the listener captures this row's shop rather than reading the list at tap time.
        final SearchResultShopBean.DataEntity shop = list.get(position);
        GlideUtil.getInstance().display((ImageView) convertView.findViewById(R.id.iv_pic), shop.logoImg);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(shop.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromWhere 1 is sent with storeId, whereas the category list sends 2 with
                // categoryId. The empty searchContent applies no keyword.
                context.startActivity(new Intent(context, SearchResultActivity.class)
                        .putExtra("type", 0)
                        .putExtra("fromWhere", 1)
                        .putExtra("storeId", shop.id)
                        .putExtra("searchContent", ""));
            }
        });
        return convertView;
    }
}
