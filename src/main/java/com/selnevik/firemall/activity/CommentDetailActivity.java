/*
 * Shows one product comment with its images, like count and paged replies in a single mixed list,
 * and lets the user like it, reply to it and share it. onRefresh resets paging and requests the
 * comment (TOP). handleTop rebuilds mTotalData as a header row, the image rows and a like row,
 * then requests the first reply page (LIST). handleList appends replies and sets up further
 * paging, and load-more asks for later pages. A sent reply re-runs the whole refresh, and a like
 * updates its row in place; all rows live in mTotalData, which the adapter reads directly.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CommentGalleryBean;
import com.selnevik.firemall.bean.CommentHeartBean;
import com.selnevik.firemall.bean.CommentReplyBean;
import com.selnevik.firemall.bean.CommentTopBean;
import com.selnevik.firemall.bean.MallCommentBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.ShareBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.AndroidBug5497Workaround;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ShareDialogUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListViewMall;
import com.selnevik.firemall.widget.scrollablelayout.ScrollableHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价详情
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener, ScrollableHelper.ScrollableContainer,LoadMoreListViewMall.LoadMoreListener {
    /**
     * Request tags; onSuccess dispatches each response to its handler by comparing result.tag
     * against these.
     */
    private static final String TOP = "TOP";
    private static final String LIST = "LIST";
    private static final String SURPPORT = "SURPPORT";
    private static final String SEND = "SEND";
    private PtrClassicFrameLayout mPtr;
    private LoadMoreListViewMall mListView;
    private MyAdapter mAdapter;
    private EditText mReply;
    /**
     * Holds beans of four classes in display order: one CommentTopBean, the comment images, one
     * CommentHeartBean, then reply Data items; the adapter picks a row type from each item's
     * class.
     */
    private List mTotalData = new ArrayList();
    /**
     * Read only by handleTop, which clears the old rows when it is true.
     */
    private boolean isRefresh;
    private String mCommentId;
    /**
     * Next reply page to request; reset to 1 by onRefresh and set to the server's page number plus
     * one after each list response with data.
     */
    private int pageNum = 1;
    /**
     * Position of the first reply in mTotalData, recorded when page 1 arrives; with a header, two
     * images and the like row it is 4.
     */
    private int mListIndex;
    /**
     * Set after a reply is sent so the next list response scrolls the list to the replies.
     */
    private boolean isReplay;
    private static final int PAGE_COUNT = 10;
    /**
     * Adapter position of the like row whose request is pending; handleSurpport reads it to know
     * which bean and row to update.
     */
    private int surportPosition;
    /**
     * Stays null until a TOP response with data arrives, so share taps before then do nothing.
     */
    private ShareBean mShareBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        init();
    }

    /**
     * 初始化界面
     */
    private void init() {
        AndroidBug5497Workaround.assistActivity(this);
        // The comment id from the launching intent; the TOP, LIST and SEND requests all use it.
        mCommentId = getIntent().getStringExtra("id");
        mListView = (LoadMoreListViewMall) findViewById(R.id.lv_list);
        mListView.setOnLoadMoreListener(this);
        View iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_share);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.share_comment);
        int dip2px = Dip2PxUtils.dip2px(this, 3);
        iv_right.setPadding(dip2px,dip2px,dip2px,dip2px);
        iv_right.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("评价详情");
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mReply = (EditText) findViewById(R.id.et_reply);
        findViewById(R.id.bt_send).setOnClickListener(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list has rows, the first row is visible
                // and its top is not scrolled above the list edge.
                return mListView.getChildCount() > 0 && mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        // The loading state stays until a response arrives; the reload button shows it again and
        // starts the same refresh.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                onRefresh();
            }
        });
        onRefresh();
    }

    public void onRefresh() {
        // The page reset and refresh flag must be set before the request, because handleTop and
        // the follow-up reply request read them.
        pageNum = 1;
        isRefresh = true;
        getData();
    }

    /**
     * 获取Top数据
     */
    private void getData() {
        // Uses the inherited requestBean rather than a new one; only the comment id is set, on
        // mallGoodsComment.
        RequestBean.MallGoodsSpecEntity mallGoodsSpecEntity = requestBean.new MallGoodsSpecEntity();
        mallGoodsSpecEntity.id = mCommentId;
        requestBean.mallGoodsComment = mallGoodsSpecEntity;
        request.post(TOP, "http://api.mall.example/zbds//portal/api/mall/goodscomment/findgoodscomment", requestBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_send:
                String toString = mReply.getText().toString();
                // Empty input only shows a toast; nothing is posted.
                if (TextUtils.isEmpty(toString)) {
                    ToastUtils.showToast("请输入内容");
                } else {
                    RequestBean requestBean = new RequestBean();
                    requestBean.memId = MyApplication.getInstance().getMemId();
                    requestBean.commentId = mCommentId;
                    requestBean.content = toString;
                    request.post(SEND, "http://api.mall.example/zbds//portal/api/mall/goodscommentapply/creategoodscommentapply", requestBean);
                }
                break;
            case R.id.iv_share:
                // Sharing waits until handleTop has built mShareBean.
                if (mShareBean != null) {
                    ShareDialogUtils.init(CommentDetailActivity.this, mShareBean.imgUrl, mShareBean.title, mShareBean.content, mShareBean.url);
                    ShareDialogUtils.show();
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more skips the TOP request and fetches the page held in pageNum, so the new replies
        // are appended.
        isRefresh=false;
        getCommentData();
    }

    @Override
    public void onSuccess(Result result) {
        // The pull-to-refresh spinner is stopped for every response, including likes and sent
        // replies.
        mPtr.refreshComplete();
        switch (result.tag) {
            case TOP:
                handleTop(result);
                break;
            case LIST:
                handleList(result);
                break;
            case SURPPORT:
                handleSurpport(result);
                break;
            case SEND:
                handleReply(result);
                break;
        }
    }

    /**
     * 回复评论的操作
     *
     * @param result
     */
    private void handleReply(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.result);
            int status = jsonObject.getInt("status");
            // Status 1 counts as success; the input is cleared and the full refresh runs so the
            // new reply appears, and isReplay makes handleList scroll to the replies. A body that
            // is not JSON is only logged.
            if (status != 1) {
                ToastUtils.showToast("发送失败");
            } else {
                mReply.setText("");
                isReplay = true;
                onRefresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加点赞的操作
     *
     * @param result
     */
    private void handleSurpport(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.result);
            int status = jsonObject.getInt("status");
            // On success the bean is marked liked and its count increased, with an empty count
            // read as zero: empty becomes "1" and "7" becomes "8".
            if (status == 1 && mTotalData != null) {
                CommentHeartBean item = (CommentHeartBean) mTotalData.get(surportPosition);
                item.surport = 1;
                if (TextUtils.isEmpty(item.surportNum))
                    item.surportNum = "1";
                else
                    item.surportNum = String.valueOf(Integer.parseInt(item.surportNum) + 1);
                // Instead of notifying the adapter, the visible row is patched directly, and only
                // if it is on screen. With first visible 2 and 5 children the range is 2 to 6, so
                // position 4 is child 2. Off-screen rows show the new state when rebound.
                int firstListItemPosition = mListView.getFirstVisiblePosition();
                int lastListItemPosition = firstListItemPosition + mListView.getChildCount() - 1;
                if (surportPosition >= firstListItemPosition && surportPosition <= lastListItemPosition) {
                    View view = mListView.getChildAt(surportPosition - firstListItemPosition);
                    ImageView surpport = (ImageView) view.findViewById(R.id.surpport);
                    TextView tvSurpportNum = (TextView) view.findViewById(R.id.tv_surpport_num);
                    View iv_circle = view.findViewById(R.id.iv_circle);
                    iv_circle.setClickable(false);
                    tvSurpportNum.setText(item.surportNum);
                    surpport.setImageResource(R.drawable.heart_red);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理评论数据
     *
     * @param result
     */
    private void handleList(Result result) {
        // Any list response moves the content view out of loading, even when status is not 1.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        CommentReplyBean commentReplyBean = Json_U.fromJson(result.result, CommentReplyBean.class);
        if (commentReplyBean.status == 1) {
            List<CommentReplyBean.Data> data = commentReplyBean.data;
            if (data != null) {
                // An empty page stops load-more; on page 1 the footer is hidden, since there are
                // no replies at all.
                if (data.size() == 0) {
                    mListView.setLoading(false);
                    if (pageNum == 1) mListView.setFooterGone();
                } else {
                    // A short page is the last one, so 7 of 10 stops load-more and a full page of
                    // 10 keeps it on.
                    if (data.size() < PAGE_COUNT) {
                        mListView.setLoading(false);
                        if (pageNum == 1) mListView.setFooterGone();
                    }else
                    {
                        mListView.setLoading(true);
                    }
                    // The size is taken before the replies are added, so it indexes the first
                    // reply.
                    if (pageNum == 1) mListIndex = mTotalData.size();
                    mTotalData.addAll(data);
                }
                // The adapter is created on the first list response; before that, the header rows
                // from handleTop are not shown.
                if (mAdapter == null) {
                    mAdapter = new MyAdapter();
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                if (isReplay) {
                    isReplay = false;
                    mListView.setSelection(mListIndex);
                }
                // Skipped when data is null, so pageNum keeps its old value.
                pageNum = commentReplyBean.page.plainPageNum+1;
            }
        }
    }

    /**
     * 处理top数据
     *
     * @param result
     */
    private void handleTop(Result result) {
        // Any status other than 1 falls through to the error state.
        CommentGalleryBean commentGalleryBean = Json_U.fromJson(result.result, CommentGalleryBean.class);
        if (commentGalleryBean.status == 1) {
            if (isRefresh) {
                // Clearing here, not in onRefresh, keeps the old rows visible until new data
                // arrives.
                mTotalData.clear();
            }
            MallCommentBean.Data data = commentGalleryBean.data;
            if (data != null) {
                mShareBean = new ShareBean();
                CommentTopBean commentTopBean = new CommentTopBean();
                if (data.student != null) {
                    commentTopBean.nickname = data.student.nickname;
                    commentTopBean.picUrl = data.student.picUrl;
                }
                // The share title is the comment text, and the image is the first comment image if
                // there is one.
                mShareBean.title = data.comment;
                mShareBean.content = "示例商城";
                mShareBean.url = data.shareUrl;
                commentTopBean.rating = data.evaluation;
                commentTopBean.comment = data.comment;
                commentTopBean.time = data.createTime;
                // The rows are added in header, images, like-row order, which the adapter's row
                // types and mListIndex depend on.
                mTotalData.add(commentTopBean);
                if (data.goodsCommentImages != null) {
                    mTotalData.addAll(data.goodsCommentImages);
                }
                if (data.goodsCommentImages!=null&&data.goodsCommentImages.size()>0) {
                    mShareBean.imgUrl = data.goodsCommentImages.get(0).imgUrl;
                }
                CommentHeartBean commentHeartBean = new CommentHeartBean();
                commentHeartBean.surport = data.flag;
                commentHeartBean.surportNum = data.supports;
                if (data.student != null) {
                    commentHeartBean.studentId = data.student.id;
                }
                commentHeartBean.id = data.id;
                mTotalData.add(commentHeartBean);
                // The early return keeps the error state from being set; the reply request follows
                // only a good TOP response.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                getCommentData();
                return;
            }
            // Status 1 without data still ends in the error state below.
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    /**
     * 获取评论数据
     */
    private void getCommentData() {
        // Builds a fresh RequestBean, unlike getData; the page size is sent as a string and the
        // comment id as mallGoodsCommentReply.commentId.
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "" + PAGE_COUNT;
        requestBean.mallGoodsCommentReply = requestBean.new MallGoodsSpecEntity();
        requestBean.mallGoodsCommentReply.commentId = mCommentId;
        request.post(LIST, "http://api.mall.example/zbds//portal/api/mall/goodscommentapply/findgoodscommentapplys", requestBean);
    }

    @Override
    public void onError() {
        // Any failed request, including a like or a send, replaces the content with the error
        // view.
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public View getScrollableView() {
        // Gives ScrollableHelper the list as the view whose scroll position it checks.
        return mListView;
    }

    /**
     * Binds each mTotalData item to one of four row layouts, reusing recycled views through
     * holders cached in each view's tag.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTotalData.size();
        }

        @Override
        public Object getItem(int position) {
            return mTotalData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, 0 through 3.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            Object object = getItem(position);
            if (object instanceof CommentTopBean)
                return 0;
            else if (object instanceof MallCommentBean.GoodsCommentImages)
                return 1;
            else if (object instanceof CommentHeartBean)
                return 2;
            else if (object instanceof CommentReplyBean.Data)
                return 3;
            return super.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListHolder listHolder;
            TopViewHolder topHolder;
            // The list recycles views only within a row type, so the tag cast on convertView
            // matches that type's holder. Types 0 and 3 share one layout, and only the header
            // shows its rating bar.
            switch (getItemViewType(position)) {
                case 0:
                    if (convertView == null) {
                        convertView = View.inflate(getApplicationContext(), R.layout.item_good_comment2, null);
                        listHolder = ListHolder.getHolder(convertView);
                    } else
                        listHolder = (ListHolder) convertView.getTag();
                    listHolder.rating.setVisibility(View.VISIBLE);
                    listHolder.setTopData((CommentTopBean) getItem(position));
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = View.inflate(getApplicationContext(), R.layout.item_comment_image, null);
                        topHolder = TopViewHolder.getHolder(convertView);
                    } else
                        topHolder = (TopViewHolder) convertView.getTag();
                    topHolder.setImageData((MallCommentBean.GoodsCommentImages) getItem(position));
                    break;
                case 2:
                    if (convertView == null) {
                        convertView = View.inflate(getApplicationContext(), R.layout.item_comment_heart, null);
                        topHolder = TopViewHolder.getHolder(convertView);
                    } else
                        topHolder = (TopViewHolder) convertView.getTag();
                    // The listener is replaced on every bind so it captures this row's current
                    // position, stored in surportPosition before the like is posted.
                    topHolder.iv_circle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            surportPosition = position;
                            CommentHeartBean item = (CommentHeartBean) getItem(position);
                            RequestBean requestBean = new RequestBean();
                            requestBean.commentId = item.id;
                            request.post(SURPPORT, "http://api.mall.example/zbds//portal/api/mall/goodscommentsupport/creategoodscommentsupport", requestBean);
                        }
                    });
                    topHolder.setSurportData((CommentHeartBean) getItem(position));
                    break;
                case 3:
                    if (convertView == null) {
                        convertView = View.inflate(getApplicationContext(), R.layout.item_good_comment2, null);
                        listHolder = ListHolder.getHolder(convertView);
                    } else
                        listHolder = (ListHolder) convertView.getTag();
                    listHolder.rating.setVisibility(View.GONE);
                    listHolder.setListData((CommentReplyBean.Data) getItem(position));
                    break;
            }
            return convertView;
        }
    }

    /**
     * Serves both image rows and like rows; views that a layout lacks stay null, and each bind
     * method touches only its own layout's views.
     */
    static class TopViewHolder {
        ImageView iv;
        ImageView iv_circle;
        ImageView surpport;
        TextView tv_surpport_num;

        public TopViewHolder(View convertView) {
            iv = (ImageView) convertView.findViewById(R.id.iv);
            iv_circle = (ImageView) convertView.findViewById(R.id.iv_circle);
            surpport = (ImageView) convertView.findViewById(R.id.surpport);
            tv_surpport_num = (TextView) convertView.findViewById(R.id.tv_surpport_num);
        }

        /**
         * Caches the holder in the view's tag so each recycled view looks up its children only
         * once.
         */
        public static TopViewHolder getHolder(View convertView) {
            TopViewHolder holder = (TopViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new TopViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        public void setImageData(MallCommentBean.GoodsCommentImages item) {
            BitmapHelper.getBitmapUtils().display(iv, item.imgUrl);
        }

        public void setSurportData(CommentHeartBean item) {
            // A liked comment cannot be tapped again; otherwise the empty heart is tappable.
            if (item.surport == 1) {
                iv_circle.setClickable(false);
                surpport.setImageResource(R.drawable.heart_red);
            } else {
                iv_circle.setClickable(true);
                surpport.setImageResource(R.drawable.heart_empty);
            }
            tv_surpport_num.setText(item.surportNum);
        }
    }

    static class ListHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_time;
        RatingBar rating;
        TextView tv_content;

        public ListHolder(View convertView) {
            iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            rating = (RatingBar) convertView.findViewById(R.id.rating);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        }

        public static ListHolder getHolder(View convertView) {
            ListHolder holder = (ListHolder) convertView.getTag();
            if (holder == null) {
                holder = new ListHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        /**
         * Binds the comment header; the time string is parsed as epoch milliseconds, so a null or
         * non-numeric value throws, and only the date is shown.
         */
        public void setTopData(CommentTopBean item) {
            BitmapHelper.getBitmapUtils().display(iv_head, item.picUrl);
            tv_name.setText(item.nickname);
            rating.setRating(item.rating);
            tv_content.setText(item.comment);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String time = simpleDateFormat.format(new Date(Long.parseLong(item.time)));
            tv_time.setText(time);
        }

        /**
         * Binds a reply and shows date and time; author picture and name are set only when a
         * student is present.
         */
        public void setListData(CommentReplyBean.Data item) {
            if (item.student != null) {
                BitmapHelper.getBitmapUtils().display(iv_head, item.student.picUrl);
                tv_name.setText(item.student.nickname);
            }
            tv_content.setText(item.content);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = simpleDateFormat.format(new Date(Long.parseLong(item.createTime)));
            tv_time.setText(time);
        }
    }
}
