/*
 * Shows the detail screen for one order. onCreate reads the order id from the intent and posts a
 * detail request tagged ORDER_DETAIL_INFO. onSuccess parses the JSON into OrderDetailBean and
 * fills three parts in turn: the header views (status, address, shop), the footer (amounts,
 * timestamps, coupon codes, action buttons) and the goods adapter. The footer buttons and the
 * logistics header pass the order id to OrderManageUtils; a delete or cancel that succeeds closes
 * the screen. The coupon adapter posts a row index to the handler, which opens a QR/barcode
 * overlay. A reload click or a Bus_UpdateOrderDetail event repeats the same request and refills
 * the views.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.OrderDetailAdapter;
import com.selnevik.firemall.adapter.OrderDetailCouponAdapter;
import com.selnevik.firemall.bean.Bus_UpdateOrderDetail;
import com.selnevik.firemall.bean.OrderDetailBean;
import com.selnevik.firemall.bean.OrderVirtualListBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.OrderManageUtils;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.utils.eventbus.Subscribe;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.ExpandListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request tag passed to request.post; onSuccess matches result.tag against it to route the
     * response to parseOrderDetailInfo.
     */
    private static final String ORDER_DETAIL_INFO = "order_detail_info";
    private ListView listView;
    private ImageView iv_qr;
    private ImageView iv_tiaoxing;
    private ExpandListView expand_listview;

    private View headView_address;
    private View headView_shoptitle;
    private View footerView_order;
    private View headView_logistics;
    private View expand_line;
    private View scroll_show_qr;
    private TextView tv_logistics_fee;
    private TextView tv_totalPrice;
    private TextView tv_orderTotalPrice;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_shopname;
    private TextView tv_status;
    private TextView tv_des_logistics;
    private ImageView iv_shop_type;

    private OrderDetailBean.DataEntity data;

    private DecimalFormat decimalFormat;
    private SimpleDateFormat simpleDateFormat;
    private TextView tv_pay;
    private TextView tv_order_code;
    private TextView tv_create_time;
    private TextView tv_pay_time;
    private TextView tv_send_time;
    private TextView tv_complete_time;
    private View ll_create_time;
    private View ll_pay_time;
    private View ll_send_time;
    private View ll_complete_time;
    private View ll_button;
    private TextView tv_contronller0;
    private TextView tv_contronller1;
    private TextView tv_contronller2;
    private View tv_virtual_title;
    /**
     * Shared with OrderDetailCouponAdapter and refilled in place on each response. The index the
     * adapter posts to the handler therefore refers to the same entries that handleLookQrCoupon
     * reads.
     */
    private List<OrderVirtualListBean.MallGoodsFictitiousCodesEntity> list_coupons = new ArrayList<OrderVirtualListBean.MallGoodsFictitiousCodesEntity>();
    private OrderManageUtils orderManageUtils;
    private String orderId;

    /**
     * Starts from the intent extra, but every parsed response overwrites it from isFicti before
     * the header, footer and adapter are built.
     */
    private boolean fromVirtual;
    /**
     * Stays true until the first successful parse has attached the headers and footer, so later
     * reloads do not attach them again.
     */
    private boolean isFirst = true;
    /**
     * Index of the coupon row whose codes are being shown; -1 until the first LOOK_QR_COUPON
     * message arrives.
     */
    private int position = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread), so handleLookQrCoupon can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OrderDetailCouponAdapter.LOOK_QR_COUPON:
                    // The adapter puts the row index in msg.obj as a boxed Integer; the cast
                    // unboxes it.
                    position = (int) msg.obj;
                    handleLookQrCoupon();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);

        // Registration is paired with the unregister in onDestroy; the @Subscribe method below
        // only receives events between these two calls.
        EventBus.getDefault().register(this);

        fromVirtual = getIntent().getBooleanExtra("fromVirtual", false);
        orderId = getIntent().getStringExtra("orderId");

        // US symbols force '.' as the decimal separator, so the formatted strings can be fed back
        // into Double.parseDouble in initFootData. For example, 12.5 formats to "12.50".
        decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // Uses the device's default locale and time zone to render the millisecond timestamps from
        // the response.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        orderManageUtils = new OrderManageUtils(this);
        orderManageUtils.setOnOrderStatusChangedListener(new OrderManageUtils.OnOrderStatusChangedListener() {
            @Override
            public void onDeleteSuccess() {
                /**
                 * 更新列表
                 */
                SPUtil.putBoolean(OrderDetailActivity.this, "ifUpdateOrderList", true);
                // The flag is written before finish() so the write lands even though this screen
                // closes at once.
                finish();
            }

            @Override
            public void onCancelSuccess() {
                /**
                 * 更新列表
                 */
                SPUtil.putBoolean(OrderDetailActivity.this, "ifUpdateOrderList", true);
                finish();
            }
        });

        initTitle();
        initView();

        initNetAndData();

        // Shown by stateView after onError; it repeats the same request with the same orderId.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });
    }

    /**
     * Sets the loading state, puts orderId on the shared requestBean and posts. The answer arrives
     * in onSuccess or onError, which replace the loading state.
     */
    private void initNetAndData() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        requestBean.id = orderId;
        request.post(ORDER_DETAIL_INFO, "https://api.shop.example/zbds//portal/api/mall/order/orderdetail",
                requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);

        findViewById(R.id.iv_more).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("订单详情");
    }

    private void initView() {
        headView_logistics = View.inflate(this, R.layout.listview_head_logistics, null);
        headView_address = View.inflate(this, R.layout.listview_item_head_balance, null);
        headView_shoptitle = View.inflate(this, R.layout.view_goods_shoptitle, null);
        footerView_order = View.inflate(this, R.layout.listview_item_footer_orderdetail, null);

        scroll_show_qr = findViewById(R.id.scroll_show_qr);
        // Tapping anywhere on the overlay hides it, as does the back key in onBackPressed.
        findViewById(R.id.ll_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll_show_qr.setVisibility(View.GONE);
            }
        });
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        iv_tiaoxing = (ImageView) findViewById(R.id.iv_tiaoxing);

        initHead1(headView_logistics);
        initHead2(headView_address);
        initHead3(headView_shoptitle);
        initFooter(footerView_order);

        listView = (ListView) findViewById(R.id.listview);
    }

    private void initFooter(View footerView_order) {
        tv_logistics_fee = (TextView) footerView_order.findViewById(R.id.tv_logistics_fee);
        tv_totalPrice = (TextView) footerView_order.findViewById(R.id.tv_total_price);
        tv_orderTotalPrice = (TextView) footerView_order.findViewById(R.id.tv_order_total_price);
        tv_pay = (TextView) footerView_order.findViewById(R.id.tv_pay);
        tv_contronller0 = (TextView) footerView_order.findViewById(R.id.tv_contronller0);
        tv_contronller1 = (TextView) footerView_order.findViewById(R.id.tv_contronller1);
        tv_contronller2 = (TextView) footerView_order.findViewById(R.id.tv_contronller2);
        ll_button = footerView_order.findViewById(R.id.ll_button);

        tv_order_code = (TextView) footerView_order.findViewById(R.id.tv_order_code);
        tv_create_time = (TextView) footerView_order.findViewById(R.id.tv_create_time);
        tv_pay_time = (TextView) footerView_order.findViewById(R.id.tv_pay_time);
        tv_send_time = (TextView) footerView_order.findViewById(R.id.tv_send_time);
        tv_complete_time = (TextView) footerView_order.findViewById(R.id.tv_complete_time);
        ll_create_time = footerView_order.findViewById(R.id.ll_create_time);
        ll_pay_time = footerView_order.findViewById(R.id.ll_pay_time);
        ll_send_time = footerView_order.findViewById(R.id.ll_send_time);
        ll_complete_time = footerView_order.findViewById(R.id.ll_complete_time);

        expand_listview = (ExpandListView) footerView_order.findViewById(R.id.expand_listview);
        tv_virtual_title = footerView_order.findViewById(R.id.tv_virtual_title);
        expand_line = footerView_order.findViewById(R.id.expand_line);
    }

    private void initHead3(View headView_shoptitle) {
        iv_shop_type = (ImageView) headView_shoptitle.findViewById(R.id.iv_shop_type);
        tv_status = (TextView) headView_shoptitle.findViewById(R.id.tv_status);
        tv_shopname = (TextView) headView_shoptitle.findViewById(R.id.tv_shopname);
    }

    private void initHead2(View headView_address) {
        tv_name = (TextView) headView_address.findViewById(R.id.tv_name);
        tv_phone = (TextView) headView_address.findViewById(R.id.tv_phone);
        tv_address = (TextView) headView_address.findViewById(R.id.tv_address);

        headView_address.findViewById(R.id.iv_goto).setVisibility(View.GONE);
    }

    private void initHead1(View headView_logistics) {
        tv_des_logistics = (TextView) headView_logistics.findViewById(R.id.tv_des_logistics);

        // Routed to onClick, which opens the logistics detail for this order.
        headView_logistics.findViewById(R.id.ll_logistics).setOnClickListener(this);
    }

    @Override
    public void onSuccess(Result result) {
        // The success state is set before parsing. If status is not 1 or data is null, the views
        // keep whatever the previous response put there.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case ORDER_DETAIL_INFO:
                parseOrderDetailInfo(result.result);
                break;
        }
    }

    private void parseOrderDetailInfo(String result) {
        OrderDetailBean orderDetailBean = Json_U.fromJson(result,
                OrderDetailBean.class);
        // Only status 1 with a non-null data entity updates the screen; a null parse result is
        // ignored the same way.
        if (orderDetailBean != null && orderDetailBean.status == 1) {
            data = orderDetailBean.data;
            if (data != null) {
                // Only isFicti "2" marks the order as physical. Any other value, including null,
                // counts as virtual, which hides the logistics header and is passed to
                // OrderDetailAdapter.
                if ("2".equals(data.isFicti)) {
                    fromVirtual = false;
                } else {
                    fromVirtual = true;
                }
                //1.设置头
                initHeadData(data);
                //2.设置尾部
                initFootData(data);
                //3.加头与尾,及其他（所需条件）
                initListViewHeadAndFooter(data);
                //4.设置listview的adapter（所需条件）
                if (data.orderGoodsList != null && data.orderGoodsList.size() > 0) {
                    // A new adapter is built on every response. An empty or missing goods list
                    // leaves the previous adapter in place.
                    listView.setAdapter(new OrderDetailAdapter(this,
                            data.orderGoodsList, data.orderStatus, fromVirtual));
                }
            }
        }
    }

    private void initListViewHeadAndFooter(OrderDetailBean.DataEntity data) {
        // Header order is logistics (optional), address, shop title. The logistics header depends
        // on the status at the first load only: status 2 or 3 and not virtual. Later reloads with
        // another status neither add nor remove it.
        if (isFirst) {
            String orderStatus = data.orderStatus;
            if (("2".equals(orderStatus) || "3".equals(orderStatus)) && !fromVirtual) {
                listView.addHeaderView(headView_logistics);
            }
            listView.addHeaderView(headView_address);
            listView.addHeaderView(headView_shoptitle);
            listView.addFooterView(footerView_order);

            isFirst = false;
        }
    }

    private void initHeadData(OrderDetailBean.DataEntity data) {
        String name = data.purchaser;
        String phone = data.phone;
        String province = data.province;
        String city = data.city;
        String area = data.district;
        String address = data.address;

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("收货地址:  ");
        stringBuffer.append(province + "省");
        stringBuffer.append(city + "市");
        stringBuffer.append(area);
        stringBuffer.append(address);

        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_address.setText(stringBuffer.toString());
        String orderStatus = data.orderStatus;
        // Maps the status code to the label and color in the shop-title header. Codes outside 0–4
        // fall into the last branch.
        if ("0".equals(orderStatus)) {
            tv_status.setText("待付款");
            tv_status.setTextColor(getResources().getColor(R.color.shop_main_color));
        } else if ("1".equals(orderStatus)) {
            tv_status.setText("待发货");
            tv_status.setTextColor(getResources().getColor(R.color.progress_color_default));
        } else if ("2".equals(orderStatus)) {
            // The logistics line is written only for status 2 and 3, the same codes for which the
            // logistics header can be attached.
            tv_des_logistics.setText("【" + city + "市】" + " 已发货");
            tv_status.setText("待收货");
            tv_status.setTextColor(getResources().getColor(R.color.shop_main_color2));
        } else if ("3".equals(orderStatus)) {
            tv_des_logistics.setText("【" + city + "市】" + " 已签收");
            tv_status.setText("已完成");
            tv_status.setTextColor(getResources().getColor(R.color.tang_reduce));
        } else if ("4".equals(orderStatus)) {
            tv_status.setText("已关闭");
            tv_status.setTextColor(getResources().getColor(R.color.result_points));
        } else {
            tv_status.setText("待处理...");
            tv_status.setTextColor(getResources().getColor(R.color.result_points));
        }

        // When mallStore is null, the shop name and type icon keep their previous or layout
        // contents.
        if (data.mallStore != null) {
            //设置店名
            tv_shopname.setText(data.mallStore.name);
            //设置店铺类型
            String shopType = data.mallStore.type;
            // Type "0" and "1" get their own icons; any other value, including null, gets the
            // third one.
            if ("0".equals(shopType)) {
                iv_shop_type.setImageResource(R.drawable.iv_shop_first);
            } else if ("1".equals(shopType)) {
                iv_shop_type.setImageResource(R.drawable.iv_shop_second);
            } else {
                iv_shop_type.setImageResource(R.drawable.iv_shop_third);
            }
        }
    }

    private void initFootData(OrderDetailBean.DataEntity data) {
        /**
         * 优惠券二维码
         */
        List<OrderVirtualListBean.MallGoodsFictitiousCodesEntity> mallGoodsFictitiousCodes = data.mallGoodsFictitiousCodes;
        // The coupon list, its title and its divider are shown or hidden together, depending on
        // whether the response carries any codes.
        if (mallGoodsFictitiousCodes != null && mallGoodsFictitiousCodes.size() > 0) {
            expand_listview.setVisibility(View.VISIBLE);
            tv_virtual_title.setVisibility(View.VISIBLE);
            expand_line.setVisibility(View.VISIBLE);

            // The list is refilled in place rather than replaced, so the field and the new adapter
            // hold the same instance.
            list_coupons.clear();
            list_coupons.addAll(mallGoodsFictitiousCodes);
            //填充布局
            expand_listview.setAdapter(new OrderDetailCouponAdapter(handler, this, list_coupons));
        } else {
            expand_listview.setVisibility(View.GONE);
            tv_virtual_title.setVisibility(View.GONE);
            expand_line.setVisibility(View.GONE);
        }

        String logistics_fee = data.logisticsAmount;
        // A missing amount defaults to zero. A non-numeric string would make Double.parseDouble
        // throw NumberFormatException.
        if (logistics_fee == null) logistics_fee = "0.00";
        tv_logistics_fee.setText("￥" + decimalFormat.format(Double.parseDouble(logistics_fee)));

        String goodsMoney = data.goodsAmount;
        String payMoney = data.orderAmount;
        if (goodsMoney == null) goodsMoney = "0.00";
        if (payMoney == null) payMoney = "0.00";
        goodsMoney = decimalFormat.format(Double.parseDouble(goodsMoney));
        tv_totalPrice.setText("￥" + goodsMoney);

        // The order total is goods plus logistics, recomputed from the already formatted goods
        // string. For example, goodsAmount "12.5" and logisticsAmount "6" give "12.50" and then
        // 12.50 + 6 = 18.5, shown as "18.50".
        String orderPrice = decimalFormat.format(Double.parseDouble(goodsMoney) + Double.parseDouble(logistics_fee));
        tv_orderTotalPrice.setText("￥" + orderPrice);

        // The paid amount is shown as sent, not derived from the goods and logistics sums above.
        payMoney = decimalFormat.format(Double.parseDouble(payMoney));
        tv_pay.setText("￥" + payMoney);

        String sweepMoney = data.useSweetMoney;
        if (sweepMoney == null) sweepMoney = "0";
        decimalFormat.format(Double.parseDouble(sweepMoney) / 10f);

        String createTime = data.createTime;
        String payTime = data.payTime;
        String feightTime = data.feightTime;
        String finishedTime = data.finishedTime;
        // Each timestamp is a string of epoch milliseconds. An empty or null value hides its row,
        // and "0" renders as 1970-01-01 00:00:00 when the device zone is UTC.
        if (!TextUtils.isEmpty(createTime)) {
            createTime = simpleDateFormat.format(new Date(Long.parseLong(createTime)));
            tv_create_time.setText(createTime);

            ll_create_time.setVisibility(View.VISIBLE);
        } else {
            ll_create_time.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(payTime)) {
            payTime = simpleDateFormat.format(new Date(Long.parseLong(payTime)));
            tv_pay_time.setText(payTime);

            ll_pay_time.setVisibility(View.VISIBLE);
        } else {
            ll_pay_time.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(feightTime)) {
            feightTime = simpleDateFormat.format(new Date(Long.parseLong(feightTime)));
            tv_send_time.setText(feightTime);

            ll_send_time.setVisibility(View.VISIBLE);
        } else {
            ll_send_time.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(finishedTime)) {
            finishedTime = simpleDateFormat.format(new Date(Long.parseLong(finishedTime)));
            tv_complete_time.setText(finishedTime);

            ll_complete_time.setVisibility(View.VISIBLE);
        } else {
            ll_complete_time.setVisibility(View.GONE);
        }

        // The order number shown is the entity's id field.
        String order_sn = data.id;
        tv_order_code.setText(order_sn);

        // The review button is offered when at least one goods entry has commentStatus "0"; a null
        // goods list leaves it false.
        boolean ifShowComment = false;
        if (data.orderGoodsList != null) {
            for (int i = 0; i < data.orderGoodsList.size(); i++) {
                OrderDetailBean.OrderGoodsEntity orderGoodsEntity = data.orderGoodsList.get(i);
                String commentStatus = orderGoodsEntity.commentStatus;
                if ("0".equals(commentStatus)) {
                    ifShowComment = true;
                    break;
                }
            }
        }
        String orderStatus = data.orderStatus;
        // Button 0 is always delete. Buttons 1 and 2 change meaning by status: 0 shows cancel/pay,
        // 2 shows logistics/confirm receipt, 3 shows delete plus review when ifShowComment is
        // true, 4 and unknown codes show delete only, and 1 hides the whole row.
        if ("0".equals(orderStatus)) {
//            0，未付款：取消订单，付款
            tv_contronller1.setText("取消订单");
            tv_contronller2.setText("付款");

            ll_button.setVisibility(View.VISIBLE);
            tv_contronller0.setVisibility(View.GONE);
            tv_contronller1.setVisibility(View.VISIBLE);
            tv_contronller2.setVisibility(View.VISIBLE);
        } else if ("1".equals(orderStatus)) {
//            1 待发货：无
            ll_button.setVisibility(View.GONE);
        } else if ("2".equals(orderStatus)) {
//            2，发货：查看物流，收货
            tv_contronller1.setText("查看物流");
            tv_contronller2.setText("确认收货");

            ll_button.setVisibility(View.VISIBLE);
            tv_contronller0.setVisibility(View.GONE);
            tv_contronller1.setVisibility(View.VISIBLE);
            tv_contronller2.setVisibility(View.VISIBLE);
        } else if ("3".equals(orderStatus)) {
//            3，完成：删除订单，评价
            tv_contronller0.setText("删除订单");
            tv_contronller2.setText("评价");

            ll_button.setVisibility(View.VISIBLE);
            tv_contronller0.setVisibility(View.VISIBLE);
            tv_contronller1.setVisibility(View.GONE);

            if (ifShowComment) {
                tv_contronller2.setVisibility(View.VISIBLE);
            } else {
                tv_contronller2.setVisibility(View.GONE);
            }
        } else if ("4".equals(orderStatus)) {
//            4，取消：删除订单
            tv_contronller0.setText("删除订单");

            ll_button.setVisibility(View.VISIBLE);
            tv_contronller0.setVisibility(View.VISIBLE);
            tv_contronller1.setVisibility(View.GONE);
            tv_contronller2.setVisibility(View.GONE);
        } else {
            tv_contronller0.setText("删除订单");
            ll_button.setVisibility(View.VISIBLE);
            tv_contronller0.setVisibility(View.VISIBLE);
            tv_contronller1.setVisibility(View.GONE);
            tv_contronller2.setVisibility(View.GONE);
        }

        // The listeners are reinstalled on every parse. Each captures that call's data parameter,
        // so a click acts on the status of the latest response.
        tv_contronller0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes regardless of status; the button is only visible for status 3, 4 and
                // unknown codes.
                orderManageUtils.deleteOrder(orderId);
            }
        });
        tv_contronller1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch mirrors the labels set above, so a click does what the visible text
                // says. Other statuses do nothing here because button 1 is hidden for them.
                String orderStatus = data.orderStatus;
                if ("0".equals(orderStatus)) {
//            0，未付款：取消订单，付款
                    orderManageUtils.cancelOrder(orderId);
                } else if ("1".equals(orderStatus)) {
//            1 待发货：无
                } else if ("2".equals(orderStatus)) {
//            2，发货：查看物流，收货
                    orderManageUtils.lookLogisticsDetail(orderId);
                } else if ("3".equals(orderStatus)) {
//            3，完成：删除订单，评价
                } else if ("4".equals(orderStatus)) {
//            4，取消：删除订单
                } else {
                }
            }
        });
        tv_contronller2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays, confirms receipt or opens the review, matching the labels for status 0, 2
                // and 3. Review is reachable only when ifShowComment made the button visible.
                String orderStatus = data.orderStatus;
                if ("0".equals(orderStatus)) {
//            0，未付款：取消订单，付款
                    orderManageUtils.pay(orderId);
                } else if ("1".equals(orderStatus)) {
//            1 待发货：无
                } else if ("2".equals(orderStatus)) {
//            2，发货：查看物流，收货
                    orderManageUtils.confrimOrder(orderId);
                } else if ("3".equals(orderStatus)) {
//            3，完成：删除订单，评价
                    orderManageUtils.comment(orderId);
                } else if ("4".equals(orderStatus)) {
//            4，取消：删除订单
                } else {
                }
            }
        });
    }

    @Override
    public void onError() {
        // This switches to the error view, whose reload listener is set in onCreate.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_logistics:
                orderManageUtils.lookLogisticsDetail(orderId);
                break;
        }
    }

    /**
     * Requires that a response has loaded data and that mallStore is non-null.
     */
    private void handleTel() {
        String phone = data.mallStore.phone;//店铺手机
        orderManageUtils.tel(phone);
    }

    private void handleChat() {
        // This also requires mallStore.companyMember to be non-null.
        String hxUsername = data.mallStore.companyMember.hxUsername;//此商铺的环信账号
        String shopLogo = data.mallStore.logoImg;//店铺头像
        // 没有nickname时使用name作为昵称
        String shopName;
        if (data.mallStore.nickname != null) {
            shopName = data.mallStore.nickname;// 会员店铺中的名称
        } else {
            shopName = data.mallStore.name;
        }
        orderManageUtils.chat(hxUsername, shopName, shopLogo);
    }

    @Subscribe
    public void onEventMainThread(Bus_UpdateOrderDetail bus_updateOrderDetail) {
        initNetAndData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void handleLookQrCoupon() {
        // position comes from the handler message and must be a valid index into list_coupons as
        // filled by the latest response.
        OrderVirtualListBean.MallGoodsFictitiousCodesEntity mallGoodsFictitiousCodesEntity = list_coupons.get(position);
        String couponUrl = mallGoodsFictitiousCodesEntity.codeUrl;
        String barcodeUrl = mallGoodsFictitiousCodesEntity.barcodeUrl;

        // The QR and barcode URLs are checked separately, and either one being present opens the
        // overlay. If both are null, two toasts appear and the overlay stays hidden.
        if (couponUrl != null) {
            scroll_show_qr.setVisibility(View.VISIBLE);
            BitmapHelper.getBitmapUtils().display(iv_qr, couponUrl);
        } else {
            ToastUtils.showToast("二维码不存在,请尽快联系我们");
        }

        if (barcodeUrl != null) {
            scroll_show_qr.setVisibility(View.VISIBLE);
            BitmapHelper.getBitmapUtils().display(iv_tiaoxing, barcodeUrl);
        } else {
            ToastUtils.showToast("二维码不存在,请尽快联系我们");
        }
    }

    @Override
    public void onBackPressed() {
        // While the code overlay is open, back only closes it; a second back press closes the
        // screen.
        if (scroll_show_qr.getVisibility() == View.VISIBLE) {
            scroll_show_qr.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
