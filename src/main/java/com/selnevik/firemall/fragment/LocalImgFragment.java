/*
 * Lets the user pick an image from a grid. When the view is created, a background thread queries
 * the media store for JPEG and PNG images, groups them by parent folder, and posts SCAN_FINISH to
 * mHandler. On the handler's thread, data2View then lists every image file in those folders into
 * the grid, after a leading camera cell. Tapping the camera cell opens the camera. Tapping an
 * image crops it when the "iscrop" argument is set, using the aspectX and aspectY arguments;
 * otherwise a pool thread compresses it while a progress dialog shows. Camera, crop and
 * compression paths all lead to ImgEditActivity, and when that returns RESULT_OK the host activity
 * finishes with RESULT_OK.
 */
package com.selnevik.firemall.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.ImgEditActivity;
import com.selnevik.firemall.bean.ImageFloder;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.CustomProgressDialog;
import com.selnevik.firemall.utils.GetImgUtil;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.utils.ThreadUtil;
import com.selnevik.firemall.widget.scrollablelayout.ScrollableHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class LocalImgFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    private GridView mGirdView;
    private List<String> mImgs = new ArrayList<>();
    /**
     * Folder paths seen during one scan, so that each folder becomes a single ImageFloder; cleared
     * when the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<>();
    /**
     * Filled by the scan thread and read by data2View only after SCAN_FINISH arrives, so the two
     * never touch it at the same time.
     */
    private List<ImageFloder> mImageFloders = new ArrayList<>();
    private ImgAdapter mAdapter2;
    private View mFragmentView;
    private FragmentActivity context;
    private CustomProgressDialog mProgress;
    /**
     * Message codes for mHandler: START_COMP and COMP_FINISH bracket a compression, and
     * SCAN_FINISH ends the folder scan.
     */
    private static final int START_COMP = 0x01;
    private static final int COMP_FINISH = 0x02;
    private static final int SCAN_FINISH = 0x03;
    /**
     * Largest image count found in one folder; mImgDir is that folder, and data2View treats a null
     * mImgDir as "no pictures".
     */
    private int mPicsSize;
    private File mImgDir;
    private boolean mIsCrop;
    private int aspectX;
    private int aspectY;
    private int mScreenHeight;
    /**
     * Running sum of per-folder image counts, added to by the scan thread.
     */
    int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; the aspect ratio is read only
        // when cropping is on.
        mIsCrop = getArguments().getBoolean("iscrop");
        if (mIsCrop) {
            aspectY = getArguments().getInt("aspectY");
            aspectX = getArguments().getInt("aspectX");
        }
        context = getActivity();
        mScreenHeight = ScreenUtils.getScreenHeight(context);
        mProgress = new CustomProgressDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context and no parent; onCreateView returns the view for
        // the fragment manager to attach.
        mFragmentView = View.inflate(MyApplication.getContext(), R.layout.frag_picture_preview, null);
        initView();
        // Runs after initView because the SCAN_FINISH handling fills mGirdView.
        getImages();
        return mFragmentView;
    }

    private void initView() {
        mGirdView = (GridView) mFragmentView.findViewById(R.id.id_gridView);
    }

    /**
     * Carries messages from the scan thread and the compression thread to the thread that created
     * the fragment, where the dialog and the grid are changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_COMP:
                    //watingDialog
                    mProgress.show();

                    break;
                case COMP_FINISH:
                    //watingDialog
                    mProgress.dismiss();
                    // The user may have left the screen while the picture was compressed.
                    if (!isAdded()) {
                        break;
                    }
                    Intent intent = new Intent(context, ImgEditActivity.class);
                    intent.putExtra("img_path", GetImgUtil.CATCH_IMAGE_DIR.getAbsolutePath());
                    startActivityForResult(intent, 0x0d);
                    break;
                case SCAN_FINISH:
                    data2View(0);
                    break;
            }
        }
    };


    private void getImages() {
        // Without mounted external storage there is no scan, and the grid gets no adapter.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // A recreated view scans again, so the folders of an earlier scan go first.
                mImageFloders.clear();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();

                //只查询jpg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                Log.e("TAG", mCursor.getCount() + "");

                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    Log.e("TAG", path);

                    //用于获取该文件的父级文件夹
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }

                    String dirPath = parentFile.getAbsolutePath();

                    // Only the first image of each folder creates an entry; for example, three
                    // photos in one camera folder give one ImageFloder, and the next two rows are
                    // skipped.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }

                    ImageFloder imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);

                    if (parentFile == null) {
                        continue;
                    }
                    // Counts files by name suffix on disk, not by media store rows, and the match
                    // is case-sensitive, so a file named ".JPG" is not counted.
                    String[] picNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    });
                    // 文件夹无法读取时跳过
                    if (picNames == null) {
                        continue;
                    }
                    int picSize = picNames.length;//计算一个文件夹下的图片长度

                    totalCount += picSize;

                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);

                    // With folders of 5, 12 and 3 images, mImgDir ends as the 12-image folder; the
                    // strict comparison keeps the first folder when two counts tie.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                    }

                }
                //反转
                Collections.reverse(mImageFloders);
                mCursor.close();
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths.clear();
                // Sent only after the cursor is closed and the folder list is final.
                mHandler.sendEmptyMessage(SCAN_FINISH);
            }
        }.start();

    }

    /**
     * index is the first folder to include; the only call passes 0, so every folder found is
     * shown.
     */
    private void data2View(int index) {
        if (mImgDir == null) {
            Toast.makeText(context, "没有图片", Toast.LENGTH_SHORT).show();
            return;
        }
        allFolderList.clear();


        // Each folder is listed again from disk, and names are joined to full paths; for example,
        // folder "/sdcard/DCIM" and "a.jpg" become "/sdcard/DCIM/a.jpg".
        for (int i = index; i < mImageFloders.size(); i++) {
            String dir = mImageFloders.get(i).getDir();
            File parrentFile = new File(dir);
            String[] arr = parrentFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            });
            List<String> tmpList = new ArrayList<>();
            for (int j = 0; j < arr.length; j++) {
                tmpList.add(mImageFloders.get(i).getDir() + "/" + arr[j]);
            }
            allFolderList.addAll(tmpList);
        }


        // The empty entry at position 0 holds the camera cell, so grid position n of an image is
        // also allFolderList index n.
        allFolderList.add(0, "");
        mAdapter2 = new ImgAdapter(allFolderList);
        mGirdView.setAdapter(mAdapter2);

        mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mIsCrop) {
                    actionCrop(position);
                } else {
                    actionNoCrop(position);
                }
            }
        });

    }

    /**
     * The same list instance is given to the adapter and used by the click handlers to turn a
     * position into a file path.
     */
    List<String> allFolderList = new ArrayList<>();

    /**
     * Position 0 is the camera. Other positions crop the file with the stored aspect ratio, and
     * the result comes back as REQUEST_CROP in onActivityResult.
     */
    private void actionCrop(int position) {
        if (position == 0) {
            GetImgUtil.getImageFromCamera(this);
        } else {
            //裁剪图片
            GetImgUtil.cropPhoto(this, Uri.fromFile(new File(allFolderList.get(position))), aspectX, aspectY);
        }
    }

    private void actionNoCrop(final int position) {
        if (position == 0) {
            GetImgUtil.getImageFromCamera(this);
        } else {
            // Compression runs on a pool thread; the START_COMP and COMP_FINISH messages show and
            // dismiss the dialog on the handler's thread on either side of it.
            ThreadUtil.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //显示进度
                    mHandler.sendEmptyMessage(START_COMP);
                    //compress
                    GetImgUtil.compressImage(new File(allFolderList.get(position)));
                    mHandler.sendEmptyMessage(COMP_FINISH);
                }
            });


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode" + requestCode + "    " + resultCode);
        // Any result other than RESULT_OK, such as a cancel, is ignored, and the grid stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GetImgUtil.REQUEST_CAMERA:
                    //拍摄完成
                    if (mIsCrop) {
                        // In crop mode a new photo is sent to cropping, which comes back as
                        // REQUEST_CROP.
                        GetImgUtil.cropPhoto(this, Uri.fromFile(GetImgUtil.CATCH_IMAGE_DIR), aspectX, aspectY);
                    } else {
                        // Without cropping, the photo is compressed right here in the callback and
                        // then opened for editing.
                        GetImgUtil.compressImage(GetImgUtil.CATCH_IMAGE_DIR);
                        Intent intent = new Intent(context, ImgEditActivity.class);
                        intent.putExtra("img_path", GetImgUtil.CATCH_IMAGE_DIR.getAbsolutePath());
                        startActivityForResult(intent, 0x0d);
                    }
                    break;
                case GetImgUtil.REQUEST_CROP:
                    //裁剪完成,开始编辑图片
                    Intent intent = new Intent(context, ImgEditActivity.class);
                    intent.putExtra("img_path", GetImgUtil.CROP_IMG_DIR.getAbsolutePath());
                    intent.putExtra("aspectX", aspectX);
                    intent.putExtra("aspectY", aspectY);
                    startActivityForResult(intent, 0x0d);
                    break;
                // 0x0d is the request code of every ImgEditActivity launch in this class, so this
                // case ends every edit path.
                case 0x0d:
                    //编辑图片处理完成
                    //finish
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                    break;
            }

        }
    }

    @Override
    public View getScrollableView() {
        return mGirdView;
    }

    class ImgAdapter extends BaseAdapter {

        private final List<String> mDataList;

        public ImgAdapter(List<String> mDataList) {
            this.mDataList = mDataList;
        }

        @Override
        public int getCount() {
            // The count includes the camera placeholder at position 0.
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.grid_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.id_item_image);
                holder.cam = convertView.findViewById(R.id.ll_cam);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Clears the picture of a recycled cell first, so an old image does not show while
            // Glide loads the new one.
            holder.img.setImageResource(R.color.transparent);
            // Position 0 only shows the camera overlay; no image is loaded for it.
            if (position == 0) {
                holder.cam.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().display(holder.img, mDataList.get(position));
                // The overlay is hidden because a recycled view may have been the camera cell
                // before.
                holder.cam.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    class Holder {
        public ImageView img;
        public View cam;
    }
}
