/*
 * Lists the user's mall vouchers page by page and lets a row be picked and returned to the calling
 * activity. onAttach reads an ifshow flag, which is passed to the adapter, and a money string from
 * the arguments. initNetAndData and parseCouponUniiitownList page the same way as the coupon list
 * screen, appending to list. When the adapter reports COUPON_USED, handleCouponUsed checks the
 * voucher's minimum against money. If the minimum is met, it finishes the activity with RESULT_OK
 * carrying useMoney and couponId.
 */
package com.selnevik.firemall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.UniitownCouponAdapter;
import com.selnevik.firemall.bean.CouponUniitownListBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券
 */
public class CouponUniitownFragment extends BaseFragment implements View.OnClickListener {

    private static final String COUPON_UNIITOWN_LIST = "coupon_uniitown_list";

    private int pageNum = 1;
    private String numPerPage = "20";
    private int lastPageSize = 0;//最近一页返回的条数
    private boolean isLoadingMore = false;
    private int plainPageNum;
    private List<CouponUniitownListBean.DataEntity> list = new ArrayList<>();
    private LoadMoreListViewMall listView;
    private View progress_reading;
    private UniitownCouponAdapter uniitownCouponAdapter;
    private View view_empty;
    /**
     * Compared against each voucher's minimum in handleCouponUsed; stays null when the arguments
     * do not supply it.
     */
    private String money;
    private boolean ifshow = false;
    private int position = -1;//item的下标

    @Override
    public void onAttach(Activity activity) {
        // Runs after super, so context and requestbean already exist; without arguments ifshow
        // stays false and money null, which skips the minimum check later.
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ifshow = bundle.getBoolean("ifshow");
            money = bundle.getString("money");
        }
    }

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_uniiitowncoupon, null);
    }

    @Override
    protected void initView() {
        initTitle();
        initListView();
        progress_reading = fragmentView.findViewById(R.id.progress_reading);
        view_empty = fragmentView.findViewById(R.id.view_empty);
    }

    private void initListView() {
        listView = (LoadMoreListViewMall) fragmentView.findViewById(R.id.listview);
        listView.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    // The next page is the server-reported page plus one; the flag blocks a second
                    // load until a reply arrives.
                    pageNum = plainPageNum + 1;
                    initNetAndData();
                }
            }
        });
    }

    private void initTitle() {
        fragmentView.findViewById(R.id.iv_left).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title = (TextView) fragmentView.findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("代金券");
    }

    @Override
    protected void initNetAndData() {
        requestbean.pageNum = pageNum;
        requestbean.numPerPage = numPerPage;
        request.post(COUPON_UNIITOWN_LIST, "http://api.shop.example/zbds//portal/api/mall/coupon/findmallstudentvoucher", requestbean);
    }

    @Override
    protected void onSuccess(Result result) {
        switch (result.tag) {
            case COUPON_UNIITOWN_LIST:
                parseCouponUniiitownList(result.result);
                break;
        }

        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
    }

    private void parseCouponUniiitownList(String result) {
        CouponUniitownListBean couponUniitownListBean = Json_U.fromJson(result, CouponUniitownListBean.class);
        if (couponUniitownListBean != null) {
            if (couponUniitownListBean.status == 1) {
                // A null parse leaves everything as it is; a status other than 1 only refreshes
                // the footer from the previous page size.
                plainPageNum = couponUniitownListBean.page.plainPageNum;
                List<CouponUniitownListBean.DataEntity> data = couponUniitownListBean.data;
                lastPageSize = data != null ? data.size() : 0;
                if (data != null && data.size() > 0) {

                    list.addAll(data);
                    if (uniitownCouponAdapter == null) {
                        // The adapter wraps list itself and gets this handler and ifshow; later
                        // pages only need notifyDataSetChanged.
                        uniitownCouponAdapter = new UniitownCouponAdapter(handler, context, list, ifshow);
                        listView.setAdapter(uniitownCouponAdapter);
                    } else {
                        uniitownCouponAdapter.notifyDataSetChanged();
                    }
                    initList1();
                } else {
                    initList2();
                }
            } else {
                initList1();
            }
        }
    }


    private void initList1() {
        // Example: with 20 per page, a 7-row page hides the footer, while a 20-row page keeps the
        // loading footer.
        if (lastPageSize < Integer.valueOf(numPerPage)) {
            listView.setFooterGone();
        } else {
            listView.setLoading(true);
        }
    }

    private void initList2() {
        // Called when a page is empty: the footer is hidden below 20 total rows, and the empty
        // view shows only when nothing was ever loaded.
        if (list.size() < Integer.valueOf(numPerPage)) {
            listView.setFooterGone();
        } else {
            listView.setLoading(false);
        }

        if (list.size() == 0) {
            view_empty.setVisibility(View.VISIBLE);
        } else {
            view_empty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFailed() {
        // Only a failed load-more steps pageNum back; onError is the method the base handler
        // actually calls for failures.
        if (isLoadingMore) {
            pageNum--;
        }
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
        initList1();
    }

    @Override
    protected void onError() {
        if (isLoadingMore) {
            pageNum--;
        }
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
        initList1();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired, and it closes the host activity without setting a result.
        switch (v.getId()) {
            case R.id.iv_left:
                context.finish();
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // obj carries the tapped row's index as an Integer.
                case UniitownCouponAdapter.COUPON_USED:
                    position = (int) msg.obj;
                    handleCouponUsed();
                    break;
            }
        }
    };

    private void handleCouponUsed() {
        CouponUniitownListBean.DataEntity dataEntity  = list.get(position);
        String couponId = dataEntity.couponId;

        // Both values are strings; when the minimum and money are both present they must parse as
        // doubles, or parseDouble throws NumberFormatException.
        String minMoney = dataEntity.mallMarketingCoupon.useMinValue;
        String useMoney = dataEntity.mallMarketingCoupon.faceValue;

        if (minMoney != null && money != null){
            double money1 = Double.parseDouble(minMoney);
            double money2 = Double.parseDouble(money);

            // Example: a minimum of 100 with money 80 shows the toast and stays on the screen,
            // while money 100 or 150 returns the voucher. If either string is null, the voucher is
            // returned without any check.
            if (money1 <= money2){
                Intent data = new Intent();
                data.putExtra("useMoney",useMoney);
                data.putExtra("couponId",couponId);
                context.setResult(Activity.RESULT_OK,data);
                context.finish();
            }else {
                ToastUtils.showToast("你还没有达到使用该代金券的条件");
            }
        }else {
            Intent data = new Intent();
            data.putExtra("useMoney",useMoney);
            data.putExtra("couponId",couponId);
            context.setResult(Activity.RESULT_OK,data);
            context.finish();
        }


    }
}
