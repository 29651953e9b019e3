/*
 * Shows the details of one shop plan type: level rows that each have a pay button, a feature text,
 * and privilege cards. onCreate reads TYPE into mType and calls initNet, which shows the loading
 * state and posts the type; the reload button on stateView repeats that call. onSuccess parses the
 * reply with Json_U into OpenShopDetailBean and builds the rows and cards from it. onError
 * switches stateView to its error page. Each pay button opens PayActivity with the level's id and
 * amount, the type, and the CODE extra carried on this screen's intent.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.OpenShopDetailBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;

import java.util.List;

/**
 * 开店详情界面
 */
public class OpenShopDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when TYPE is missing. A 0 is still posted to the server, but no case of the
     * icon switch matches it.
     */
    private int mType;//开店类型，取值1、2、3
    private ViewGroup mLayoutTequan;//特权的容器
    private ViewGroup mLayoutShopContainer;//开店等级模块的容器
    private TextView mTvFeature;//开店方案的特色内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_shop_detail);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        TextView tvCenter = (TextView) findViewById(R.id.tv_title_center);
        tvCenter.setText("店铺详情");
        mTvFeature = (TextView) findViewById(R.id.tv_feature);
        mLayoutTequan = (ViewGroup) findViewById(R.id.layout_tequan_container);
        mLayoutShopContainer = (ViewGroup) findViewById(R.id.layout_shop_container);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        mType = getIntent().getIntExtra("TYPE", 0);
        initNet();
    }

    @Override
    public void onSuccess(Result result) {
        // Success is set before parsing, so a status other than 1 or a null data object still
        // leaves the content view showing.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        OpenShopDetailBean openShopDetailBean = Json_U.fromJson(result.result, OpenShopDetailBean.class);
        if (openShopDetailBean.status == 1) {
            final OpenShopDetailBean.DataBean data = openShopDetailBean.data;
            if (data == null) {
                return;
            }
            List<OpenShopDetailBean.DataBean.ProjectList> projectList = data.projectList;
            //加载等级模块数据
            mLayoutShopContainer.removeAllViews();
            for (int i = 0; i < projectList.size(); i++) {
                final OpenShopDetailBean.DataBean.ProjectList bean = projectList.get(i);
                View view = View.inflate(this, R.layout.item_shop_level, null);
                ImageView iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
                View tv_pay = view.findViewById(R.id.tv_open_shop);
                // Any type other than 1, 2 or 3 leaves the tag image as the layout defines it.
                switch (mType) {
                    case 1:
                        iv_tag.setImageResource(R.drawable.ic_jingpin_white);
                        break;
                    case 2:
                        iv_tag.setImageResource(R.drawable.ic_pinpai_white);
                        break;
                    case 3:
                        iv_tag.setImageResource(R.drawable.ic_qijian_white);
                        break;
                }
                tv_name.setText(bean.name);
                // lockphase is shown as the opening amount in yuan. The same value is sent as
                // MONEY to the payment screen.
                tv_des.setText("开店金额" + bean.lockphase + "元，最高返佣" + (bean.investment + bean.estiprofit) + "%，订单返佣" + bean.investment + "%，邀请返佣"+ bean.estiprofit+ "%");
                mLayoutShopContainer.addView(view);
                tv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//跳转到支付界面
                        // Sets a static flag in ConstantValues to true before starting
                        // PayActivity, then resets OPENSHOP_BUY_SUCCES to false. Both are static
                        // state shared by all screens.
                        ConstantValues.IS_BUY_SHOP_BOOLEAN = true;
                        Intent intent = new Intent(OpenShopDetailActivity.this, PayActivity.class).putExtra("id", bean.id).putExtra("MONEY", bean.lockphase)
                                .putExtra("TYPE", mType).putExtra("CODE", getIntent().getStringExtra("CODE"));
                        startActivity(intent);
                        ConstantValues.OPENSHOP_BUY_SUCCES = false;
                        // Only type 3 closes this screen after payment starts. Types 1 and 2 stay
                        // on the back stack.
                        if (mType == 3) {
                            finish();
                        }
                    }
                });
            }

            //加载方案模块数据
            OpenShopDetailBean.DataBean.ProjectTeseDo projectTese = data.projectTeseDo;
            // The feature block is optional. When it is absent, the text view keeps whatever it
            // held before.
            if (projectTese != null) {
                mTvFeature.setText(projectTese.content);
            }

            //添加开店特权
            List<OpenShopDetailBean.DataBean.PriListBean> priList = data.priList;
            for (int i = 0; i < priList.size(); i++) {
                OpenShopDetailBean.DataBean.PriListBean priListBean = priList.get(i);
                View view = View.inflate(this, R.layout.item_tequan, null);
                ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_main);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                // BitmapHelper loads each privilege image from imgUrl into the card.
                BitmapHelper.getBitmapUtils().display(iv_bg, priListBean.imgUrl);
                tv_title.setText(priListBean.title);
                tv_content.setText(priListBean.description);
                mLayoutTequan.addView(view);
            }
        }
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_share:
                break;
        }
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        RequestBean requestBean = new RequestBean();
        // The type is sent as a string, so mType 2 becomes "2". The URL is also passed as the
        // request tag, which this screen's onSuccess does not check.
        requestBean.type = mType + "";
        request.post("http://api.shop.example/zbds/portal/api/financeproject/getsecdetail",
                "http://api.shop.example/zbds/portal/api/financeproject/getsecdetail", requestBean);
    }


}
