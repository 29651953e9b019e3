/*
 * Reads file paths of JPEG and PNG images from the media store's external images table, sorted
 * newest modified first. The query runs on the calling thread.
 */
package com.selnevik.firemall.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * 手机里的 jpg / png 图片路径，新的在前。会查询数据库，请在子线程调用。
     */
    public static List<String> getEnvironmentPicFromPhone(Context context) {
        List<String> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor returns an empty list instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only projected column.
                list.add(cursor.getString(0));
            }
            cursor.close();
        }
        return list;
    }
}
