/*
 * Dispatches network results to subclass callbacks in the same way as BaseActivity, through a
 * handler passed to RequestUtil. It does no layout wrapping, application registration or
 * analytics, and all three callbacks are abstract. The stored member id is also copied into
 * requestBean so requests built from it carry that id.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.http.RequestUtil;
import com.selnevik.firemall.utils.SPUtil;

public abstract class BaseAddressActivity extends FragmentActivity{
	protected String memId;
	protected RequestUtil request;
	protected RequestBean requestBean;

	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int ERROR = 3;
	
	/**
	 * Maps SUCCESS to onSuccess with the Result from msg.obj, and FAILED and ERROR to their
	 * callbacks; other what values are ignored.
	 */
	private Handler handlerForNet = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case SUCCESS:
            	//请求结果的封装
            	Result result = (Result) msg.obj;
            	onSuccess(result);//数据处理交给子类
            	break;
            case FAILED:
            	onFailed();
            	break;
            case ERROR:
            	onError();
            	break;
            }
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = new RequestUtil(handlerForNet);
		requestBean = new RequestBean();
		memId = SPUtil.getString(this, "mem_id", "");
		// Copying the id here lets subclasses send requestBean without setting the member id
		// themselves.
		requestBean.memId = memId;
	};
	
	public abstract void onSuccess(Result result);

	public abstract void onFailed();

	public abstract void onError();
	/**
	 * 隐藏软键盘
	 */
	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
