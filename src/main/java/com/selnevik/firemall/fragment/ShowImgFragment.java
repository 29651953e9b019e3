/*
 * Shows the images from a good's comments as a grid of three per row, with pull-to-refresh and
 * load-more paging. initNetAndData posts a RequestBean with the current pageNum, a page size of
 * PAGE_COUNT and the goods id taken from the hosting GoodDetailActivity. onSuccess parses a
 * ShowGoodBean, clears mTotalData on refresh, appends the page, sets load-more from the page size
 * and moves pageNum on from the server's page number. MyAdapter reads the same mTotalData list and
 * maps row r to items 3r to 3r+2; tapping an image opens CommentDetailActivity with that image's
 * commentId.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.CommentDetailActivity;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.ShowGoodBean;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情中 评论
 */
public class ShowImgFragment extends BaseFragment {

    private PtrClassicFrameLayout mPtr;


    /**
     * Set true by pull-to-refresh and false by load-more; onSuccess uses it to decide whether to
     * drop the collected items before appending.
     */
    private boolean isRefresh;
    private LoadMoreListViewMall mListView;

    private MyAdapter mAdapter;
    private View mProgress;
    /**
     * Next page to request. It is reset to 1 on refresh and otherwise set from the server's page
     * number after each success.
     */
    private int pageNum = 1;
    /**
     * Sent as numPerPage. A page with fewer items than this ends load-more.
     */
    private static int PAGE_COUNT = 15;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_mall_collect, null);
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected void initView() {

        mProgress = fragmentView.findViewById(R.id.progress_reading);
        mPtr = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is at its very top: it has children, the
                // first visible position is 0, and the first child's top is not above the list.
                return mListView.getChildCount() > 0
                        && mListView.getFirstVisiblePosition() == 0
                        && mListView.getChildAt(0).getTop() >= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                isRefresh = true;
                initNetAndData();
            }
        });

        mListView = (LoadMoreListViewMall) fragmentView.findViewById(R.id.lv_list);
        mListView.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                initNetAndData();
            }
        });

    }

    @Override
    protected void initNetAndData() {

        RequestBean requestBean = new RequestBean();
        requestBean.numPerPage = String.valueOf(PAGE_COUNT);
        requestBean.pageNum = pageNum;

        RequestBean.MallGoodsSpecEntity mallGoodsSpecEntity = requestBean.new MallGoodsSpecEntity();
        // The cast needs the host activity to be GoodDetailActivity; any other host throws
        // ClassCastException here.
        mallGoodsSpecEntity.goodsId = ((GoodDetailActivity) context).getGoodId();
        requestBean.mallGoodsComment = mallGoodsSpecEntity;

        // The empty tag is fine because onSuccess does not switch on the tag.
        request.post("", "https://api.mall.example/zbds//portal/api/mall/goodscomment/findgoodscommentsimg", requestBean);
    }


    @Override
    protected void onSuccess(Result result) {
        mProgress.setVisibility(View.GONE);
        mPtr.refreshComplete();
        ShowGoodBean showGoodBean = Json_U.fromJson(result.result, ShowGoodBean.class);
        List<ShowGoodBean.Data> data = showGoodBean.data;

        // Refresh clears before appending, so page 1 replaces the old grid instead of adding to
        // it; the adapter is told at once so it never reads past the cleared list.
        if (isRefresh) {
            mTotalData.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
        // An empty page stops load-more, and on page 1 it also hides the footer. Nothing is
        // appended.
        if (data.size() == 0) {
            mListView.setLoading(false);
            if (pageNum == 1) mListView.setFooterGone();
        } else {

            // A full page keeps load-more on and a short one stops it, e.g. 15 items means
            // setLoading(true) and 9 items means setLoading(false).
            if (data.size() < PAGE_COUNT) {
                mListView.setLoading(false);
                if (pageNum == 1) mListView.setFooterGone();
            } else {
                mListView.setLoading(true);
            }
            mTotalData.addAll(data);
            if (mAdapter == null) {
                // The adapter is created lazily on the first non-empty page and keeps a reference
                // to mTotalData, so later pages only need notifyDataSetChanged.
                mAdapter = new MyAdapter(mTotalData);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        // The next page comes from the response's plainPageNum, e.g. a reported 2 makes the next
        // request page 3. This also runs for empty pages.
        pageNum = showGoodBean.page.plainPageNum + 1;
    }




    @Override
    protected void onFailed() {
        mPtr.refreshComplete();
        mProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onError() {
        mPtr.refreshComplete();
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    /**
     * Shared with MyAdapter by reference; clearing or appending here and then notifying is what
     * updates the grid.
     */
    List<ShowGoodBean.Data> mTotalData = new ArrayList<>();

    class MyAdapter extends BaseAdapter implements View.OnClickListener {

        private List<ShowGoodBean.Data> list;

        public MyAdapter(List<ShowGoodBean.Data> data) {
            this.list = data;
        }

        @Override
        public int getCount() {
            int size = list.size();
            // The row count is size divided by 3, rounded up, e.g. 7 items give 3 rows and 6 items
            // give 2.
            return size % 3 == 0 ? size / 3 : size / 3 + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_show_img, null);
                holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
                holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row maps to three consecutive items. position1 always exists because getCount
            // rounds up.
            int position1 = position * 3;
            int position2 = position * 3 + 1;
            int position3 = position * 3 + 2;
            final ShowGoodBean.Data data1 = list.get(position1);
            GlideUtil.getInstance().display(holder.iv1, data1.imgUrl);
            holder.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, CommentDetailActivity.class).putExtra("id", data1.commentId));
                }
            });

            // E.g. with 7 items, row 2 has position1 6 (valid) and position2 7, past the last
            // index 6, so iv2 and iv3 are hidden. Visibility is set both ways because a recycled
            // row may have had them hidden.
            if (position2 > list.size() - 1) {
                holder.iv2.setVisibility(View.INVISIBLE);
                holder.iv3.setVisibility(View.INVISIBLE);
            }else {
                holder.iv2.setVisibility(View.VISIBLE);
                final ShowGoodBean.Data data2 = list.get(position2);
                GlideUtil.getInstance().display(holder.iv2, data2.imgUrl);
                holder.iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, CommentDetailActivity.class).putExtra("id", data2.commentId));
                    }
                });
                if (position3 > list.size() - 1) {
                    holder.iv3.setVisibility(View.INVISIBLE);
                }else {
                    holder.iv3.setVisibility(View.VISIBLE);
                    final ShowGoodBean.Data data3 = list.get(position3);
                    GlideUtil.getInstance().display(holder.iv3, data3.imgUrl);
                    holder.iv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, CommentDetailActivity.class).putExtra("id", data3.commentId));
                        }
                    });
                }
            }


            return convertView;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, CommentDetailActivity.class).putExtra("id", v.getTag().toString()));
        }

    }

    /**
     * Holds the three image views of one row and is stored as the row view's tag, so recycled rows
     * skip findViewById.
     */
    static class ViewHolder {
        public ImageView iv1;
        public ImageView iv2;
        public ImageView iv3;
    }

}
