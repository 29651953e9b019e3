/*
 * Builds each banner page in code: a FrameLayout holding a centre-cropped image and, for invite
 * banners, a badge with the invited count. instantiateItem returns the page view itself, which is
 * why isViewFromObject compares by identity and destroyItem removes that same object. The list and
 * the count are fixed when the adapter is constructed.
 */
package com.selnevik.firemall.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.bean.MyOpenshopsBean;
import com.selnevik.firemall.utils.GlideUtil;

import java.util.List;

/**
 * 我的店铺顶部 banner，页序与 eventNavList 一致（点击由页面按当前页取数据）。
 * 分享邀请的 banner（isInvite==1）上显示已邀店长数。
 */
public class MyShopsTopVpAdapter extends PagerAdapter {
    private List<MyOpenshopsBean.DataBean.EventNavListBean> mData;
    private String mInviteNum;

    public MyShopsTopVpAdapter(List<MyOpenshopsBean.DataBean.EventNavListBean> data, String inviteNum) {
        this.mData = data;
        this.mInviteNum = inviteNum;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyOpenshopsBean.DataBean.EventNavListBean bean = mData.get(position);
        FrameLayout page = new FrameLayout(container.getContext());
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GlideUtil.getInstance().display(imageView, bean.imgUrl);
        // The badge needs both isInvite == 1 and a non-null count. For example, inviteNum "3"
        // shows 已邀店长(3) in the bottom-right corner.
        if (bean.isInvite == 1 && mInviteNum != null) {
            TextView tvNum = new TextView(container.getContext());
            tvNum.setText("已邀店长(" + mInviteNum + ")");
            tvNum.setTextColor(Color.WHITE);
            tvNum.setBackgroundColor(0x66000000);
            // Padding is in raw pixels, not dp, and the background is translucent black given as
            // ARGB.
            tvNum.setPadding(16, 8, 16, 8);
            page.addView(tvNum, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        }
        // The page must be added to the container here. Returning it lets destroyItem remove the
        // same view later.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
