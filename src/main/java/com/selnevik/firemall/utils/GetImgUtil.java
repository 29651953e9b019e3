/*
 * Starts the camera and the system crop activity with results written to fixed files, and decodes,
 * downsamples and re-saves images as JPEG. Callers match onActivityResult against REQUEST_CAMERA
 * or REQUEST_CROP and then read the matching file. compressImage writes over the camera file, so
 * each capture or compression replaces the last output. deleteImgCach removes both files.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.selnevik.firemall.global.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、裁剪、压缩图片。拍照结果放在 CATCH_IMAGE_DIR，裁剪 / 编辑结果放在 CROP_IMG_DIR。
 */
public class GetImgUtil {
    /**
     * Request codes passed to startActivityForResult; hosts compare them in onActivityResult.
     */
    public static final int REQUEST_CROP = 3;
    public static final int REQUEST_CAMERA = 11;
    /**
     * compressImage only halves the size, so its output can be well under this limit, for example
     * 1000 px for a 4000 px source.
     */
    private static final int MAX_SIDE = 1280;

    public static File CATCH_IMAGE_DIR = new File(ConstantValues.UNIITOWN_CATCH, "catch_img.jpg");
    public static File CROP_IMG_DIR = new File(ConstantValues.UNIITOWN_CATCH, "crop_img.jpg");

    /**
     * Shared by both cropPhoto overloads. With return-data false, the crop app writes a JPEG to
     * CROP_IMG_DIR instead of putting a bitmap in the result intent.
     */
    private static Intent cropIntent(Uri uri, int aspectX, int aspectY) {
        // The output folder must exist before the crop app writes into it.
        CROP_IMG_DIR.getParentFile().mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CROP_IMG_DIR));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    public static void cropPhoto(Activity activity, Uri uri, int aspectX, int aspectY) {
        activity.startActivityForResult(cropIntent(uri, aspectX, aspectY), REQUEST_CROP);
    }

    public static void cropPhoto(Fragment fragment, Uri uri, int aspectX, int aspectY) {
        fragment.startActivityForResult(cropIntent(uri, aspectX, aspectY), REQUEST_CROP);
    }

    public static void getImageFromCamera(Fragment fragment) {
        // The camera app writes the full-size photo to this file, so its folder is created first.
        CATCH_IMAGE_DIR.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CATCH_IMAGE_DIR));
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Decodes at full size with no downsampling. Returns null when the stream can't be opened or
     * the data isn't a decodable image.
     */
    public static Bitmap parseUri(Uri uri) {
        InputStream in = null;
        try {
            in = MyApplication.getContext().getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 把图片缩到最长边不超过 MAX_SIDE，存为 CATCH_IMAGE_DIR
     */
    public static void compressImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longest side fits. For 4000x3000: 4000/1 and 4000/2 are
        // over 1280, 4000/4=1000 is not, so sample is 4 and the decode is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // New options clear inJustDecodeBounds, so this decode returns real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) {
            save(bitmap, CATCH_IMAGE_DIR);
            // Frees the pixel memory right after writing, since the bitmap isn't used again.
            bitmap.recycle();
        }
    }

    /**
     * Replaces target with a JPEG at quality 85 and returns compress's result, or false when the
     * file can't be opened.
     */
    public static boolean save(Bitmap bitmap, File target) {
        target.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static void deleteImgCach() {
        CATCH_IMAGE_DIR.delete();
        CROP_IMG_DIR.delete();
    }

    /**
     * Accepts null, for streams that never opened, and swallows close failures so the finally
     * blocks don't throw.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
