/*
 * Drives an order-confirmation screen. On create it reads either a list of cart ids or a single
 * spec id and quantity from the intent, posts a preview request, and fills an address header and a
 * list whose rows are the goods of every returned store flattened together. Rows report back
 * through the handler with a message code and a row index kept in the shared position field.
 * Quantity changes re-request the preview, while coupon and sweet-money choices only recompute the
 * shown total locally. Confirming needs the agreement ticked, an unexpired end time and an address
 * id, then posts the edited preview data to create the order.
 */
package com.selnevik.firemall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.BalanceAdapter;
import com.selnevik.firemall.bean.AddressBean;
import com.selnevik.firemall.bean.AllUrlBean;
import com.selnevik.firemall.bean.BalanceGoodsBean;
import com.selnevik.firemall.bean.CreateOrderResultBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.CouponUitls;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The shared request object and state view come from BaseActivity; onSuccess and onError are its
 * callbacks for every post made here.
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags passed with each post so onSuccess can tell a preview response from a create-order
     * response.
     */
    private static final String ORDER_INFO = "order_info";
    private static final String CREATE_ORDER = "create_order";
    /**
     * Agreement checkbox; its Boolean view tag, not the image, is the ticked state that confirm
     * checks.
     */
    private ImageView                      mIvCheckBox;
    private ListView                       listview;
    /**
     * Flattened goods rows of all stores. It is cleared and refilled in place but never
     * reassigned, because the adapter keeps this same instance.
     */
    private List<BalanceGoodsBean.MallGoodsEntity> list                 = new ArrayList<>();
    /**
     * Cart ids from the intent, sent with every preview request in cart mode.
     */
    private List<String>                   list_cartIdses       = new ArrayList<>();
    private BalanceAdapter balanceAdapter;
    private TextView                       tv_allprice;
    private Button                         bt_confirm;
    private TextView                       tv_name;
    private TextView                       tv_phone;
    private TextView                       tv_address;
    /**
     * Stays null until an address is picked, and is sent with each later preview request.
     */
    private String                         addressId            = null;
    /**
     * Row index of the latest row event, -1 before any. Coupon callbacks and the request-200
     * result read it later, so it must still point at the row that started them.
     */
    private int                            position             = -1;
    /**
     * Handed to BalanceAdapter so list rows can post events. It is bound to the looper of the
     * thread that constructs the activity.
     */
    private Handler                        hander               = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bt_confirm.setClickable(false);
                    bt_confirm.setBackgroundResource(R.color.hint_color_title_line);
                    break;
                case 2://优惠券点击
                    position = (Integer) msg.obj;
                    handleCouponShop();
                    break;
                case 4://消费券点击
                    position = (Integer) msg.obj;
                    handleSeepMoneyChecked();
                    break;
                case 5://添加购买数量
                    position = (Integer) msg.obj;
                    handleAdd();
                    break;
                case 6://减少购买量
                    position = (Integer) msg.obj;
                    handleReduce();
                    break;
            }
        }
    };
    /**
     * Server total from the last preview; updateTotalPrice always starts from it, so discounts are
     * never subtracted twice.
     */
    private double         totalPrice  = 0;
    /**
     * Last parsed preview. Its data is edited with coupon ids, address, sweet and note fields and
     * then posted whole as the create-order body.
     */
    private BalanceGoodsBean orderInfoBean;
    private CouponUitls      couponUitls;
    /**
     * True when the extra is absent, so only an explicit false selects the direct-buy path.
     */
    private boolean          fromCart;
    /**
     * Two decimals with US symbols, so the separator is a dot on any device locale; 5 becomes
     * "5.00".
     */
    private DecimalFormat decimalFormat;
    /**
     * Set while a create-order post is pending so repeated taps send one request; onSuccess and
     * onError clear it.
     */
    private boolean isConfirming = false;
    /**
     * Direct-buy quantity, starting from the intent (default 1) and changed by handleAdd and
     * handleReduce.
     */
    private int     byeCount;
    private String  specId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        couponUitls = new CouponUitls(this);
        decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        fromCart = getIntent().getBooleanExtra("fromCart", true);
        // The intent ids must be read before initNetAndData, which sends them.
        if (fromCart) {
            initCartIds();
        } else {
            initIdAndQuantity();
        }
        initTitle();
        // Views and the list header must exist before the request, since the response handlers
        // write into them.
        initView();
        initNetAndData();
    }

    private void initIdAndQuantity() {
        // Quantity defaults to 1 when the extra is missing.
        specId = getIntent().getStringExtra("specId");
        byeCount = getIntent().getIntExtra("quantity", 1);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("确认订单");
    }

    /**
     * Shows the loading state and posts a preview. Both branches use the same ORDER_INFO tag, so
     * parseOrderInfo handles either reply. It is reused for reload, quantity changes and a
     * cancelled address pick.
     */
    private void initNetAndData() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        if (fromCart) {
            requestBean.cartIds = list_cartIdses;
            requestBean.addressId = addressId;
            request.post(ORDER_INFO, "http://api.shop.example/zbds//portal/api/mall/cart/predict", requestBean);
        } else {
            requestBean.specId = specId;
            requestBean.goodsNum = byeCount;
            requestBean.addressId = addressId;
            request.post(ORDER_INFO, "http://api.shop.example/zbds//portal/api/mall/order/nowpay", requestBean);
        }

    }

    private void initCartIds() {
        // In cart mode the cartIds extra must be present, since its length is read directly; each
        // entry is cast to String.
        CharSequence[] cartIdses = getIntent().getCharSequenceArrayExtra("cartIds");
        for (int i = 0; i < cartIdses.length; i++) {
            list_cartIdses.add((String) cartIdses[i]);
        }
    }

    private void initView() {
        // Reload repeats the preview request with the current ids, quantity and address.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override public void onReloadClick() {
                initNetAndData();
            }
        });
        tv_allprice = (TextView) findViewById(R.id.tv_allprice);
        bt_confirm = (Button) findViewById(R.id.confirm);
        bt_confirm.setOnClickListener(this);
        final TextView agreement = (TextView) findViewById(R.id.tv_agreement);
        agreement.setOnClickListener(this);
        TextPaint paint = agreement.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mIvCheckBox = (ImageView) findViewById(R.id.iv_checked);
        mIvCheckBox.setOnClickListener(this);
        // The agreement starts ticked.
        mIvCheckBox.setTag(true);
        initListView();
    }

    /**
     * The header is added here, before updateAdapter ever calls setAdapter, so header and goods
     * rows share the list.
     */
    private void initListView() {
        View headView = View.inflate(this, R.layout.listview_item_head_balance, null);
        initHeader(headView);
        listview = (ListView) findViewById(R.id.listview);
        listview.addHeaderView(headView);
    }

    private void initHeader(View headView) {
        // Tapping the header opens the address list; its reply comes back to onActivityResult
        // under request code 100.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this, AddressListActivity.class);
                intent.putExtra("isFromShop", true);
                startActivityForResult(intent, 100);
            }
        });
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_phone = (TextView) headView.findViewById(R.id.tv_phone);
        tv_address = (TextView) headView.findViewById(R.id.tv_address);
    }

    /**
     * Only RESULT_OK replies with data are handled; anything else leaves the screen unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100 && data != null) {
                // A reply with no address falls through to a fresh preview request.
                Serializable address = data.getSerializableExtra("address");
                if (address != null) {
                    AddressBean addressBean = (AddressBean) address;
                    addressId = addressBean.id;
                    tv_name.setText(addressBean.name);
                    tv_phone.setText(addressBean.phone);
                    tv_address.setText("收货地址:  " + addressBean.address);

                    // The throwaway BalanceGoodsBean is only needed because MallAddressEntity is
                    // an inner class and must be created from an outer instance.
                    BalanceGoodsBean balanceGoodsBean = new BalanceGoodsBean();
                    BalanceGoodsBean.MallAddressEntity mallAddressEntity = balanceGoodsBean.new MallAddressEntity();
                    mallAddressEntity.id = addressBean.id;
                    // The replacement address carries only the id, which is what initConfirm
                    // checks before creating the order.
                    orderInfoBean.data.mallAddress = mallAddressEntity;
                } else {
                    initNetAndData();
                }
            } else if (requestCode == 200 && data != null) {
                // Coupon amount arrives as an integer string, so "20" is stored as "20.00" on the
                // row at position.
                String useMoney = data.getStringExtra("useMoney");
                String couponId = data.getStringExtra("couponId");
                String formatMoney = decimalFormat.format(Integer.parseInt(useMoney));
                BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(position);
                mallGoodsEntity.coupon_uniitown_money = formatMoney;
                // Every other row loses its coupon_uniitown_money_isClick flag, leaving only the
                // current row's flag set.
                for (int i = 0; i < list.size(); i++) {
                    if (i != position) {
                        list.get(i).coupon_uniitown_money_isClick = false;
                    }
                }
                // The coupon id goes on the store that owns the row, found through storePosition.
                orderInfoBean.data.mallStores.get(mallGoodsEntity.storePosition).sysCouponId = couponId;

                updateTotalPrice();
                updateAdapter();
            }
        }
    }

    /**
     * After a create-order reply, parseCreateOrder may already have finished the activity before
     * the state below is set.
     */
    @Override public void onSuccess(Result result) {
        switch (result.tag) {
            case ORDER_INFO:
                parseOrderInfo(result.result);
                break;
            case CREATE_ORDER:
                parseCreateOrder(result.result);
                break;
        }
        isConfirming = false;
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
    }

    /**
     * Status 1 flags the cart for refresh in shared preferences, opens PayActivity with the reply
     * data and closes this screen. Status 5 shows the stock toast and closes. Other statuses only
     * toast, and a null parse does nothing.
     */
    private void parseCreateOrder(String result) {
        CreateOrderResultBean createOrderResultBean = Json_U.fromJson(result, CreateOrderResultBean.class);
        if (createOrderResultBean != null) {
            if (createOrderResultBean.status == 1) {
                SPUtil.putBoolean(this, "ifRefreshCart", true);
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("paydata", createOrderResultBean.data);
                startActivity(intent);
                finish();
            } else if (createOrderResultBean.status == 5) {
                ToastUtils.showToast("库存不足");
                finish();
            } else
                ToastUtils.showToast("订单生成失败");
        }
    }

    /**
     * Status 1 replaces the row list with the new preview. Any other status toasts and closes the
     * screen; a null parse does nothing.
     */
    private void parseOrderInfo(String result) {
        orderInfoBean = Json_U.fromJson(result, BalanceGoodsBean.class);
        if (orderInfoBean != null) {
            if (orderInfoBean.status==1) {//正常
                if (orderInfoBean.data != null) {
                    list.clear();
                    // The label shows the server string as given, while totalPrice keeps the
                    // parsed number for later recomputation.
                    tv_allprice.setText("￥" + orderInfoBean.data.totalPrice);
                    if (orderInfoBean.data.totalPrice != null)
                        totalPrice = Double.parseDouble(orderInfoBean.data.totalPrice);
                    initOrderData(orderInfoBean.data.mallAddress);
                    List<BalanceGoodsBean.MallStroresEntity> mallStores = orderInfoBean.data.mallStores;
                    if (mallStores != null && mallStores.size() > 0) {
                        for (int i = 0; i < mallStores.size(); i++) {
                            BalanceGoodsBean.MallStroresEntity mallStroresEntity = mallStores.get(i);
                            List<BalanceGoodsBean.MallGoodsEntity> mallGoodsList = mallStroresEntity.mallGoodsList;
                            // Each goods entry gets copies of its store's fields so a row can draw
                            // its store header and footer alone. In a store with three goods, j=0
                            // is first and j=2 is last, and a single good is both.
                            for (int j = 0; j < mallGoodsList.size(); j++) {
                                BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = mallGoodsList.get(j);
                                if (j == 0) {
                                    mallGoodsEntity.isFirst = true;
                                } else {
                                    mallGoodsEntity.isFirst = false;
                                }
                                if (j == mallGoodsList.size() - 1) {
                                    mallGoodsEntity.isLast = true;
                                } else {
                                    mallGoodsEntity.isLast = false;
                                }
                                mallGoodsEntity.storeId = mallStroresEntity.id;
                                mallGoodsEntity.storeName = mallStroresEntity.name;
                                mallGoodsEntity.storeType = mallStroresEntity.type;
                                mallGoodsEntity.totalPrice = mallStroresEntity.totalPrice;
                                // Index back into mallStores, used when coupons, sweet money or
                                // notes are written to the store.
                                mallGoodsEntity.storePosition = i;
                                mallGoodsEntity.coupon_uniitown_money_isClick = true;
                                // Missing sweet-money values become "0" on the store before they
                                // are copied, so rows never hold null.
                                if (mallStroresEntity.totalSweetMoney == null) {
                                    mallStroresEntity.totalSweetMoney = "0";
                                }
                                if (mallStroresEntity.useSweetMoney == null) {
                                    mallStroresEntity.useSweetMoney = "0";
                                }
                                mallGoodsEntity.totalSweetMoney = mallStroresEntity.totalSweetMoney;
                                mallGoodsEntity.useSweetMoney = mallStroresEntity.useSweetMoney;
                                mallGoodsEntity.logisticsAmount = mallStroresEntity.logisticsAmount;
                                mallGoodsEntity.delTime = mallStroresEntity.delTime;

                                list.add(mallGoodsEntity);
                            }
                        }
                        // The adapter is only created or refreshed when at least one store came
                        // back.
                        updateAdapter();
                    }
                }

            } else {
                ToastUtils.showToast("订单错误,请稍后再试");
                finish();
            }
        }
    }

    /**
     * The adapter is built once with the handler and the shared list; later calls only notify,
     * relying on in-place list changes.
     */
    private void updateAdapter() {
        if (balanceAdapter == null) {
            balanceAdapter = new BalanceAdapter(hander, BalanceActivity.this, list, fromCart);
            listview.setAdapter(balanceAdapter);
        } else {
            balanceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no address in the preview the header keeps whatever it showed before.
     */
    private void initOrderData(BalanceGoodsBean.MallAddressEntity mallAddresses) {
        if (mallAddresses != null) {
            tv_name.setText(mallAddresses.name);
            tv_phone.setText(mallAddresses.phone);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("收货地址:  ");
            stringBuffer.append(mallAddresses.fullAddress);
            tv_address.setText(stringBuffer.toString());
        }
    }

    /**
     * 失败
     */
    @Override public void onError() {
        // Any failed request, preview or create, shows the error state and closes the screen.
        ToastUtils.showToast("订单异常,请稍后再试");
        isConfirming = false;
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        finish();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_checked:
                // The tag holds the state before this tap: true flips to false and shows the
                // unchecked image.
                boolean tag = (boolean) v.getTag();
                mIvCheckBox.setTag(!tag);
                if (tag) {
                    mIvCheckBox.setImageResource(R.drawable.ic_unchecked);
                } else {
                    mIvCheckBox.setImageResource(R.drawable.ic_checked);
                }
                break;
            case R.id.tv_agreement:
                // Uses the agreement URL from the loaded URL config when present, otherwise passes
                // a URL type for the web screen to resolve.
                AllUrlBean allUrlBean = ConstantValues.sAllUrlBean;
                if (allUrlBean != null) {
                    startActivity(new Intent(this, H5ShowActivity.class).putExtra("url", allUrlBean.data.agreementUrl));
                } else {
                    startActivity(new Intent(this, H5ShowActivity.class).putExtra(ConstantValues.URL_TYPE, ConstantValues.AGREE_URL));
                }
                break;
            case R.id.confirm:
                // Confirm only proceeds while the agreement tag is true.
                boolean tag1 = (boolean) mIvCheckBox.getTag();
                if (tag1) {
                    ConstantValues.IS_BUY_SHOP_BOOLEAN = false;
                    initConfirm();
                } else {
                    ToastUtils.showCusToast("请勾选服务协议");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Decrements the row's quantity, floors it at 1 and caps it at inventory, then stores it and
     * re-requests the preview. Quantity "3" gives "2"; quantity "1" stays "1". Nothing happens
     * when platformPrice is null.
     */
    private void handleReduce() {
        BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(position);
        String quantity = mallGoodsEntity.mallGoodsSpec.mallCart.quantity;
        String logisticsAmount = mallGoodsEntity.logisticsAmount;
        if (logisticsAmount != null) {
            Double.parseDouble(logisticsAmount);
        }
        if (mallGoodsEntity.mallGoodsSpec.platformPrice != null) {
            Double.parseDouble(mallGoodsEntity.mallGoodsSpec.platformPrice);
            String inventory = mallGoodsEntity.mallGoodsSpec.inventory;
            int count = Integer.parseInt(quantity);
            int totalCount = Integer.parseInt(inventory);
            count = count - 1;
            if (count <= 1) count = 1;
            if (count>totalCount) {
                ToastUtils.showToast("超出最大库存,最大库存为" + inventory);
                count = totalCount;
                mallGoodsEntity. mallGoodsSpec.mallCart.quantity = inventory;
            } else {
                mallGoodsEntity.mallGoodsSpec.mallCart.quantity = "" + count;
            }
            // byeCount is only sent in direct-buy mode; in cart mode the preview request carries
            // just the cart ids.
            byeCount = count;
            initNetAndData();
        }
    }


    /**
     * Increments the row's quantity and caps it at inventory, then stores it and re-requests the
     * preview. With quantity "10" and inventory "10", 11 is over the cap, so a toast shows and the
     * quantity stays "10".
     */
    private void handleAdd() {

        BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(position);
        String quantity = mallGoodsEntity.mallGoodsSpec.mallCart.quantity;
        String logisticsAmount = mallGoodsEntity.logisticsAmount;
        if (logisticsAmount != null) {
            Double.parseDouble(logisticsAmount);
        }
        if (mallGoodsEntity.mallGoodsSpec.platformPrice != null) {
            Double.parseDouble(mallGoodsEntity.mallGoodsSpec.platformPrice);
            String inventory = mallGoodsEntity.mallGoodsSpec.inventory;
            int count = Integer.parseInt(quantity);
            int totalCount = Integer.parseInt(inventory);
            count = count + 1;
            if (count>totalCount) {
                ToastUtils.showToast("超出最大库存,最大库存为" + inventory);
                count = totalCount;
                mallGoodsEntity. mallGoodsSpec.mallCart.quantity = inventory;
            } else {
                mallGoodsEntity.mallGoodsSpec.mallCart.quantity = "" + count;
            }
            byeCount = count;
            initNetAndData();
        }
    }

    /**
     * The row's checkbox is found by its view tag among the list's child views. Ticking it unticks
     * every other row, so at most one row's sweet money applies; unticking leaves the others as
     * they are.
     */
    private void handleSeepMoneyChecked() {
        CheckBox checkBox = ((CheckBox) listview.findViewWithTag("cb_check_shop" + position));
        boolean checked = checkBox.isChecked();
        list.get(position).sweetIsChecked = checked;
        if (checked) {//消费券点亮
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).sweetIsChecked = false;
                }
            }
        }
        updateTotalPrice();
        updateAdapter();
    }

    /**
     * Recomputes the shown total from the server total on every call. Sweet money counts at one
     * tenth, and both coupon amounts are subtracted in full. With a total of 100, a ticked row
     * using "50" and a shop coupon of "10.00", it shows "￥85.00".
     */
    private void updateTotalPrice() {
        double shouldTotalPrice = totalPrice;
        for (int i = 0; i < list.size(); i++) {
            BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(i);
            boolean sweetIsChecked = mallGoodsEntity.sweetIsChecked;
            String coupon_shop_money = mallGoodsEntity.coupon_shop_money;
            String coupon_uniitown_money = mallGoodsEntity.coupon_uniitown_money;

            if (sweetIsChecked) {
                String useSweetMoney = mallGoodsEntity.useSweetMoney;
                if (useSweetMoney != null) shouldTotalPrice -= Double.parseDouble(useSweetMoney) / 10;
            }
            if (coupon_shop_money != null)
                shouldTotalPrice -= Double.parseDouble(coupon_shop_money);
            if (coupon_uniitown_money != null)
                shouldTotalPrice -= Double.parseDouble(coupon_uniitown_money);
        }
        tv_allprice.setText("￥" + decimalFormat.format(shouldTotalPrice));
    }

    /**
     * Runs only for rows with a store id. It registers a listener, then opens the coupon picker
     * with that store's id and total.
     */
    private void handleCouponShop() {
        final BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(position);
        String storeId = mallGoodsEntity.storeId;
        if (storeId != null) {
            couponUitls.setOnCouponSelectListener(new CouponUitls.OnCouponSelectListener() {
                @Override public void onCouponSelect(String money, String couponId) {
                    String formatMoney = decimalFormat.format(Integer.parseInt(money));
                    // The row is looked up through the position field when the pick arrives, while
                    // the store index comes from the row captured when the picker opened.
                    BalanceGoodsBean.MallGoodsEntity selectedGoodsEntity = BalanceActivity.this.list.get(BalanceActivity.this.position);
                    selectedGoodsEntity.coupon_shop_money = formatMoney;
                    orderInfoBean.data.mallStores.get(mallGoodsEntity.storePosition).couponId = couponId;
                    updateTotalPrice();
                    updateAdapter();
                }
            });
            couponUitls.show(storeId, mallGoodsEntity.totalPrice);
        }
    }


    /**
     * The guard is set first and is cleared here only on the expiry and missing-address paths;
     * otherwise the reply callbacks clear it.
     */
    public void initConfirm() {
        if (!isConfirming) {
            isConfirming = true;
            if (orderInfoBean != null) {
                BalanceGoodsBean.DataEntity data = orderInfoBean.data;
                if (data != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                     // endTime is read as epoch milliseconds and compared with the current clock.
                     long endTime = Long.parseLong(data.endTime);
                    if (currentTimeMillis > endTime) {
                        ToastUtils.showToast("订单已超时");
                        isConfirming = false;
                    } else {
                        BalanceGoodsBean.MallAddressEntity mallAddresses = data.mallAddress;
                        if (mallAddresses != null&&mallAddresses.id!=null) {//收货地址不空
                            // Each ticked sweet-money row marks its store with isSweet "1". Only
                            // the last row of each store passes its non-empty orderPost to the
                            // store, so one note is sent per store.
                            for (int i = 0; i < list.size(); i++) {
                                BalanceGoodsBean.MallGoodsEntity mallGoodsEntity = list.get(i);
                                boolean sweetIsChecked = mallGoodsEntity.sweetIsChecked;
                                if (sweetIsChecked) {
                                    orderInfoBean.data.mallStores.get(mallGoodsEntity.storePosition).isSweet = "1";
                                }
                                boolean isLast = mallGoodsEntity.isLast;
                                if (isLast) {
                                    String trim = mallGoodsEntity.orderPost;
                                    if (!TextUtils.isEmpty(trim)) {
                                        orderInfoBean.data.mallStores.get(mallGoodsEntity.storePosition).orderPost = trim;
                                    }
                                }
                            }
                            // The edited preview data object itself is posted as the create-order
                            // body.
                            request.post(CREATE_ORDER, "http://api.shop.example/zbds//portal/api/mall/order/create", data);
                        } else {
                            ToastUtils.showToast("没有可用的收货地址");
                            isConfirming = false;
                        }
                    }

                }
            }
        }
    }

}
