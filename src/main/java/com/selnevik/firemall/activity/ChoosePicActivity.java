/*
 * Lets the user take a photo or choose an image already on the device, crops it, and returns the
 * cropped file's path to the caller as the picPath extra. Device images are gathered on a
 * background thread, with a fixed entry put at position 0 for the camera, and the grid is
 * refreshed through the handler. The handler, also given to the adapter, receives message 1 with a
 * position in obj for a tapped item, and handlePicClick starts either the camera or the crop. Both
 * come back through onActivityResult, where a camera result is sent on to cropping and a crop
 * result ends the activity.
 */
package com.selnevik.firemall.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.ChoosePicAdapter;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.FileUtils;
import com.selnevik.firemall.utils.GetImgUtil;
import com.selnevik.firemall.utils.PicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoosePicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entry 0 is the camera entry; entries from 1 on are picture file paths, so a tapped position
     * maps straight to a path.
     */
    private List<String> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private ChoosePicAdapter choosePicAdapter;
    private static final int UPDATE = 100;
    /**
     * Target file for the camera photo, saved in onSaveInstanceState because the camera result may
     * arrive in a recreated instance.
     */
    private String recorderPath_pic;
    private int position;

    /**
     * Created with the activity on the main thread, so UPDATE sent from the loading thread is
     * handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    updateAdapter();
                    break;
                case 1:// 点击某一项
                    position = (Integer) msg.obj;
                    handlePicClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理点击的图片
     */
    private void handlePicClick() {
        // Position 0 starts the camera writing to a new file named by the current time in
        // milliseconds under external storage, with request code 1; any other position sends the
        // chosen file straight to cropping, whose result comes back under GetImgUtil.REQUEST_CROP.
        if (position == 0) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            recorderPath_pic = path + File.separator + System.currentTimeMillis() + ".jpg";
            File file = new File(recorderPath_pic);
            Uri uri = Uri.fromFile(file);//拍照保存的uri
            PicUtils.showCamera(this, uri, 1);
        } else {
            String picPath = list.get(position);
            File file = new File(picPath);
            Uri uri = Uri.fromFile(file);//从相册选择的uri
            GetImgUtil.cropPhoto(this, uri, 1, 1);//裁剪
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return; // a cancelled camera or crop leaves the picker as it was
        switch (requestCode) {
            case 1:
                //拍照(裁剪)
                File file = new File(recorderPath_pic);
                Uri uri = Uri.fromFile(file);
                GetImgUtil.cropPhoto(this, uri, 1, 1);
                break;
            case GetImgUtil.REQUEST_CROP:
                Intent intent = new Intent();
                // The caller receives GetImgUtil's crop output location, not the path of the
                // picture that was tapped.
                intent.putExtra("picPath", GetImgUtil.CROP_IMG_DIR.getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before init so that a camera result after recreation still finds its file.
        if (savedInstanceState != null) {
            recorderPath_pic = savedInstanceState.getString("recorderPath_pic");
        }
        setContentView(R.layout.activity_choosepic);
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("recorderPath_pic", recorderPath_pic);
    }

    protected void init() {
        initTitle();
        initView2();
        //------from SD卡------
        new Thread() {
            @Override
            public void run() {
                List<String> environmentPicFromPhone = FileUtils.getEnvironmentPicFromPhone(ChoosePicActivity.this);
                // The list is cleared and refilled off the main thread, then the handler is asked
                // to refresh the grid.
                list.clear();
                //第一项为拍照入口
                list.add("2130837602");
                list.addAll(environmentPicFromPhone);
                handler.sendEmptyMessage(UPDATE);
            }

        }.start();

    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_center.setText("选择图片");
        findViewById(R.id.iv_more).setVisibility(View.GONE);
    }

    private void initView2() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * 更新适配器
     */
    private void updateAdapter() {
        // The adapter is built on the first UPDATE and only notified on later ones.
        if (choosePicAdapter == null) {
            choosePicAdapter = new ChoosePicAdapter(handler, this, list);
            recyclerView.setAdapter(choosePicAdapter);
        } else {
            choosePicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }
}
