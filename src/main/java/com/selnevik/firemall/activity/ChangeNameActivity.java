/*
 * Lets the user edit a nickname, prefilled from the "name" extra. Confirming posts the new name
 * with the USER_NAME tag. When the reply has status 1, onSuccess stores the name under "nickName",
 * returns it to the caller with result code 1 in a "name" extra, and finishes. A true
 * "color_change" extra switches the status bar, underline and button to the shop colours.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.UserUpdataBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.StatusBarUtil;
import com.selnevik.firemall.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
	private static final String USER_NAME = "user_name";
	private Button btsure;
	private EditText etname;
	/**
	 * Status from the last parsed reply.
	 */
	private int status;
	/**
	 * Initial name from the intent; it may be null.
	 */
	private String name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		btsure = (Button) findViewById(R.id.bt_sure);
		etname = (EditText) findViewById(R.id.et_name);

		TextView tv_title = (TextView) findViewById(R.id.tv_title_left);
		tv_title.setText("更改昵称");
		tv_title.setVisibility(View.VISIBLE);

		findViewById(R.id.tv_title_center).setVisibility(View.GONE);

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		btsure.setOnClickListener(this);

		name = getIntent().getStringExtra("name");

		etname.setText(name);

		// Puts the cursor after the prefilled text, for example at position 3 for "Tom"; skipped
		// when no name was passed.
		if (name != null) {
			etname.setSelection(name.length());
		}
		//StatusBarUtil
		boolean shop = getIntent().getBooleanExtra("color_change", false);
		if (shop) {
			StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.drawable.rectangle_gradient),0);
			findViewById(R.id.edit_line).setBackgroundResource(R.color.shop_main_color);
			btsure.setTextColor(getResources().getColor(R.color.shop_main_color));

		}
	}
	@Override
	public void onSuccess(Result result) {
		// Only the USER_NAME tag is handled; replies with any other tag are ignored.
		switch (result.tag) {
			case USER_NAME:
				try {
					JSONObject object = new JSONObject(result.result);
					status = object.getInt("status");
					if (status == 1) {
						// The name is read again from the field, not taken from the value sent in
						// the request.
						ToastUtils.showToast(etname.getText().toString()+"您好");
						SPUtil.putString(this, "nickName", etname.getText()
								.toString());
						Intent intent = new Intent();
						intent.putExtra("name", etname.getText()
								.toString());
						// The caller gets result code 1 and the new name in onActivityResult.
						setResult(1, intent);
						finish();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON shows a network hint instead of crashing.
					ToastUtils.showToast("检查网络吧");
				}
				break;
		}
	}
	@Override
	public void onFailed() {
		ToastUtils.showToast("网路连接失败");
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// This local shadows the field holding the initial name.
			String name = etname.getText().toString();
			// TextUtils.isEmpty checks length only, so a name made only of spaces is still sent.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showCusToast("请输入昵称");
			}else{
			request.post(USER_NAME, "http://api.shop.example/zbds//portal/system/student/update",
					new UserUpdataBean(name,MyApplication.getInstance().getMemId()));
			}
			break;
		case R.id.iv_left:
			// Hides the keyboard for the name field before leaving.
			InputUtils.hideInput(ChangeNameActivity.this,etname);
			finish();
			break;
		}
	}
}
