/*
 * Shows the result of a withdrawal from values passed in the launching Intent: a bank icon loaded
 * by URL, the bank name, the amount and a card number. The back arrow closes only this screen. The
 * right-hand "完成" button also finishes the BankCardActivity and WithDrawAvtivity instances
 * returned by their static getInstance, so the withdrawal screens close together.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;

public class WithDrawSuccessActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_success);
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_center)).setText("结果详情");
		TextView right = (TextView) findViewById(R.id.tv_right);
		right.setOnClickListener(this);
		// The title bar's right button starts hidden in the layout, so it is made visible here and
		// relabelled.
		right.setVisibility(View.VISIBLE);
		right.setText("完成");
		ImageView iv_bank = (ImageView) findViewById(R.id.iv_bank);
		TextView tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		TextView tv_money = (TextView) findViewById(R.id.tv_money);
		// Extras are read by the keys "url", "NAME", "MONEY" and "NUM", so the caller must use
		// exactly these keys. MONEY is wrapped as ￥…元, so "100" shows ￥100元, and NUM is shown in
		// parentheses.
		String url = getIntent().getStringExtra("url");
		BitmapHelper.getBitmapUtils().display(iv_bank, url);
		String name = getIntent().getStringExtra("NAME");
		tv_bank_name.setText(name);
		String money = getIntent().getStringExtra("MONEY");
		tv_money.setText("￥"+money+"元");
		String num = getIntent().getStringExtra("NUM");
		TextView tv_num = (TextView) findViewById(R.id.tv_card_num);
		tv_num.setText("("+num+")");
	}

	@Override
	public void onSuccess(Result result) {
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			// close the whole withdraw flow
			BankCardActivity bankCardActivity = BankCardActivity.getInstance();
			// getInstance can return null, so each finish is guarded and a screen without an
			// instance is simply skipped.
			if (bankCardActivity!=null) {
				bankCardActivity.finish();
			}
			WithDrawAvtivity withDrawActivity = WithDrawAvtivity.getInstance();
			if (withDrawActivity!=null) {
				withDrawActivity.finish();
			}
			finish();
			break;

		default:
			break;
		}
	}
}
