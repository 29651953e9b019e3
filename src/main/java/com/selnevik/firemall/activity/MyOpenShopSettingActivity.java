/*
 * Lets the user view and edit a shop's head image, name and description, and view its QR code. On
 * create it copies the caller's POSITION and GROUP_POSITION into mResultIntent, sets result code 7
 * at once, and loads the shop by the "id" extra. A new head image goes from the picker to
 * onActivityResult, which uploads it under the tag "uploada". parseUpload then posts the update
 * with the returned URL, and parseCommit shows the bitmap and adds "url" to the result. Name and
 * description edits open ShopInfoEditActivity, and its result code 7 updates mData and the result
 * intent.
 */
package com.selnevik.firemall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.ShopSettingBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.GetImgUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.MultiUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.CustomImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOpenShopSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvHead;
    private ImageView mIvQr;
    private Bitmap bitmap;
    private String mImgUrl;
    /**
     * This one intent is returned to the caller, and each setResult sends it again with code 7, so
     * its extras build up: positions at start, url after a commit, NAME after a name edit.
     */
    private Intent mResultIntent = new Intent();
    private ShopSettingBean.DataBean mData;
    private String mShopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openshop_setting);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setText("店铺设置");
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.layout_header).setOnClickListener(this);
        findViewById(R.id.layout_shop_name).setOnClickListener(this);
        findViewById(R.id.layout_shop_qr).setOnClickListener(this);
        findViewById(R.id.layout_shop_des).setOnClickListener(this);


        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mIvQr = (ImageView) findViewById(R.id.iv_qr);
        int position = getIntent().getIntExtra("POSITION", 0);
        int groupPosition = getIntent().getIntExtra("GROUP_POSITION", 0);
        mResultIntent.putExtra("POSITION", position);
        mResultIntent.putExtra("GROUP_POSITION", groupPosition);
        // The result is set right away, so the caller receives the positions even if the user
        // leaves without changing anything.
        setResult(7, mResultIntent);
        initNet();
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // mShopId is null when the extra is missing, which keeps the name and description edits
        // from opening.
        mShopId = getIntent().getStringExtra("id");
        RequestBean requestBean = new RequestBean();
        requestBean.id = mShopId;

        request.post("http://api.mall.example/zbds/portal/api/financememberproject/findonebyid", "http://api.mall.example/zbds/portal/api/financememberproject/findonebyid", requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // SUCESS is set for each of the three replies before dispatching, including failed uploads
        // or commits, which only show a toast.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/api/financememberproject/findonebyid":
                parseIndex(result);
                break;
            case "uploada":
                parseUpload(result);
                break;
            case "http://api.mall.example/zbds/portal/api/financememberproject/update":
                parseCommit(result.result);
                break;
        }
    }

    /**
     * Only status 1 shows the cropped bitmap and adds the url, so the head image changes only
     * after both the upload and the update succeeded; any other status, or JSON that cannot be
     * parsed, gives the same retry toast.
     */
    private void parseCommit(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                mIvHead.setImageBitmap(bitmap);
                mResultIntent.putExtra("url", mImgUrl);
                setResult(7, mResultIntent);
            } else {
                ToastUtils.showCusToast("修改失败，请重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showCusToast("修改失败，请重试");
        }
    }

    private void parseUpload(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.result);
            if (jsonObject.getInt("status") == 1) {
                mImgUrl = jsonObject.getString("url");
                // This reuses the inherited requestBean instead of a new one as initNet does, and
                // sets only id and projectUrl on it.
                requestBean.id = mShopId;
                requestBean.projectUrl = mImgUrl;
                request.post("http://api.mall.example/zbds/portal/api/financememberproject/update", "http://api.mall.example/zbds/portal/api/financememberproject/update", requestBean);
            } else {
                ToastUtils.showToast("上传失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast("上传失败");
        }
    }

    private void parseIndex(Result result) {
        // A status other than 1, or null data, leaves mData null, which keeps the name,
        // description and QR actions inactive in onClick.
        ShopSettingBean shopSettingBean = Json_U.fromJson(result.result, ShopSettingBean.class);
        if (shopSettingBean.status == 1) {
            mData = shopSettingBean.data;
            if (mData != null) {
                BitmapHelper.getBitmapUtils().display(mIvHead, mData.projectUrl);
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
            case R.id.layout_header:
                // The picked and cropped image comes back through onActivityResult with RESULT_OK.
                MultiUtil.getImage(this, true, 1, 1, false);
                break;
            case R.id.layout_shop_name:
                if (mShopId != null && mData != null) {
                    // Both edits open the same activity with request code 0. TYPE 0 marks the name
                    // and TYPE 1 the description, and NAME carries the current value to edit.
                    startActivityForResult(new Intent(MyOpenShopSettingActivity.this, ShopInfoEditActivity.class).putExtra("TYPE", 0).putExtra("id", mData.id).
                            putExtra("NAME", mData.projectName), 0);
                }
                break;
            case R.id.layout_shop_qr:
                // The QR dialog needs only loaded data, not mShopId.
                if (mData != null) {
                    showQr();
                }
                break;
            case R.id.layout_shop_des:
                if (mShopId != null && mData != null) {
                    startActivityForResult(new Intent(MyOpenShopSettingActivity.this, ShopInfoEditActivity.class).putExtra("TYPE", 1).putExtra("id", mData.id).
                            putExtra("NAME", mData.projectIntro), 0);
                }
                break;
        }
    }

    private void showQr() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        // The dialog is shown first, and its window width, background and content view are then
        // set on the live dialog.
        alertDialog.show();

        // 点击外部可关闭
        alertDialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // 设置dialog要显示的宽度

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_trans_light)));

        //初始化View
        View view = View.inflate(this, R.layout.dialog_qr, null);
        CustomImageView ivQr = (CustomImageView) view.findViewById(R.id.iv_qr);
        // The QR image is loaded from mData.projectCode, not generated here.
        BitmapHelper.getBitmapUtils().display(ivQr, mData.projectCode);
        alertDialog.setContentView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The preview bitmap and the upload read the same cropped file, and the bitmap is
            // displayed only once parseCommit succeeds.
            bitmap = GetImgUtil.parseUri(Uri.fromFile(GetImgUtil.CROP_IMG_DIR));
            request.upLoadFile("uploada", "http://img.mall.example/fileService/file/upload/png", GetImgUtil.CROP_IMG_DIR);

        } else if (resultCode == 7) {
            if (data != null) {
                // TYPE comes only with a save. NAME goes on to the caller (as the shop's name) only
                // after a saved name edit, even when it is empty.
                int type = data.getIntExtra("TYPE", -1);
                if (type == 0) mResultIntent.putExtra("NAME", data.getStringExtra("NAME"));
                if (mData != null) {
                    // Updating mData means a later edit opens with the new value. An empty string
                    // keeps the old value, and TYPE -1 matches no case.
                    switch (type) {
                        case 0:
                            String name = data.getStringExtra("NAME");
                            if (!TextUtils.isEmpty(name)) {
                                mData.projectName = name;
                            }
                            break;
                        case 1:
                            String info = data.getStringExtra("NAME");
                            if (!TextUtils.isEmpty(info)) {
                                mData.projectIntro = data.getStringExtra("NAME");
                            }
                            break;
                    }
                }
                // Sent again so the caller gets NAME together with the positions and any earlier
                // url.
                setResult(7, mResultIntent);
            }
        }
    }
}
