/*
 * Lets the user set a new password, typed twice. Confirming checks that both entries match, that
 * they are not empty, and that the length is 6 to 16 characters. It then posts the password with
 * the UPDATA_PWD tag. A status 1 reply stores it under "USER_PWD" and finishes; any other status
 * shows a failure toast.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.UpdataPwdBean;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
	private static final String UPDATA_PWD = "updata_pwd";
	private Button btsure;
	private EditText etconpwd;
	private TextView tvconpwd;
	private EditText etwritepwd;
	private TextView tvwritepwd;
	private String mId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		
		btsure = (Button) findViewById(R.id.bt_sure);
		etconpwd = (EditText) findViewById(R.id.et_con_pwd);
		tvconpwd = (TextView) findViewById(R.id.tv_con_pwd);
		etwritepwd = (EditText) findViewById(R.id.et_write_pwd);
		tvwritepwd = (TextView) findViewById(R.id.tv_write_pwd);
		
		 findViewById(R.id.tv_title_center).setVisibility(View.INVISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_left);
		tv_title.setText("更改密码");
		tv_title.setVisibility(View.VISIBLE);
		
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);

		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard for both fields before leaving.
				InputUtils.hideInput(ChangePwdActivity.this, etwritepwd);
				InputUtils.hideInput(ChangePwdActivity.this, etconpwd);
				finish();
			}
		});
		
		btsure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mismatch is checked first, for example "abc123" and "abc12" stop here with the
				// mismatch toast.
				if (!etconpwd.getText().toString().equals(etwritepwd.getText().toString())) {
					ToastUtils.showToast("两次输入不一致");
				} else if(TextUtils.isEmpty(etconpwd.getText().toString())&&TextUtils.isEmpty(etwritepwd.getText().toString())){
					ToastUtils.showToast("密码不能为空");
				} else if(etwritepwd.length() < 6 || etwritepwd.length() > 16) {
					ToastUtils.showToast("请输入6-16位字符");
				} else {
					// Sends the confirm field's text, which equals the other field at this point.
					request.post(UPDATA_PWD, "https://api.shop.example/zbds//portal/system/student/replace", new UpdataPwdBean(
							null, etconpwd.getText().toString()));
				}
			}
		});
	}
	
	@Override
	public void onSuccess(Result result) {
		switch(result.tag) {
		case UPDATA_PWD:
			try {
				JSONObject object = new JSONObject(result.result);
				int status = object.getInt("status");
				if(status == 1) {
					// The password is read from the field when the reply arrives, not when the
					// request was sent.
					SPUtil.putString(ChangePwdActivity.this, "USER_PWD", etconpwd.getText().toString());
					ToastUtils.showToast("修改成功");
					finish();
				} else {
					ToastUtils.showToast("修改失败");
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON is only logged; the user sees no message.
				e.printStackTrace();
			}
			break;
		}
		
	}

	@Override
	public void onError() {

	}

	@Override
	public void onFailed() {
		// Overrides the base default, so failures show this toast instead of going to onError.
		ToastUtils.showToast("网络连接失败");
	}

}
