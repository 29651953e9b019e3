/*
 * Shows the user's mall coupons as a paged list, with an edit mode for deleting several at once.
 * initNetAndData posts the page number and size. onSuccess routes replies by tag:
 * parseMyCouponList appends each page to list, and parseDelete drops the coupons picked in
 * handleDelete. The title text doubles as edit-mode state, which handleEdit toggles together with
 * checkbox visibility. Select-all, per-row clicks arriving through the adapter's handler, and
 * initOther keep each entity's isCheck, the select-all box and the delete button in step.
 */
package com.selnevik.firemall.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.MyCouponShopListAdapter;
import com.selnevik.firemall.bean.MyCouponListBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mall优惠券
 */
public class CouponShopFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tags echoed back in Result.tag; onSuccess switches on them to tell list replies from delete
     * replies.
     */
    private static final String MYCOUPON_LIST = "mycoupon_list";
    private static final String SHOP_COUPON_DELETE = "shop_coupon_delete";

    private View view_empty;
    private View progress_reading;
    private LoadMoreListViewMall listview;
    private MyCouponShopListAdapter myCouponShopListAdapter;
    /**
     * Page sent with the next list request; load-more sets it to plainPageNum + 1, and a delete
     * that empties the list resets it to 1.
     */
    private int pageNum = 1;
    private String numPerPage = "20";
    private int lastPageSize = 0;//最近一页返回的条数
    private boolean isLoadingMore = false;
    /**
     * Page number reported by the last successful list reply, used as the base for the next
     * load-more.
     */
    private int plainPageNum;
    private List<MyCouponListBean.DataEntity> list = new ArrayList<>();
    private TextView tv_edit;
    private TextView tv_delete;
    private CheckBox cb_selectAll;
    /**
     * Filled by handleDelete: the ids go to the server, and the entities are kept so parseDelete
     * can remove those same objects after success.
     */
    private List<String> list_delete = new ArrayList<>();
    private List<MyCouponListBean.DataEntity> list_delete_entity = new ArrayList<>();
    private View view_bottom;
    private int position = -1;//item的下标

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_shopcoupon, null);
    }

    @Override
    protected void initView() {
        initTitle();
        view_empty = fragmentView.findViewById(R.id.view_empty);
        progress_reading = fragmentView.findViewById(R.id.progress_reading);
        view_bottom = fragmentView.findViewById(R.id.rl_bottom);
        tv_delete = (TextView) fragmentView.findViewById(R.id.tv_delete);
        cb_selectAll = (CheckBox) fragmentView.findViewById(R.id.cb_selectall);

        cb_selectAll.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        listview = (LoadMoreListViewMall) fragmentView.findViewById(R.id.listview);
        listview.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag blocks overlapping load-more requests until onSuccess, onFailed or
                // onError clears it.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    pageNum = plainPageNum + 1;
                    initNetAndData();
                }
            }
        });
    }

    private void initTitle() {
        fragmentView.findViewById(R.id.iv_left).setOnClickListener(this);
        fragmentView.findViewById(R.id.iv_more).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        tv_edit = (TextView) fragmentView.findViewById(R.id.tv_right);
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setText("编辑");
        tv_edit.setOnClickListener(this);
        TextView tv_title = (TextView) fragmentView.findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("优惠券");
    }

    @Override
    protected void initNetAndData() {
        requestbean.pageNum = pageNum;
        requestbean.numPerPage = numPerPage;
        request.post(MYCOUPON_LIST, "http://api.shop.example/zbds//portal/api/mall/coupon/findmallstudentcoupon", requestbean);
    }

    @Override
    protected void onSuccess(Result result) {
        switch (result.tag) {
            case MYCOUPON_LIST:
                parseMyCouponList(result.result);
                break;
            case SHOP_COUPON_DELETE:
                parseDelete(result.result);
                break;
        }

        // Cleared after every reply, including delete replies, so load-more can fire again.
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
    }

    private void parseDelete(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                ToastUtils.showToast("删除成功");
                // Removes the entities collected in handleDelete; if nothing is left, paging
                // restarts at page 1 and the first page is fetched again.
                list.removeAll(list_delete_entity);
                updateAdapter();
                if (list.size() == 0) {
                    pageNum = 1;
                    initNetAndData();
                }
            } else {
                ToastUtils.showToast("删除失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseMyCouponList(String result) {
        // A null parse result leaves the list and footer untouched; a status other than 1 only
        // refreshes the footer from the previous lastPageSize.
        MyCouponListBean myCouponListBean = Json_U.fromJson(result, MyCouponListBean.class);
        if (myCouponListBean != null) {
            if (myCouponListBean.status == 1) {
                plainPageNum = myCouponListBean.page.plainPageNum;
                List<MyCouponListBean.DataEntity> data = myCouponListBean.data;
                lastPageSize = data != null ? data.size() : 0;
                if (data != null && data.size() > 0) {
                    // Only one row across all pages gets isLine: if an earlier page already
                    // flagged one, none is flagged now; otherwise the first entity with status 1
                    // or 2 is. Example: statuses 3, 1, 2 flag index 1 only.
                    boolean hasLine = false;
                    for (MyCouponListBean.DataEntity entity : list) {
                        if (entity.isLine) {
                            hasLine = true;
                            break;
                        }
                    }
                    for (int i = 0; !hasLine && i < data.size(); i++) {
                        MyCouponListBean.DataEntity dataEntity = data.get(i);
                        if ("1".equals(dataEntity.status) || "2".equals(dataEntity.status)) {
                            dataEntity.isLine = true;//可用券的第一个显示整个表头
                            break;
                        }
                    }
                    for (int i = 0; i < data.size(); i++) {
                        MyCouponListBean.DataEntity dataEntity = data.get(i);
                        // Rows that arrive while the title reads 编辑 (edit mode off) hide their
                        // checkboxes, and rows that arrive during edit mode show them, matching
                        // handleEdit.
                        if ("编辑".equals(tv_edit.getText().toString().trim())) {
                            dataEntity.ifShowCb = false;
                        } else {
                            dataEntity.ifShowCb = true;
                        }
                    }
                    list.addAll(data);
                    updateAdapter();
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
        // Example: with numPerPage 20, a page of 12 rows hides the footer as the end of data,
        // while a full page of 20 keeps the loading footer for another page.
        if (lastPageSize < Integer.valueOf(numPerPage)) {
            listview.setFooterGone();
        } else {
            listview.setLoading(true);
        }
    }

    private void initList2() {
        // Reached when a page comes back empty: the footer is hidden if fewer than 20 rows exist
        // in total, and the empty view shows only when the whole list is empty.
        if (list.size() < Integer.valueOf(numPerPage)) {
            listview.setFooterGone();
        } else {
            listview.setLoading(false);
        }

        if (list.size() == 0) {
            view_empty.setVisibility(View.VISIBLE);
        } else {
            view_empty.setVisibility(View.GONE);
        }

    }

    private void updateAdapter() {
        // The adapter is created once over list itself, so later changes to list only need
        // notifyDataSetChanged.
        if (myCouponShopListAdapter == null) {
            myCouponShopListAdapter = new MyCouponShopListAdapter(handler, context, list);
            listview.setAdapter(myCouponShopListAdapter);
        } else {
            myCouponShopListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailed() {
        // Only a failed load-more steps the page back; a failed first-page load keeps pageNum.
        if (isLoadingMore) {
            pageNum--;
        }
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
        initList1();
    }

    @Override
    protected void onError() {
        // Same recovery as onFailed; this is the method the base handler calls for both FAILED and
        // ERROR.
        if (isLoadingMore) {
            pageNum--;
        }
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
        initList1();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                context.finish();
                break;

            case R.id.cb_selectall:
                handleSelectAll();
                break;

            case R.id.tv_delete:
                handleDelete();
                break;
            case R.id.tv_right:
                handleEdit();
                break;
        }
    }

    private void handleDelete() {
        // Both lists are rebuilt from the current isCheck flags on each tap, so no earlier
        // selection carries over.
        list_delete_entity.clear();
        list_delete.clear();
        for (int i = 0; i < list.size(); i++) {
            MyCouponListBean.DataEntity dataEntity = list.get(i);
            if (dataEntity.isCheck) {
                list_delete.add(dataEntity.id);
                list_delete_entity.add(dataEntity);
            }
        }
        requestbean.idList = list_delete;
        request.post(SHOP_COUPON_DELETE, "http://api.shop.example/zbds//portal/api/mall/coupon/deletemallstudentcoupon", requestbean);
    }

    private void handleSelectAll() {
        // The box's new state is pushed to every entity, and the delete button is made clickable
        // and tinted only when the box is checked.
        boolean checked = cb_selectAll.isChecked();
        for (int i = 0; i < list.size(); i++) {
            MyCouponListBean.DataEntity dataEntity = list.get(i);
            dataEntity.isCheck = checked;

        }

        if (checked) {
            tv_delete.setClickable(true);
            tv_delete.setBackgroundResource(R.color.shop_main_color);
        } else {
            tv_delete.setClickable(false);
            tv_delete.setBackgroundResource(R.color.textcolor4);
        }

        updateAdapter();
    }

    private void handleEdit() {
        boolean ifShow;
        // The title text is the edit-mode flag: 编辑 means edit mode is off, so a tap switches the
        // title to 完成 and shows the bottom bar and every row's checkbox; tapping 完成 reverses this.
        if ("编辑".equals(tv_edit.getText().toString().trim())) {
            ifShow = true;//显示cb_check
            view_bottom.setVisibility(View.VISIBLE);
            tv_edit.setText("完成");
        } else {
            ifShow = false;
            view_bottom.setVisibility(View.GONE);
            tv_edit.setText("编辑");
        }

        for (int i = 0; i < list.size(); i++) {
            MyCouponListBean.DataEntity dataEntity = list.get(i);
            dataEntity.ifShowCb = ifShow;

        }

        updateAdapter();
    }

    /**
     * Receives row clicks from MyCouponShopListAdapter; for CHECKBOX_CLICK, obj holds the row
     * index as an Integer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MyCouponShopListAdapter.CHECKBOX_CLICK:
                    position = (int) msg.obj;
                    handleCouponChecked();
                    break;
            }
        }
    };

    private void handleCouponChecked() {
        // The row's checkbox is found by its tag (position 3 looks up cb_check3), and its checked
        // state is copied to the matching entity.
        CheckBox checkBox = (CheckBox) listview.findViewWithTag("cb_check" + position);
        MyCouponListBean.DataEntity dataEntity = list.get(position);
        dataEntity.isCheck = checkBox.isChecked();

        initOther();
    }

    private void initOther() {

        // isAll ends true when every entity is checked, and also for an empty list; isAllEmpty
        // ends true when none is. Example: 3 rows with 1 checked unchecks select-all but enables
        // delete.
        boolean isAll = true;
        boolean isAllEmpty = true;
        for (int i = 0; i < list.size(); i++) {
            MyCouponListBean.DataEntity dataEntity = list.get(i);
            if (!dataEntity.isCheck) {
                isAll = false;
            } else {
                isAllEmpty = false;
            }
        }

        if (isAll) {
            cb_selectAll.setChecked(true);
        } else {
            cb_selectAll.setChecked(false);
        }

        if (isAllEmpty) {
            tv_delete.setClickable(false);
            tv_delete.setBackgroundResource(R.color.textcolor4);
        } else {
            tv_delete.setClickable(true);
            tv_delete.setBackgroundResource(R.color.shop_main_color);
        }
    }
}
