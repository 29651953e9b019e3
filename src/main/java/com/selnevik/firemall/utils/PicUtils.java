/*
 * Opens the camera app for a result and asks it to store the full photo at output. The given
 * request code comes back in onActivityResult.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class PicUtils {

    /**
     * 打开相机，照片存到 output
     */
    public static void showCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }
}
