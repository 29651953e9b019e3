/*
 * Top-up screen: it shows the current balance, lets the user pick one of five preset amounts or
 * type one, lets them pick a payment method, and hands the amount to PayUtils. The balance comes
 * from the "MONEY" extra; when that extra is empty, an account request is sent and its answer
 * arrives in onSuccess. Presets and the text field share mLastID and mChargeMoney, so only one
 * source sets the amount at a time: focusing the field clears the preset, and picking a preset
 * takes focus from the field. onCreate finds the amount label before the default clicks run,
 * because those clicks write to it through setChargeMoney.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.pay.PayUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public static and set on every create, so it points at the most recently created top-up
	 * screen and other classes can reach it; cleared when that screen is destroyed.
	 */
	public static ChargeActivity instance;
	private TextView mTvYue;
	private EditText mEtMoney;
	/**
	 * Id of the checked preset RadioButton, or 0 when the amount comes from the text field.
	 */
	private int mLastID;

	/**
	 * Tag of the chosen payment option, counted from 1 by position; handleCharge maps 1 and 2 to
	 * its two payment calls.
	 */
	private int mPayType;
	/**
	 * Amount sent on charge; setChargeMoney keeps it in step with the on-screen label.
	 */
	private int mChargeMoney;
	private TextView mTvChargeMoney;
	private View mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the static reference already exists while the base
		// class sets itself up.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		//初始化toolbar
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_center)).setText("充值");
		TextView right = (TextView) findViewById(R.id.tv_right);
		right.setText("充值明细");
		right.setOnClickListener(this);
		right.setVisibility(View.VISIBLE);
		findViewById(R.id.bt_charge).setOnClickListener(this);
		mTvChargeMoney = (TextView) findViewById(R.id.tv_charge_money);

		//初始化当前余额
		mTvYue = (TextView) findViewById(R.id.tv_yue);
		String yue = getIntent().getStringExtra("MONEY");
		// With no balance passed in, the screen shows loading and fetches it, and the reload
		// listener repeats the same request after an error; the tag equals the URL so onSuccess
		// can match it.
		if (TextUtils.isEmpty(yue)) {
			stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
			stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
				@Override
				public void onReloadClick() {
					stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
					request.post("http://api.shop.example/zbds/portal/api/system/student/findmyaccount",
							"http://api.shop.example/zbds/portal/api/system/student/findmyaccount", null);
				}
			});
			request.post("http://api.shop.example/zbds/portal/api/system/student/findmyaccount",
					"http://api.shop.example/zbds/portal/api/system/student/findmyaccount", null);
		} else {
			mTvYue.setText("￥" + yue);
		}

		mProgress = findViewById(R.id.progress_reading_trans);

		//初始化充值金额
		initChargeType();


		//初始化充值方式
		initPayMethod();
	}

	private void initPayMethod() {
		final ViewGroup layoutPay = (ViewGroup) findViewById(R.id.layout_pay_method);
		View.OnClickListener payTypeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is the tapped option; its second child is the TextView recolored to mark the
				// choice, and the loop resets every other option to the grey style.
				v.setBackgroundResource(R.drawable.shape_main_stroke_white_solid);
				((TextView) ((ViewGroup) v).getChildAt(1)).setTextColor(getResources().getColor(R.color.shop_main_color));
				mPayType = (int) v.getTag();

				for (int j = 0; j < layoutPay.getChildCount(); j++) {
					ViewGroup child = (ViewGroup) layoutPay.getChildAt(j);
					if (child != v) {
						child.setBackgroundResource(R.drawable.shape_grey_stroke_white_solid);
						((TextView) child.getChildAt(1)).setTextColor(getResources().getColor(R.color.textcolor_content));
					}
				}
			}
		};
		for (int i = 0; i < layoutPay.getChildCount(); i++) {
			final ViewGroup child = (ViewGroup) layoutPay.getChildAt(i);
			// Tags start at 1, so the first option becomes pay type 1 and the second becomes 2.
			child.setTag(i + 1);
			child.setOnClickListener(payTypeClickListener);
		}
		//默认微信支付
		layoutPay.getChildAt(0).performClick();
	}

	private void initChargeType() {
		mEtMoney = (EditText) findViewById(R.id.et_money);
		mEtMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus, or losing it while a preset is still checked, drops the preset
				// and zeroes the amount; losing focus with no preset empties the field, and the
				// watcher then also sets 0.
				if (hasFocus || mLastID != 0) {
					if (mLastID != 0) {
						((RadioButton) findViewById(mLastID)).setChecked(false);
					}
					mLastID = 0;
					setChargeMoney(0);
				} else {
					mEtMoney.setText("");
				}
			}
		});
		mEtMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String strMoney = s.toString();
				if (TextUtils.isEmpty(strMoney)) {
					setChargeMoney(0);
				} else {
					// Non-empty text is parsed as an int and becomes the amount; the field is not
					// read again at charge time.
					int money = Integer.parseInt(strMoney);
					setChargeMoney(money);
				}
			}
		});
		// These five buttons reach onClick's default branch, which hands their id to
		// setChargeType.
		findViewById(R.id.rb500).setOnClickListener(this);
		findViewById(R.id.rb1000).setOnClickListener(this);
		findViewById(R.id.rb2000).setOnClickListener(this);
		findViewById(R.id.rb3000).setOnClickListener(this);
		findViewById(R.id.rb5000).setOnClickListener(this);
		//默认选第一个
		findViewById(R.id.rb500).performClick();
	}

	@Override
	public void onSuccess(Result result) {
		// Any successful answer restores the content state before its tag is checked.
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		switch (result.tag) {
			case "http://api.shop.example/zbds/portal/api/system/student/findmyaccount":
				handleAccount(result.result);
				break;
		}
	}

	private void handleAccount(String result) {
		try {
			// The balance is read as the string under "data" and shown as is; if parsing fails,
			// the error is logged and the label keeps its old text.
			String yue = new JSONObject(result).getString("data");
			mTvYue.setText("￥" + yue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if no newer screen has replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_charge:
				handleCharge();
				break;
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_right:
				Intent intent = new Intent(this, ChargeRecordActivity.class);
				startActivity(intent);
				break;
			default:
				// Every other view registered here is one of the five preset RadioButtons.
				setChargeType(v.getId());
				break;
		}
	}

	private void handleCharge() {
		if (mChargeMoney > 0) {
			// The same progress view is passed to PayUtils along with the request.
			mProgress.setVisibility(View.VISIBLE);
			// The shared flag is set before either payment call, marking this payment as a top-up.
			ConstantValues.IS_CHARGE = true;//表示微信充值或支付宝充值
			RequestBean requestBean = new RequestBean();
			requestBean.totalPrice = String.valueOf(mChargeMoney);
			PayUtils payUtils = new PayUtils(this);
			switch (mPayType) {
				case 1:
					payUtils.charge_wx(requestBean, mProgress, this);
					break;
				case 2:
					payUtils.charge_ali(requestBean,mProgress,this);
					break;
			}
		} else {
			ToastUtils.showCusToast("请选择充值金额");
		}
	}

	//选择预设的充值金额，id为对应的RadioButton
	private void setChargeType(int id) {
		// When the field is focused, clearing focus runs its focus listener, which empties the
		// field and zeroes the amount; the preset set below is then what remains.
		mEtMoney.clearFocus();
		InputUtils.hideSoftKeyboard(this);

		// Tapping the preset that is already checked changes nothing.
		if (mLastID != id) {
			if (mLastID != 0) {
				((RadioButton) findViewById(mLastID)).setChecked(false);
			}
			RadioButton rb = (RadioButton) findViewById(id);
			String s = rb.getText().toString();
			// The amount is the button label without its first character; for example, a label
			// "¥500" gives 500.
			setChargeMoney(Integer.parseInt(s.substring(1, s.length())));
			mLastID = id;
		}
	}

	private void setChargeMoney(int money) {
		mChargeMoney = money;
		mTvChargeMoney.setText("支付金额：￥" + money);
	}
}
