/*
 * Shows the shipping status and tracking history of one order. onCreate reads the orderId extra
 * and builds a ListView whose header holds the goods picture, status, carrier name, tracking
 * number and item count. It then asks for the tracking data; the reload listener repeats that
 * request. The isConvertion extra picks which of two endpoints is called, but both answers share
 * one tag and one parser. parseLogisticsInfo fills the header and always sets an adapter, an empty
 * one when the server reports failure or sends no entries.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.LogisticsInfoAdapter;
import com.selnevik.firemall.bean.LogisticsInfoBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used both to post the request and to match its response in onSuccess.
     */
    private static final String LOGISTICS_INFO = "logistics_info";
    private String orderId = "714701177308927";
    private ImageView iv_pic;
    private TextView tv_status_des;
    private TextView tv_logistics_name;
    private TextView tv_logistics_code;
    private TextView tv_count;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisticsdetail);
        // Replaces the field's initial value with the caller's orderId extra.
        orderId = getIntent().getStringExtra("orderId");
        initTitle();
        initView();
        initNetAndData();
        // A reload runs the same request again, loading state included.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("查看物流");
    }

    private void initView() {
        View headView = View.inflate(this, R.layout.listview_head_logistics_detail, null);
        initHeadView(headView);
        listView = (ListView) findViewById(R.id.listview);
        // The header is added before any adapter is set, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headView);
    }

    private void initHeadView(View headView) {
        iv_pic = (ImageView) headView.findViewById(R.id.iv_pic);
        tv_status_des = (TextView) headView.findViewById(R.id.tv_status_des);
        tv_logistics_name = (TextView) headView.findViewById(R.id.tv_logistics_name);
        tv_logistics_code = (TextView) headView.findViewById(R.id.tv_logistics_code);
        tv_count = (TextView) headView.findViewById(R.id.tv_count);
    }

    private void initNetAndData() {
        // The loading state is shown on every call, so retries show it too.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        requestBean.orderId = orderId;
        // The isConvertion extra, false by default, picks the first endpoint when true; otherwise
        // the second is used.
        if (getIntent().getBooleanExtra("isConvertion", false)) {
            request.post(LOGISTICS_INFO, "http://api.mall.example/zbds/portal/api/communication/logistics/getintegraljson", requestBean);
        } else {
            request.post(LOGISTICS_INFO, "http://api.mall.example/zbds//portal/api/communication/logistics/getlogisticsInfojson", requestBean);
        }

    }

    @Override
    public void onSuccess(Result result) {
        // Loading is cleared before parsing, so even a failure message leaves the header and the
        // list in view.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case LOGISTICS_INFO:
                parseLogisticsInfo(result.result);
                break;
        }
    }

    private void parseLogisticsInfo(String result) {
        LogisticsInfoBean logisticsInfoBean = Json_U.fromJson(result, LogisticsInfoBean.class);
        if (logisticsInfoBean.status == 1) {
            LogisticsInfoBean.DataEntity data = logisticsInfoBean.data;
            // A status of 1 can still come without data; that case gets the same toast and empty
            // list as a failure.
            if (data != null) {
                initHeadData(data);
                List<LogisticsInfoBean.LogisticsDatasEntity> logisticsDatas = data.logisticsDatas;
                if (logisticsDatas != null) {
                    // Each response creates a new adapter instead of updating the old one.
                    listView.setAdapter(new LogisticsInfoAdapter(this, logisticsDatas));
                } else {
                    listView.setAdapter(new LogisticsInfoAdapter(this, new ArrayList<LogisticsInfoBean.LogisticsDatasEntity>()));
                }
            } else {
                ToastUtils.showCusToast(logisticsInfoBean.msg);
                listView.setAdapter(new LogisticsInfoAdapter(this, new ArrayList<LogisticsInfoBean.LogisticsDatasEntity>()));
            }
        } else {
            ToastUtils.showCusToast(logisticsInfoBean.msg);
            listView.setAdapter(new LogisticsInfoAdapter(this, new ArrayList<LogisticsInfoBean.LogisticsDatasEntity>()));
        }
    }

    private void initHeadData(LogisticsInfoBean.DataEntity data) {
        String imageurl;
        String logisticsCode = data.no;
        String statusDes = data.status;
        String logisticsName = data.companyName;
        // With at least one goods spec, the first spec's picture is shown and the count comes from
        // the number of specs; without specs, the order-level imgUrl is used.
        if (data.mallGoodsSpecs != null && data.mallGoodsSpecs.size() > 0) {
            imageurl = data.mallGoodsSpecs.get(0).examplePic;
            int size = data.mallGoodsSpecs.size();
            // A first spec without a picture leaves the image view as it is.
            if (imageurl != null) {
                BitmapHelper.getBitmapUtils().display(iv_pic, imageurl);
            }
            // The count appears only for more than one item: 3 specs show "3件", while one spec
            // leaves the view at its layout visibility.
            if (size > 1) {
                tv_count.setText(size + "件");
                tv_count.setVisibility(View.VISIBLE);
            }
        } else {
            BitmapHelper.getBitmapUtils().display(iv_pic, data.imgUrl);
        }

        tv_status_des.setText(statusDes);
        tv_logistics_name.setText(logisticsName);
        tv_logistics_code.setText(logisticsCode);
    }

    @Override
    public void onError() {
        // Shows the error state, from which the reload listener set in onCreate can run the
        // request again.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has an action here.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
