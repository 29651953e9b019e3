/*
 * Opens PicturePreviewActivity for a result under its IMG_GET request code and passes the crop
 * flag and aspect ratio as extras.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.content.Intent;

import com.selnevik.firemall.activity.PicturePreviewActivity;

public class MultiUtil {

    /**
     * 选择本地图片（可裁剪），完成后以 RESULT_OK 返回，图片在 GetImgUtil.CROP_IMG_DIR
     */
    public static void getImage(Activity activity, boolean isCrop, int aspectX, int aspectY, boolean colorChange) {
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        // These key strings must match the ones PicturePreviewActivity reads.
        intent.putExtra("iscrop", isCrop);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, PicturePreviewActivity.IMG_GET);
    }
}
