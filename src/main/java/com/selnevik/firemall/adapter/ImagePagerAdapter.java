/*
 * Pager base class that shows one ImageView per item, in list order. Subclasses choose the URL
 * through imgUrl and may change the scale type. Each page view is created in instantiateItem and
 * removed in destroyItem.
 */
package com.selnevik.firemall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

/**
 * 一页一张图的轮播，页序与数据一致（点击由页面按当前页取数据）
 */
public abstract class ImagePagerAdapter<T> extends PagerAdapter {
    private List<T> mData;

    public ImagePagerAdapter(List<T> data) {
        this.mData = data;
    }

    /** the picture of one page */
    protected abstract String imgUrl(T item);

    /** how a page fits its picture; the carousels crop it */
    protected ImageView.ScaleType scaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is built for each instantiated page, filling the pager, and destroyItem
        // removes it again.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(scaleType());
        GlideUtil.getInstance().display(imageView, imgUrl(mData.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
