/*
 * Shows the image at the "img_path" extra, already center-cropped to the aspectX:aspectY ratio.
 * Save writes that bitmap to GetImgUtil.CROP_IMG_DIR and finishes with RESULT_OK. The back button
 * finishes without a result.
 */
package com.selnevik.firemall.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.GetImgUtil;
import com.selnevik.firemall.utils.ToastUtils;

/**
 * 预览选中的图片（extra "img_path"），按 aspectX:aspectY 居中裁剪后存为 GetImgUtil.CROP_IMG_DIR，
 * 以 RESULT_OK 返回。
 */
public class ImgEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the cropped bitmap, or null when there is no path or decoding fails; the save button
     * checks for null.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_edit);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("编辑图片");
        findViewById(R.id.bt_save).setOnClickListener(this);

        String path = getIntent().getStringExtra("img_path");
        if (path != null) {
            // Missing aspect extras default to 0, and centerCrop then returns the whole decoded
            // image unchanged.
            bitmap = centerCrop(BitmapFactory.decodeFile(path),
                    getIntent().getIntExtra("aspectX", 0), getIntent().getIntExtra("aspectY", 0));
        }
        ((ImageView) findViewById(R.id.iv_img)).setImageBitmap(bitmap);
    }

    /**
     * Cuts the largest centered region with the ratio aspectX:aspectY. It compares w/h with
     * aspectX/aspectY by cross-multiplying, so no floating-point division is needed.
     */
    private static Bitmap centerCrop(Bitmap src, int aspectX, int aspectY) {
        if (src == null || aspectX <= 0 || aspectY <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // The image is wider than the ratio: 1000x800 at 1:1 gives nw = 800 and x = (1000-800)/2 =
        // 100, keeping an 800x800 center.
        if (w * aspectY > h * aspectX) {
            int nw = h * aspectX / aspectY;
            return Bitmap.createBitmap(src, (w - nw) / 2, 0, nw, h);
        } else {
            // The image is taller than or equal to the ratio: 600x900 at 4:3 gives nh = 600*3/4 =
            // 450 and y = (900-450)/2 = 225.
            int nh = w * aspectY / aspectX;
            return Bitmap.createBitmap(src, 0, (h - nh) / 2, w, nh);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_save:
                // The result is set only after a successful save; a missing bitmap or a failed
                // write shows a toast and keeps the screen open.
                if (bitmap != null && GetImgUtil.save(bitmap, GetImgUtil.CROP_IMG_DIR)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast("图片读取失败");
                }
                break;
        }
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onError() {
    }
}
