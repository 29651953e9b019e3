/*
 * Hosts a LocalImgFragment for picking a local image. It forwards the intent's crop flag and
 * aspect ratio, which default to no crop and 2:1. Any click on the back icon closes the screen.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.fragment.LocalImgFragment;

public class PicturePreviewActivity extends BaseActivity implements View.OnClickListener {
	public static final int                   IMG_GET = 20;                            // 图片本地获取来源标志
	/**
	 * The fragment created in initView and handed its arguments there.
	 */
	private             LocalImgFragment      mLocalFrag;                              // 本地图片预览界面
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_picture_preview);
		iniTitle();
		initView();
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

	private void initView() {
		boolean iscrop = getIntent().getBooleanExtra("iscrop", false);
		int aspectX = getIntent().getIntExtra("aspectX", 2);
		int aspectY = getIntent().getIntExtra("aspectY", 1);
		mLocalFrag = new LocalImgFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("iscrop", iscrop);
		bundle.putInt("aspectX", aspectX);
		bundle.putInt("aspectY", aspectY);
		mLocalFrag.setArguments(bundle);
		// The fragment is added only when the container is empty, so recreating the activity does
		// not stack a second fragment on the restored one.
		if (getSupportFragmentManager().findFragmentById(R.id.fram_container) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fram_container, mLocalFrag).commit();
		}
	}
	/**
	 * 初始化标题栏
	 */
	private void iniTitle() {
		// Hides the centered title and shows the left title instead.
		findViewById(R.id.tv_title_center).setVisibility(View.GONE);
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_left)).setText("选择图片");
		findViewById(R.id.tv_title_left).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Finishes whatever view was clicked; only the back icon is registered.
		finish();
	}
}
