package com.selnevik.firemall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnevik.firemall.bean.OpenShopIndexBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

/**
 * 我要开店顶部 banner，页序与 navList 一致（点击由页面按当前页取数据）
 */
public class OpenShopTopVpAdapter extends PagerAdapter {
    private List<OpenShopIndexBean.DataBean.NavListBean> mData;

    public OpenShopTopVpAdapter(List<OpenShopIndexBean.DataBean.NavListBean> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.getInstance().display(imageView, mData.get(position).imgUrl);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
