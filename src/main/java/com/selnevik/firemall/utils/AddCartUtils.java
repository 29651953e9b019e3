/*
 * Shows a bottom dialog where the user picks a product spec (up to three spec dimensions) and a
 * quantity, then adds it to the cart, changes the spec of an existing cart line, or goes straight
 * to checkout in BalanceActivity. A showCart overload checks the login flag, sets the mode in
 * status, and either acts at once (no spec) or inflates the layout, binds it in initView and posts
 * the spec request. Replies come back through onSuccess, which routes by tag to a parser.
 * parseSpecList fills three selector rows, hands them to the adapter together with the handler,
 * and opens the dialog. A message with what 1 on that handler calls requestHeadData, whose reply
 * updates the price, stock and spec label. specId, goodsId, goodsCount and status are shared
 * across these steps, and the confirm buttons read them.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.BalanceActivity;
import com.selnevik.firemall.activity.LoginActivity;
import com.selnevik.firemall.adapter.AddCartAdapter;
import com.selnevik.firemall.bean.AddCartHeadBean;
import com.selnevik.firemall.bean.AddCartListBean;
import com.selnevik.firemall.bean.CartListBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.SpecListBean;
import com.selnevik.firemall.bean.UpdateCartSpecBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.view.BaseView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加进入购物车动画模块
 */
public class AddCartUtils extends BaseView implements View.OnClickListener {

    /**
     * Request tags. Each post passes one of these, and onSuccess switches on result.tag to send
     * the reply to the matching parser.
     */
    private static final String ADDTOCART = "addtocart";
    public static final String SPEC_LIST = "spec_list";
    private static final String UPDATE_HEADDATE = "update_headdate";
    private static final String UPDATE_CARTSPEC = "update_cartspec";
    private Activity activity;
    private View cartView;
    private AlertDialog alertDialog;
    private ImageView iv_pic;
    private TextView tv_price;
    private TextView tv_count;
    private TextView tv_spec;
    private ListView listView;
    private String goodsId;
    private String storeId;
    private String aId;
    private String aValue;
    private String bValue;
    private Button bt_confirm;
    private View cart2View;
    /**
     * Mode of the current dialog: "0" adds to cart, "1" changes the spec of a cart line, "2" buys
     * now. It is set by the showCart overloads and read by initView (whether to add the footer)
     * and by the confirm click.
     */
    private String status = "0";
    /**
     * Guard so showDialog builds only one dialog at a time; the dismiss listener clears it.
     */
    private boolean isShowingCart = false;
    private String cartId;
    private String drawableUrl;
    private View beginView;
    private String bId;
    private String specId;
    private EditText et_count;
    /**
     * Stock of the spec shown in the head, parsed in initHead and set to 0 on an out-of-stock
     * reply; it is the upper limit for the quantity in handleAdd, handleConfirm and handleNowBuy.
     */
    private int goodsCount = 0;
    private String cId;
    /**
     * Only the six-argument overload sets this; initView reads it to show the two-button bar and
     * then clears it, so later dialogs fall back to the single confirm button.
     */
    private boolean ifShowTwo = false;
    private String cValue;

    /**
     * Selector rows for the adapter. After a successful parseSpecList it always holds exactly
     * three entries (A, B, C), with placeholder rows for missing dimensions; requestHeadData
     * depends on that size.
     */
    private List<AddCartListBean> list = new ArrayList<>();
    /**
     * A message with what 1 triggers a head-data request for the current selection. The
     * no-argument Handler binds to the looper of the constructing thread, so instances must be
     * created on a looper thread such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestHeadData();
                    break;
            }
        }
    };

    public AddCartUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Add-to-cart entry with fly-to-tab animation. If not logged in, it opens LoginActivity with
     * NEW_TASK, which is required when starting from the application context. goodsType "1" skips
     * the cart and opens checkout with quantity 1. A product without specs is added at once;
     * otherwise the selection dialog path starts.
     */
    public void showCart(String specId, int isHaveSpec, View  beginView,String drawableUrl,String goodsType) {
        if (!SPUtil.getBoolean(MyApplication.getContext(), "IS_LOGIN", false)) {
            Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        } else {
            //加入到购物车
            status = "0";
            this.beginView = beginView;
            this.drawableUrl = drawableUrl;
            // Cleared so requestHeadData refuses to run until parseSpecList stores the goods id
            // that belongs to this spec.
            this.goodsId = null;
            this.specId = specId;
            if ("1".equals(goodsType)) {
                Intent intent = new Intent(activity, BalanceActivity.class);
                intent.putExtra("fromCart", false);
                intent.putExtra("specId", specId);
                intent.putExtra("quantity", 1);
                activity.startActivity(intent);
            } else {
                if (isHaveSpec == 0) {
                    addToCart();
                } else {
                    cartView = View.inflate(activity, R.layout.view_addcart, null);
                    initView(cartView);
                }
            }

        }
    }

    /**
     * Buy-now entry. Without specs, it opens checkout directly with quantity 1; with specs, the
     * dialog confirm later runs handleNowBuy.
     */
    public void showCart(String specId, int isHaveSpec) {
        if (!SPUtil.getBoolean(MyApplication.getContext(), "IS_LOGIN", false)) {
            Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        } else {
            //立即购买
            status = "2";
            this.goodsId = null;
            this.specId = specId;
            if (isHaveSpec == 0) {
                //直接订单
                Intent intent = new Intent(activity, BalanceActivity.class);
                intent.putExtra("fromCart", false);
                intent.putExtra("specId", specId);
                intent.putExtra("quantity", 1);
                activity.startActivity(intent);
            } else {
                cartView = View.inflate(activity, R.layout.view_addcart, null);
                initView(cartView);
            }
        }
    }

    /**
     * Entry for changing the spec of the cart line cartId. Without specs, it posts the update
     * immediately with the given specId and shows no dialog.
     */
    public void showCart(String specId, int isHaveSpec, String cartId) {
        if (!SPUtil.getBoolean(MyApplication.getContext(), "IS_LOGIN", false)) {
            Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        } else {
            //单品点击修改规格
            this.status = "1";
            this.goodsId = null;
            this.specId = specId;
            this.cartId = cartId;
            if (isHaveSpec == 0) {
                handleChangeSpec();
            } else {
                cartView = View.inflate(activity, R.layout.view_addcart, null);
                initView(cartView);
            }
        }
    }

    /**
     * Same as the first overload, but ifShowTwo can request the add-to-cart and buy-now button
     * pair instead of the single confirm button.
     */
    public void showCart(String specId, int isHaveSpec, View beginView, String drawableUrl, String goodsType,boolean ifShowTwo) {
        if (!SPUtil.getBoolean(MyApplication.getContext(), "IS_LOGIN", false)) {
            Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        } else {
            //加入到购物车
            this.ifShowTwo = ifShowTwo;
            status = "0";
            this.beginView = beginView;
            this.drawableUrl = drawableUrl;
            this.goodsId = null;
            this.specId = specId;
            if ("1".equals(goodsType)) {
                Intent intent = new Intent(activity, BalanceActivity.class);
                intent.putExtra("fromCart", false);
                intent.putExtra("specId", specId);
                intent.putExtra("quantity", 1);
                activity.startActivity(intent);
            } else {

                if (isHaveSpec == 0) {
                    addToCart();
                } else {
                    cartView = View.inflate(activity, R.layout.view_addcart, null);
                    initView(cartView);
                }
            }

        }
    }

    /**
     * Binds the dialog views and click listeners, chooses which button set is visible, and adds
     * the quantity footer only in modes "0" and "2", since changing a cart line's spec takes no
     * quantity. The dialog itself opens only after the spec reply arrives.
     */
    private void initView(View view) {
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_spec = (TextView) view.findViewById(R.id.tv_spec);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        bt_confirm.setText("确 定");

        //两个按钮
        cart2View = view.findViewById(R.id.cart2);
        view.findViewById(R.id.bt_addcart).setOnClickListener(this);
        view.findViewById(R.id.bt_buynow).setOnClickListener(this);

        if (ifShowTwo) {
            bt_confirm.setVisibility(View.GONE);
            cart2View.setVisibility(View.VISIBLE);
        } else {
            bt_confirm.setVisibility(View.VISIBLE);
            cart2View.setVisibility(View.GONE);
        }
        ifShowTwo = false;

        listView = (ListView) view.findViewById(R.id.listview);
        //加载尾部数量布局
        if ("0".equals(status) || "2".equals(status)) {
            View footerView = View.inflate(activity, R.layout.listview_item_footer_addcart, null);
            listView.addFooterView(footerView);

            initFooterView(footerView);
        }

        //请求网络获取数据
        initNetAndNet();

    }

    /**
     * Posts the given spec id to the spec-list endpoint. The reply is parsed by parseSpecList,
     * which fills the selectors and opens the dialog.
     */
    private void initNetAndNet() {
        RequestBean.MallGoodsSpecEntity mallGoodsSpecEntity = new RequestBean().new MallGoodsSpecEntity();
        mallGoodsSpecEntity.id = specId;
        requestBean.mallGoodsSpec = mallGoodsSpecEntity;
        request.post(SPEC_LIST, "https://api.shop.example/zbds//portal/api/mall/goodsspec/findgoodsspec", requestBean);
    }

    /**
     * The quantity starts at "1" with the cursor at the end. Done or Enter hides the keyboard and
     * consumes the event; any other action returns false, so default handling continues.
     */
    private void initFooterView(View footerView) {
        footerView.findViewById(R.id.reduce).setOnClickListener(this);
        footerView.findViewById(R.id.add).setOnClickListener(this);
        et_count = (EditText) footerView.findViewById(R.id.et_count);
        et_count.setText("1");
        et_count.setSelection(et_count.getText().toString().trim().length());
        et_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isEnter = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputUtils.hideInput(activity, et_count);
                    isEnter = true;
                }
                return isEnter;
            }
        });
    }

    /**
     * Routes replies by request tag; tags not listed are ignored.
     */
    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case SPEC_LIST:
                parseSpecList(result.result);
                break;
            case UPDATE_HEADDATE:
                parseHeadData(result.result);
                break;
            case ADDTOCART:
                parseAddToCart(result.result);
                break;
            case UPDATE_CARTSPEC:
                parseUpdateCartSpec(result.result);
                break;
        }
    }

    /**
     * Status 1 means the spec change succeeded: it notifies the listener with the returned cart
     * entry and closes the dialog. Status 5 means too little stock: it shows the maximum
     * inventory, and if data is present it still notifies and closes. Any other status only shows
     * a failure toast and leaves the dialog open; a null bean does nothing.
     */
    private void parseUpdateCartSpec(String json) {
        UpdateCartSpecBean updateCartSpecBean = Json_U.fromJson(json, UpdateCartSpecBean.class);
        if (updateCartSpecBean != null) {
            if (updateCartSpecBean.status == 1) {
                ToastUtils.showToast("规格修改成功");
                if (onUpdateSpecSuccessListener != null) {
                    CartListBean.MallGoodsEntity mallGoodsEntity = updateCartSpecBean.data;
                    onUpdateSpecSuccessListener.OnUpdateSpecSuccess(mallGoodsEntity);
                }
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            } else if (updateCartSpecBean.status == 5) {
                CartListBean.MallGoodsEntity mallGoodsEntity = updateCartSpecBean.data;
                if (mallGoodsEntity != null) {
                    ToastUtils.showToast("库存不足,当前规格最大库存:" + mallGoodsEntity.mallGoodsSpec.inventory);
                    if (onUpdateSpecSuccessListener != null) {
                        onUpdateSpecSuccessListener.OnUpdateSpecSuccess(mallGoodsEntity);
                    }
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            } else {
                ToastUtils.showToast("规格修改失败");
            }
        }
    }

    /*
    *  加入购物车
    * */
    private void parseAddToCart(String json) {
        // The local status here shadows the mode field and only holds the server status code.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                ToastUtils.showToast("成功加入购物车");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            } else if (status == 5) {
                // For status 5, data carries the remaining stock as a string. Unless it is "0", it
                // replaces the entered quantity; for example, data "3" sets the field to 3.
                String inventory = jsonObject.getString("data");
                if (et_count != null) {
                    if (!"0".equals(inventory)) {
                        et_count.setText(inventory);
                    }
                }
                ToastUtils.showToast("库存不足,最多可添加:" + inventory);
            } else {
                ToastUtils.showToast("加入购物车失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     *  规格修改
     * */
    private void parseHeadData(String json) {
        // Reply to a selection change. On status 1, specId becomes the id of the spec matching the
        // chosen values, so later confirms act on that spec.
        AddCartHeadBean addCartHeadBean = Json_U.fromJson(json, AddCartHeadBean.class);
        if (addCartHeadBean != null) {
            int status = addCartHeadBean.status;
            if (status == 1) {
                AddCartHeadBean.DataEntity dataEntity = addCartHeadBean.data;
                if (dataEntity != null) {
                    String examplePic = dataEntity.examplePic;
                    String inventory = dataEntity.inventory;
                    String platformPrice = dataEntity.platformPrice;
                    specId = dataEntity.id;
                    StringBuffer stringBuffer = new StringBuffer();
                    // The label uses the values copied in requestHeadData, nested so that B
                    // appears only after A and C only after B, e.g. already selected: "Red" "XL".
                    if (aValue != null) {
                        stringBuffer.append("已选: \"" + aValue + "\"");
                        if (bValue != null) {
                            stringBuffer.append(" " + "\"" + bValue + "\"");
                            if (cValue != null) {
                                stringBuffer.append(" " + "\"" + cValue + "\"");
                            }
                        }
                    }
                    String specStr = stringBuffer.toString();

                    // The listener gets the same label and spec id that the head shows.
                    if(onSpecCheckedListener != null){
                        onSpecCheckedListener.onSpecChecd(specStr,specId);
                    }

                    initHead(examplePic, platformPrice, inventory, specStr);
                }
            } else if (status == 1002) {
                goodsCount = 0;
                bt_confirm.setText("无 货");
                bt_confirm.setClickable(false);
                bt_confirm.setBackgroundColor(activity.getResources().getColor(R.color.hint_color_line));
            }

        }
    }

    /*
     *  解析规格列表
     * */
    private void parseSpecList(String json) {
        // Cleared first so that a repeated reply replaces the rows instead of appending to them.
        list.clear();
        SpecListBean specListBean = Json_U.fromJson(json, SpecListBean.class);
        if (specListBean != null) {
            if (specListBean.status == 1) {
                if (specListBean.data != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    SpecListBean.MallGoodsSpecEntity mallGoodsSpec = specListBean.data.mallGoodsSpec;
                    if (mallGoodsSpec.mallStore != null) {
                        // storeId, goodsId and the a/b/c value ids recorded here are reused by
                        // requestHeadData for later selection changes.
                        storeId = mallGoodsSpec.mallStore.id;
                    }
                    String examplepic = mallGoodsSpec.examplePic;
                    String inventory = mallGoodsSpec.inventory;
                    String platformprice = mallGoodsSpec.platformPrice;
                    goodsId = mallGoodsSpec.goodsId;
                    specId = mallGoodsSpec.id;

                    SpecListBean.MallGoodsSpecANameEntity aEntity = mallGoodsSpec.mallGoodsSpecAName;
                    SpecListBean.MallGoodsSpecBNameEntity bEntity = mallGoodsSpec.mallGoodsSpecBName;
                    SpecListBean.MallGoodsSpecCNameEntity cEntity = mallGoodsSpec.mallGoodsSpecCName;

                    // Reads the current selection per dimension, nested like the rows below, and
                    // builds the spec label from the selected values.
                    if (aEntity != null) {
                        aId = mallGoodsSpec.specaValueId;
                        aValue = aEntity.value;
                        stringBuffer.append("已选: \"" + aValue + "\"");
                        if (bEntity != null) {
                            bId = mallGoodsSpec.specbValueId;
                            bValue = bEntity.value;
                            stringBuffer.append(" " + "\"" + bValue + "\"");
                            if (cEntity != null) {
                                cId = mallGoodsSpec.speccValueId;
                                cValue = cEntity.value;
                                stringBuffer.append(" " + "\"" + cValue + "\"");
                            }
                        }
                    }
                    String specStr = stringBuffer.toString();
                    initHead(examplepic, platformprice, inventory, specStr);

                    String specANameId = specListBean.data.specANameId;
                    String specBNameId = specListBean.data.specBNameId;
                    String specCNameId = specListBean.data.specCNameId;
                    AddCartListBean aAddCartListBean;
                    // Always yields three rows. A real row exists only when its name id is present
                    // and every earlier dimension exists; the rest are placeholders with the flag
                    // true. For example, a product with only A and B gives [A, B, placeholder].
                    if (specANameId != null) {
                        aAddCartListBean = new AddCartListBean(specANameId, specListBean.data.specAName, specListBean.data.specAvalues, false, aId, aValue);
                        list.add(aAddCartListBean);
                        if (specBNameId != null) {
                            AddCartListBean bAddCartListBean = new AddCartListBean(specBNameId, specListBean.data.specBName, specListBean.data.specBvalues, false, bId, bValue);
                            list.add(bAddCartListBean);
                            if (specCNameId != null) {
                                AddCartListBean cAddCartListBean = new AddCartListBean(specCNameId, specListBean.data.specCName, specListBean.data.specCvalues, false, cId, cValue);
                                list.add(cAddCartListBean);
                            }else{
                                AddCartListBean cAddCartListBean = new AddCartListBean(null, null, null, true, null, null);
                                list.add(cAddCartListBean);
                            }
                        } else {
                            AddCartListBean  bAddCartListBean = new AddCartListBean(null, null, null, true, null, null);
                            AddCartListBean  cAddCartListBean = new AddCartListBean(null, null, null, true, null, null);
                            list.add(bAddCartListBean);
                            list.add(cAddCartListBean);
                        }
                    } else {
                        AddCartListBean  aAddCartListBean2 = new AddCartListBean(null, null, null, true, null, null);
                        AddCartListBean  bAddCartListBean2 = new AddCartListBean(null, null, null, true, null, null);
                        AddCartListBean  cAddCartListBean2 = new AddCartListBean(null, null, null, true, null, null);
                        list.add(aAddCartListBean2);
                        list.add(bAddCartListBean2);
                        list.add(cAddCartListBean2);
                    }
                    // A new adapter is built on each reply and gets the handler, which is how
                    // selection changes reach requestHeadData.
                    AddCartAdapter addCartAdapter = new AddCartAdapter(handler, activity, list);
                    listView.setAdapter(addCartAdapter);


                }
                // Runs for any status-1 reply, so the dialog opens even when data is null and no
                // adapter was set.
                showDialog();
            }
        }
    }

    /**
     * Builds the dialog as a full-width, bottom-aligned sheet with a transparent window background
     * and its own animation.
     */
    private void showDialog() {
        if (!isShowingCart) {
            isShowingCart = true;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                alertDialog = builder.create();
                // show must come before setContentView, because AlertDialog installs its default
                // layout when first shown and would otherwise replace the custom view.
                alertDialog.show();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowingCart = false;
                    }
                });
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.gravity = Gravity.BOTTOM;
                window.setAttributes(attributes);
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // AlertDialog can set ALT_FOCUSABLE_IM, which keeps the soft keyboard from opening
                // for the quantity field; clearing it lets the field receive text input.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setWindowAnimations(R.style.dialog_animation_addcart);
                // A view can have only one parent, so cartView is detached from any earlier dialog
                // before it is attached again.
                ViewGroup viewParent = (ViewGroup) cartView.getParent();
                if (viewParent != null) {
                    viewParent.removeView(cartView);
                }
                alertDialog.setContentView(cartView);
            } catch (Exception e) {
                // Any failure while building the dialog is only printed; isShowingCart stays true
                // in that case.
                System.out.println("addCartUtils---error---" + e.toString());
            }
        }
    }


    /**
     * Refreshes the head. The button text is reset, which undoes the out-of-stock label. Stock
     * that is null or "0" is shown as 0 and disables the confirm button; other values enable it.
     * The price gets two decimals, e.g. "12.5" becomes "12.50", and null becomes "0.00". inventory
     * must be an integer string and platformprice a decimal string, or parsing throws.
     */
    private void initHead(String examplepic, String platformprice, String inventory, String specStr) {
        bt_confirm.setText("确 定");
        if (examplepic != null) {
            BitmapHelper.getBitmapUtils().display(iv_pic, examplepic);
        }

        if (inventory == null || "0".equals(inventory)) {
            inventory = "0";
            bt_confirm.setClickable(false);
            bt_confirm.setBackgroundColor(activity.getResources().getColor(R.color.hint_color_line));
            ToastUtils.showToast("该商品库存不足");
        } else {
            bt_confirm.setClickable(true);
            bt_confirm.setBackgroundColor(activity.getResources().getColor(R.color.shop_main_color));
        }

        String price = null;
        if (platformprice == null) {
            price = "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            price = decimalFormat.format(Double.parseDouble(platformprice));    //保留两位小数
        }
        goodsCount = Integer.parseInt(inventory);
        tv_price.setText("￥ " + price);
        tv_count.setText("库存" + inventory + "件");
        tv_spec.setText(specStr);
    }

    /**
     * Request failures and errors leave the state and the dialog unchanged and show no message.
     */
    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

    /**
     * Adds one unit of specId to the cart without a dialog. With an image URL, the post happens
     * inside onResourceReady, after the bitmap has loaded and the item view has started flying
     * from beginView to the tab view. Both paths set the ifRefreshCart preference to true.
     */
    private void addToCart() {
        if (drawableUrl != null) {
            Glide.with(activity)
                    .load(drawableUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ImageView imageView = new ImageView(activity);
                            imageView.setImageBitmap(resource);
                            ViewAnimatorUtils viewAnimatorUtils = new ViewAnimatorUtils(activity);
                            viewAnimatorUtils.startAnim(beginView, MyApplication.getInstance().getTabView(), imageView);
                            requestBean.quantity = "1";
                            requestBean.memberId = memId;
                            requestBean.goodsSpecId = specId;
                            request.post(ADDTOCART, "https://api.shop.example/zbds//portal/api/mall/cart/createmallcart", requestBean);
                            SPUtil.putBoolean(activity,"ifRefreshCart",true);
                        }
                    });
        } else {
            requestBean.quantity = "1";
            requestBean.memberId = memId;
            requestBean.goodsSpecId = specId;
            request.post(ADDTOCART, "https://api.shop.example/zbds//portal/api/mall/cart/createmallcart", requestBean);
            SPUtil.putBoolean(activity,"ifRefreshCart",true);
        }
    }

    /**
     * Runs only once list holds its three rows. It copies each row's selected value for the label
     * and posts the selected value ids with goodsId and storeId to look up the matching spec.
     * Without a goodsId, it shows an error toast and closes the dialog.
     */
    private void requestHeadData() {
        if (list.size() == 3) {
            if (goodsId != null) {
                AddCartListBean aBean = list.get(0);
                AddCartListBean bBean = list.get(1);
                AddCartListBean cBean = list.get(2);

                aValue = aBean.checkValue;
                bValue = bBean.checkValue;
                cValue = cBean.checkValue;

                RequestBean.MallGoodsSpecEntity specEntity = new RequestBean().new MallGoodsSpecEntity();
                specEntity.goodsId = goodsId;
                specEntity.specaValueId = aBean.checkId;
                specEntity.specbValueId = bBean.checkId;
                specEntity.speccValueId = cBean.checkId;
                requestBean.storeId = storeId;
                requestBean.mallGoodsSpec = specEntity;
                request.post(UPDATE_HEADDATE, "https://api.shop.example/zbds//portal/api/mall/goodsspec/getgoodsspec", requestBean);
            } else {
                ToastUtils.showToast("商品信息获取错误");
                alertDialog.dismiss();
            }
        }
    }

    /**
     * The confirm button follows the mode in status. The add-to-cart and buy-now pair ignore
     * status and always add or buy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add://加号
                handleAdd();
                break;
            case R.id.iv_close://叉号
                alertDialog.dismiss();
                break;
            case R.id.bt_confirm://确定按钮  Status=0,,表示加入购物车    =1表示修改当前商品规格  //=2 表示立即购买
                if ("0".equals(status)) {
                    handleConfirm();
                } else if ("1".equals(status)) {
                    handleChangeSpec();
                } else if ("2".equals(status)) {
                    handleNowBuy();
                }
                break;

            case R.id.bt_addcart://加入购物车
                handleConfirm();
                break;
            case R.id.bt_buynow://立即购买
                handleNowBuy();
                break;
            case R.id.reduce://减号
                handleReduce();
                break;
        }
    }

    /**
     * Reads the quantity from the footer and accepts 1 to goodsCount. For example, with stock 5,
     * an entry of 7 shows the low-stock toast, while 3 opens checkout with quantity 3 and closes
     * the dialog. Empty input does nothing.
     */
    private void handleNowBuy() {
        String countStr = et_count.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            int count = Integer.parseInt(countStr);
            if (count < 1) {
                ToastUtils.showToast("商品数量不能小于1");
            } else if (count > goodsCount) {
                ToastUtils.showToast("库存不足");
            } else {
                Intent intent = new Intent(activity, BalanceActivity.class);
                intent.putExtra("fromCart", false);
                intent.putExtra("specId", specId);
                intent.putExtra("quantity", count);
                activity.startActivity(intent);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

        }
    }

    /**
     * Sends the cart line id with the current specId, which parseSpecList or parseHeadData has set
     * to the chosen spec; the reply goes to parseUpdateCartSpec.
     */
    private void handleChangeSpec() {
        //修改规格
        requestBean.id = cartId;
        requestBean.goodsSpecId = specId;
        request.post(UPDATE_CARTSPEC, "https://api.shop.example/zbds//portal/api/mall/cart/updatecartspec", requestBean);
    }

    /**
     * Uses the same 1 to goodsCount check as buy now. A valid count is posted as a string with the
     * member id, and the cart refresh flag is set; the dialog closes only when parseAddToCart sees
     * status 1.
     */
    private void handleConfirm() {
        //加入购物车
        String countStr = et_count.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            int counts = Integer.parseInt(countStr);
            if (counts < 1) {
                ToastUtils.showToast("商品数量不能小于1");
            } else if (counts > goodsCount) {
                ToastUtils.showToast("库存不足");
            } else {
                requestBean.quantity = counts + "";
                requestBean.memberId = memId;
                requestBean.goodsSpecId = specId;
                request.post(ADDTOCART, "https://api.shop.example/zbds//portal/api/mall/cart/createmallcart", requestBean);
                SPUtil.putBoolean(activity,"ifRefreshCart",true);
            }
        }
    }

    /**
     * Decrements with a floor of 1: 3 becomes 2, while 1 and 0 both become 1. Empty input is left
     * alone.
     */
    private void handleReduce() {
        String countStr = et_count.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            int counts = Integer.parseInt(countStr);
            if (counts > 1) {
                counts--;
                et_count.setText(counts + "");
            } else {
                counts = 1;
                et_count.setText(counts + "");
            }
        }
    }

    /**
     * Increments but caps at goodsCount. For example, with stock 3, a count of 3 becomes 4,
     * triggers the toast and is set back to 3; with stock 0 the field becomes 0.
     */
    private void handleAdd() {
        String countStr = et_count.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            int counts = Integer.parseInt(countStr);
            counts++;
            if (counts > goodsCount) {
                ToastUtils.showToast("库存不足,最大库存:" + goodsCount);
                counts = goodsCount;
            }
            et_count.setText(counts + "");
        }
    }


    /**
     * Optional callback for the spec-change reply; parseUpdateCartSpec checks it for null before
     * calling it.
     */
    private OnUpdateSpecSuccessListener onUpdateSpecSuccessListener;

    public void setOnUpdateSpecSuccessListener(OnUpdateSpecSuccessListener onUpdateSpecSuccessListener) {

        this.onUpdateSpecSuccessListener = onUpdateSpecSuccessListener;
    }

    /**
     * Receives the updated cart entry on status 1, and also on status 5 when the reply carries
     * data.
     */
    public interface OnUpdateSpecSuccessListener {
        void OnUpdateSpecSuccess(CartListBean.MallGoodsEntity mallGoodsEntity);
    }

    /**
     * Optional callback told about each new selection from a head-data reply.
     */
    private OnSpecCheckedListener  onSpecCheckedListener;
    public void setOnSpecCheckedListener(OnSpecCheckedListener onSpecCheckedListener){
        this.onSpecCheckedListener = onSpecCheckedListener;
    }
    /**
     * Gets the "already selected" label and the matching spec id from parseHeadData.
     */
    public interface  OnSpecCheckedListener{
        void onSpecChecd(String specStr,String specId);
    }
}
