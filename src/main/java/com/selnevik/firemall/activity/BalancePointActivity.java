/*
 * Shows the confirm-order screen for an item priced in points. On start it posts confirmorder with
 * the goods id from the intent, and onSuccess fills the address block and the goods row from the
 * reply. The user can pick another address through AddressListActivity, change the quantity, which
 * recomputes the total, and must keep the agreement box ticked before confirm posts createorder
 * or, when the TYPE extra is 2, luckdraw. The inherited requestBean is filled step by step across
 * these calls (goodsId, addressId, goodsNum or winId), so each post carries the latest values. A
 * status of 1 on either order reply opens ConverteResultActivity and closes this screen.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.AddressBean;
import com.selnevik.firemall.bean.AllUrlBean;
import com.selnevik.firemall.bean.PointOrderInfoBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BalancePointActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvCheck;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_good_name;
    private TextView tv_price;
    private TextView tv_total_price;
    private TextView tv_quantity;
    private ImageView iv_pic;
    /**
     * Unit price from the confirmorder reply. It stays 0 until that reply arrives, so a total
     * computed earlier shows 0.
     */
    private int mGoodsPrice;
    /**
     * Goods id from the reply. It is null until then, so tapping the goods row does nothing before
     * the data loads.
     */
    private String mGoodId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_point);
        initTitle();

        // Tapping the address block opens the address list to pick an address; onActivityResult
        // checks for request code 100.
        View addView = findViewById(R.id.ll_add);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalancePointActivity.this, AddressListActivity.class);
                intent.putExtra("isFromShop", true);
                startActivityForResult(intent, 100);
            }
        });
        // The three address fields are looked up inside the address block, not the whole layout.
        tv_name = (TextView) addView.findViewById(R.id.tv_name);
        tv_phone = (TextView) addView.findViewById(R.id.tv_phone);
        tv_address = (TextView) addView.findViewById(R.id.tv_address);

        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);

        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.iv_plus).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        Button confrim = (Button) findViewById(R.id.confirm);
        confrim.setOnClickListener(this);
        findViewById(R.id.ll_goods_item).setOnClickListener(this);

        mIvCheck = (ImageView) findViewById(R.id.iv_checked);
        mIvCheck.setOnClickListener(this);
        // The tag holds the agreement checkbox state as a Boolean. It starts true, so the box
        // counts as ticked until the user taps it.
        mIvCheck.setTag(true);

        // TYPE defaults to 1 when absent. A value of 2 switches to the lucky-draw flow: quantity
        // and prices are hidden and confirm posts luckdraw instead of createorder.
        if (getIntent().getIntExtra("TYPE", 1) == 2) {
            tv_quantity.setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_minus).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_plus).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_price).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_price2).setVisibility(View.INVISIBLE);
            confrim.setText("提交");
        }

        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        initNet();
    }

    /**
     * Posts confirmorder, also passing the URL as the tag that onSuccess switches on. goodsId is
     * re-read from the intent on every call, including reloads.
     */
    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        requestBean.goodsId = getIntent().getStringExtra("id");
        request.post("http://api.shop.example/zbds/portal/integral/api/integralorder/confirmorder",
                "http://api.shop.example/zbds/portal/integral/api/integralorder/confirmorder", requestBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 that carries data is used; a cancelled pick leaves the
        // shown address and addressId unchanged.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            Serializable address = data.getSerializableExtra("address");
            if (address != null) {
                AddressBean addressBean = (AddressBean) address;
                tv_name.setText(addressBean.name);
                tv_phone.setText(addressBean.phone);
                tv_address.setText("收货地址:  " + addressBean.address);
                // Storing the picked id makes the next createorder or luckdraw post use this
                // address.
                requestBean.addressId = addressBean.id;
            } else {
                // A result with no address extra reloads the order info, so the server's address
                // replaces the shown one.
                initNet();
            }
        }
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("确认订单");
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case "http://api.shop.example/zbds/portal/integral/api/integralorder/confirmorder":
                PointOrderInfoBean bean = Json_U.fromJson(result.result, PointOrderInfoBean.class);
                // Fields are applied only when status is 1 and each nested part is present. A
                // missing address or goods part just leaves those views as they were.
                if (bean.status == 1) {
                    PointOrderInfoBean.DataBean data = bean.data;
                    if (data != null) {
                        PointOrderInfoBean.DataBean.MallAddressBean mallAddress = data.mallAddress;
                        if (mallAddress != null) {
                            // The server's address id goes into requestBean, so confirming without
                            // picking an address still sends one.
                            requestBean.addressId = mallAddress.id;
                            tv_name.setText(mallAddress.name);
                            tv_phone.setText(mallAddress.phone);
                            tv_address.setText("收货地址:  " + mallAddress.fullAddress);
                        }
                        PointOrderInfoBean.DataBean.IntegralGoodsDoBean integralGoodsDo = data.integralGoodsDo;
                        if (integralGoodsDo != null) {
                            mGoodId = integralGoodsDo.id;
                            GlideUtil.getInstance().display(iv_pic, integralGoodsDo.imgUrl);
                            tv_good_name.setText(integralGoodsDo.name);
                            // Price and total both start at the unit price. Quantity taps
                            // recompute the total in caculateOrderPay from this stored price.
                            mGoodsPrice = integralGoodsDo.price;
                            tv_price.setText(mGoodsPrice + "红火币");
                            tv_total_price.setText(mGoodsPrice + "红火币");
                        }
                    }
                }
                break;
            // Create-order and lucky-draw replies are handled the same way. Status 1 opens the
            // result screen with the returned data string as id and finishes this screen; any
            // other status shows the server's msg. A reply without those keys goes to the
            // JSONException branch and shows a generic toast.
            case "http://api.shop.example/zbds/portal/integral/api/integralorder/createorder":
            case "http://api.shop.example/zbds/portal/integral/api/integralorder/luckdraw":
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    switch (jsonObject.getInt("status")) {
                        case 1:
                            startActivity(new Intent(this, ConverteResultActivity.class)
                                    .putExtra("id", jsonObject.getString("data")));
                            finish();
                            break;
                        default:
                            String msg = jsonObject.getString("msg");
                            ToastUtils.showCusToast(msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showCusToast("Error");
                }
                break;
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
            case R.id.iv_minus:
                caculateOrderPay(false);
                break;
            case R.id.iv_plus:
                caculateOrderPay(true);
                break;
            case R.id.iv_checked:
                // Flips the Boolean tag and shows the image for the new state, so a ticked box
                // becomes unticked and the reverse.
                boolean checked = (boolean) mIvCheck.getTag();
                if (checked)
                    mIvCheck.setImageResource(R.drawable.ic_unchecked);
                else
                    mIvCheck.setImageResource(R.drawable.ic_checked);
                mIvCheck.setTag(!checked);
                break;
            case R.id.tv_agreement:
                // Uses the agreement URL from the cached all-URL bean when it is loaded. Otherwise
                // it passes a URL type key for H5ShowActivity to resolve.
                AllUrlBean allUrlBean = ConstantValues.sAllUrlBean;
                if (allUrlBean != null)
                    startActivity(new Intent(this, H5ShowActivity.class).putExtra("url", allUrlBean.data.agreementUrl));
                else
                    startActivity(new Intent(this, H5ShowActivity.class).putExtra(ConstantValues.URL_TYPE, ConstantValues.AGREE_URL));
                break;
            case R.id.confirm:
                // Type 1, the default, creates an order with the chosen quantity. Any other type
                // submits a lucky-draw claim with the win id from the intent.
                if (getIntent().getIntExtra("TYPE", 1) == 1) {
                    if ((boolean) mIvCheck.getTag()) {
                        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                        // The quantity is read back from the text view, which is the only place
                        // the current count is kept.
                        requestBean.goodsNum = Integer.parseInt(tv_quantity.getText().toString());
                        request.post("http://api.shop.example/zbds/portal/integral/api/integralorder/createorder",
                                "http://api.shop.example/zbds/portal/integral/api/integralorder/createorder",
                                requestBean);
                    } else {
                        ToastUtils.showCusToast("请勾选并同意服务协议");
                    }
                } else {
                    if ((boolean) mIvCheck.getTag()) {
                        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                        requestBean.winId = getIntent().getStringExtra(ConstantValues.ORDER_ID);
                        request.post("http://api.shop.example/zbds/portal/integral/api/integralorder/luckdraw",
                                "http://api.shop.example/zbds/portal/integral/api/integralorder/luckdraw", requestBean);
                    } else {
                        ToastUtils.showCusToast("请勾选并同意服务协议");
                    }
                }
                break;
            case R.id.ll_goods_item:
                if (mGoodId != null)
                    startActivity(new Intent(this, PointGoodDetailActivity.class).putExtra("id", mGoodId));
                break;
        }
    }

    /**
     * Reads the count from tv_quantity, steps it by one and rewrites both the count and the total.
     * A decrease stops at 1, so minus at 1 keeps 1. Example: price 50 and count 2; plus gives 3
     * and a total of 150.
     */
    private void caculateOrderPay(boolean isPlus) {
        int quantity = Integer.parseInt(tv_quantity.getText().toString());
        if (isPlus) {
            quantity++;
        } else {
            if (quantity > 1)
                quantity--;
        }
        tv_quantity.setText("" + quantity);
        tv_total_price.setText((quantity * mGoodsPrice) + "红火币");
    }
}
