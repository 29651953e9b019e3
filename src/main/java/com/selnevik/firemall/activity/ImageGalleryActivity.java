/*
 * Loads one review's images by the "id" extra and shows them in a full-screen ViewPager, opening
 * at the "index" extra. load posts the review id through the shared requestBean. onSuccess copies
 * the images into mImages, sets an ImagePagerAdapter that fits each picture inside the page, and
 * then jumps to the clamped start page. The page-change listener keeps the "n/total" title in step
 * while the user swipes.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.ImagePagerAdapter;
import com.selnevik.firemall.bean.CommentGalleryBean;
import com.selnevik.firemall.bean.MallCommentBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价图片: loads the review with extra "id" and pages through its images, starting at extra
 * "index". The title shows "n/total".
 */
public class ImageGalleryActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mPager;
    private TextView mTitle;
    private int mIndex;
    private List<MallCommentBean.GoodsCommentImages> mImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPager = new ViewPager(this);
        // A ViewPager built in code needs an id to save and restore its state.
        mPager.setId(View.generateViewId());
        mPager.setBackgroundColor(0xff000000);
        setContentView(mPager);
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title_center);
        // This is only the requested start page; it is clamped against the real image count in
        // onSuccess.
        mIndex = getIntent().getIntExtra("index", 0);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from 0 and the title counts from 1: position 0 of 4 images shows
                // "1/4".
                mTitle.setText((position + 1) + "/" + mImages.size());
            }
        });

        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                load();
            }
        });
        load();
    }

    private void load() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // MallGoodsSpecEntity is an inner class of RequestBean, so it is created from the shared
        // requestBean; the review id is sent as its mallGoodsComment.
        RequestBean.MallGoodsSpecEntity comment = requestBean.new MallGoodsSpecEntity();
        comment.id = getIntent().getStringExtra("id");
        requestBean.mallGoodsComment = comment;
        request.post("GALLERY", "http://api.mall.example/zbds//portal/api/mall/goodscomment/findgoodscomment", requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // Success is set first and then replaced by EMPTY when the reply has no images.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        CommentGalleryBean bean = Json_U.fromJson(result.result, CommentGalleryBean.class);
        if (bean == null || bean.status != 1 || bean.data == null || bean.data.goodsCommentImages == null
                || bean.data.goodsCommentImages.isEmpty()) {
            stateView.setCurrentState(ContentViewGroup.ResultState.EMPTY);
            return;
        }
        // mImages is the list that both the adapter and the title listener read, so it is refilled
        // in place.
        mImages.clear();
        mImages.addAll(bean.data.goodsCommentImages);
        mPager.setAdapter(new ImagePagerAdapter<MallCommentBean.GoodsCommentImages>(mImages) {
            @Override
            protected String imgUrl(MallCommentBean.GoodsCommentImages item) {
                return item.imgUrl;
            }

            @Override
            protected ImageView.ScaleType scaleType() {
                return ImageView.ScaleType.FIT_CENTER;
            }
        });
        // Clamps the start page into range: index 5 with 3 images gives min(5, 2) = 2 and the
        // title "3/3"; a negative index becomes 0.
        int index = Math.max(0, Math.min(mIndex, mImages.size() - 1));
        mPager.setCurrentItem(index);
        // The title is set here directly, because the listener only updates it when a page is
        // selected.
        mTitle.setText((index + 1) + "/" + mImages.size());
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
