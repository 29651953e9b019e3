/*
 * Lets the user review each goods item of one order, attach pictures and give three overall
 * ratings, then submits it all in one request. onCreate reads orderId from the intent and loads
 * the items, and onSuccess routes each response by its tag. Picking a picture runs from the
 * adapter through handler, which stores the item and slot, to ChoosePicActivity. It continues
 * through onActivityResult to an upload and ends in handleUpload. That method stores the returned
 * URL in the item's list_pic and updates views found by tag. Submitting collects every item's
 * fields plus the footer ratings.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.OrderCommentAdapter;
import com.selnevik.firemall.bean.Bus_UpdateOrderDetail;
import com.selnevik.firemall.bean.OrderCommentBean;
import com.selnevik.firemall.bean.OrderCommentRequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.view.ContentViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These three tags are passed to request and come back as result.tag, so onSuccess can tell
     * the order load, submit and upload responses apart.
     */
    private static final String ORDER_COMMENT="order_comment";
    private static final String ADD_COMMENT="add_comment";
    private static final String UPLOADPIC="uploadpic";

    private String orderId;
    private ListView listView;
    private List<OrderCommentBean.DataEntity> data;
    /**
     * Index of the goods item whose picture is being picked. It is -1 until the adapter first
     * sends CHOOSE_PIC, and handleUpload reads it after the upload returns.
     */
    private int position=-1;//被点击的itemposition
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private OrderCommentAdapter orderCommentAdapter;
    /**
     * Picture slot within that item being picked. It is set together with position and read later
     * in handleUpload.
     */
    private int picPosition=0;//被点击的pic的position

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        orderId=getIntent().getStringExtra("orderId");

        initTitle();
        initView();
        initNetAndData();
    }

    /**
     * 请求网络加载数据
     */
    private void initNetAndData() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // requestBean is the inherited request object. Only orderId is set here before posting.
        requestBean.orderId=orderId;
        request.post(ORDER_COMMENT, "http://api.shop.example/zbds//portal/api/mall/goodscomment/findordergoodsidtocomment",requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title= (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("发表评价");
        findViewById(R.id.iv_more).setVisibility(View.GONE);
    }

    private void initView() {
        findViewById(R.id.tv_comment).setOnClickListener(this);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });
        View footerView=View.inflate(this,R.layout.listview_footer_ordercomment,null);
        initFooterView(footerView);
        listView= (ListView) findViewById(R.id.listview);
        // The footer holds the three rating bars, which handleClickComment reads when the user
        // submits.
        listView.addFooterView(footerView);
    }

    /**
     * 初始化footerview
     * @param footerView
     */
    private void initFooterView(View footerView) {
        ratingBar1=(RatingBar)footerView. findViewById(R.id.ratingbar1);
        ratingBar2=(RatingBar)footerView. findViewById(R.id.ratingbar2);
        ratingBar3=(RatingBar)footerView. findViewById(R.id.ratingbar3);
    }
    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case ORDER_COMMENT://订单评论
                parseOrderComment(result.result);
                break;
            case UPLOADPIC://上传图片
                handleUpload(result.result);
                break;
            case ADD_COMMENT://发表评论
                handleAddComment(result.result);
                break;
        }

        // This runs for every tag, so it also clears the LOADING state that onActivityResult shows
        // during an upload.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);

    }

    private void handleAddComment(String result) {
        try {
            JSONObject json=new JSONObject(result);
            int status=json.getInt("status");
            if(status==1){
                ToastUtils.showToast("评价成功");
                // The saved flag and the posted event tell other screens that the order changed,
                // before this screen closes.
                SPUtil.putBoolean(this,"ifUpdateOrderList",true);
                EventBus.getDefault().post(new Bus_UpdateOrderDetail());
                finish();

            }else{
                ToastUtils.showToast("评价失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast("评价失败");
        }
    }

    /**
     * 解析订单评论数据
     * @param result
     */
    private void parseOrderComment(String result) {
        OrderCommentBean orderCommentBean = Json_U.fromJson(result, OrderCommentBean.class);
        if(orderCommentBean!=null&&orderCommentBean.status==1){
            // Each successful load replaces data. When status is not 1, the previous data and list
            // stay as they were.
            data = orderCommentBean.data;
            //初始化list_pic
            for (int i = 0; i < data.size(); i++) {
                OrderCommentBean.DataEntity dataEntity=data.get(i);
                // Every item gets an empty picture list, so handleUpload and handleClickComment
                // can use list_pic without a null check.
                dataEntity.list_pic=new ArrayList<String>();
            }
            updateAdapter();
        }
    }

    /**
     * 处理返回的图片
     * @param result
     */
    private void handleUpload(String result) {
        try {
            JSONObject json=new JSONObject(result);
            int status=json.getInt("status");
            if(status==1){
              String picUrl=json.getString("url");
                /**
                 *******************数据处理
                 */
                List<String> list_pic = data.get(position).list_pic;
                //如果小于总size更换值
                if(picPosition<=list_pic.size()-1){
                    list_pic.remove(picPosition);
                    list_pic.add(picPosition,picUrl);
                }else{//不是则添加到集合
                    list_pic.add(picUrl);
                }

                /**
                 *******************View处理
                 */
                ImageView imageView= (ImageView) listView.findViewWithTag("iv_choose"+picPosition+position);
                View delView= listView.findViewWithTag("del"+picPosition+position);
                BitmapHelper.getBitmapUtils().display(imageView,picUrl);
                delView.setVisibility(View.VISIBLE);
                //显示下一个图片位置
                if(picPosition<4){
                    View nextIcon= listView.findViewWithTag("icon"+(picPosition+1)+position);
                    if(nextIcon!=null&&nextIcon.getVisibility()==View.INVISIBLE){
                        nextIcon.setVisibility(View.VISIBLE);
                    }
                }


            }else{
                ToastUtils.showToast("图片上传失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast("图片上传失败");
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
            case R.id.tv_comment://评论
                handleClickComment();
                break;
        }
    }

    /**
     * 提交评论
     */
    private void handleClickComment() {
        // Nothing is submitted until the item list has loaded.
        if(data==null){
            return;
        }
        List<OrderCommentRequestBean.MallGoodsCommentsEntity> mallGoodsComments=new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            OrderCommentBean.DataEntity dataEntity=data.get(i);
            /**
             * 初始化数据
             */
            OrderCommentRequestBean requestBean=new OrderCommentRequestBean();
            // A fresh outer OrderCommentRequestBean is created only to build the inner entity. The
            // bean that is actually sent is built below.
            OrderCommentRequestBean.MallGoodsCommentsEntity mallGoodsCommentsEntity=requestBean.new MallGoodsCommentsEntity();
            mallGoodsCommentsEntity.orderGoodsId=dataEntity.id;
            mallGoodsCommentsEntity.goodsId=dataEntity.goodsId;
            mallGoodsCommentsEntity.goodsSpecId=dataEntity.specId;
            mallGoodsCommentsEntity.comment=dataEntity.content;
            mallGoodsCommentsEntity.evaluation=dataEntity.starNum;
            mallGoodsCommentsEntity.imgUrls=dataEntity.list_pic;
            mallGoodsComments.add(mallGoodsCommentsEntity);
        }

        List<Integer> evaluates=new ArrayList<>();//几个项目都添加
        // Casting to int truncates half-star ratings, so 3.5 is sent as 3. The three values are
        // sent in footer order.
        evaluates.add((int)ratingBar1.getRating());
        evaluates.add((int)ratingBar2.getRating());
        evaluates.add((int)ratingBar3.getRating());

        OrderCommentRequestBean orderCommentRequestBean=new OrderCommentRequestBean();
        orderCommentRequestBean.evaluates=evaluates;
        orderCommentRequestBean.mallGoodsComments=mallGoodsComments;

        request.post(ADD_COMMENT, "http://api.shop.example/zbds//portal/api/mall/goodscomment/creategoodscomment",orderCommentRequestBean);
    }

    /**
     * 跳转到选择图片页面
     */
    private void handleChoosePic() {
        // Request code 1 is the code onActivityResult checks before uploading.
        startActivityForResult(new Intent(this,ChoosePicActivity.class),1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==1){
            if(data==null){
                return;
            }
            String picPath=data.getStringExtra("picPath");
            // Shows loading until the UPLOADPIC response reaches onSuccess, or until onError runs.
            stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
            request.upLoadFile_xutls(UPLOADPIC, "http://img.shop.example/fileService/file/upload/png",new File(picPath));
        }
    }

    private void updateAdapter() {
        if(orderCommentAdapter==null){
            orderCommentAdapter = new OrderCommentAdapter(handler,this,data);
            listView.setAdapter(orderCommentAdapter);
        }else {
            orderCommentAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 和adaper交互
     */
    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case OrderCommentAdapter.CHOOSE_PIC://选择图片
                    // msg.obj carries the item index as an Integer and arg1 carries the picture
                    // slot. Both are stored before the picker opens because the upload result
                    // arrives later without them.
                    position= (int) msg.obj;
                    picPosition=msg.arg1;
                    handleChoosePic();
                    break;
            }
        };
    };

}
