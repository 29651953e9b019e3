/*
 * Hosts two fragments, YongjinFragment and TeamFragment, under a top RadioGroup that takes the
 * place of the centre title. Both are created once in mFragCache at keys 0 and 1. Checking rb_1 or
 * rb_2 calls changPage with the matching key. changPage adds that fragment to fr_container on
 * first use and afterwards only shows it, then hides the one recorded in mLastTab. onCreate must
 * run initFragment before changPage(0), since changPage reads from the cache.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.fragment.BaseFragment;
import com.selnevik.firemall.fragment.TeamFragment;
import com.selnevik.firemall.fragment.YongjinFragment;

public class YongjinDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Maps each tab index to its fragment. Every index passed to changPage must be present here,
	 * or get returns null and the isAdded call throws.
	 */
	private SparseArray<BaseFragment> mFragCache = new SparseArray<>();
	/**
	 * Index of the fragment shown last. -1 means nothing has been shown yet, so the first
	 * changPage issues no hide.
	 */
	private int mLastTab = -1;
	private RadioGroup mTopButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yongjin);
		mTopButton = (RadioGroup) findViewById(R.id.rg_top);
		mTopButton.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_title_center).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_left).setOnClickListener(this);
		initFragment();
		initRadioGroup();
		changPage(0);
	}

	private void initFragment() {
		mFragCache.put(0, new YongjinFragment());
		mFragCache.put(1, new TeamFragment());
	}

	private void initRadioGroup() {
		mTopButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
				case R.id.rb_1:
					changPage(0);
					break;
				case R.id.rb_2:
					changPage(1);
					break;
				default:
					break;
				}
			}
		});
	}

	// shows the selected tab's fragment and hides the previous one
	private void changPage(int i) {
		BaseFragment fragment = mFragCache.get(i);
		// Fragments are kept in the manager and toggled with show/hide rather than replaced, so
		// each keeps its instance and views between tab switches.
		if (fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.fr_container, fragment).commit();
		}
		if (mLastTab > -1) {
			BaseFragment lastFragment = mFragCache.get(mLastTab);
			// Each step is its own committed transaction: the new fragment is shown or added
			// first, then the previous one is hidden.
			getSupportFragmentManager().beginTransaction().hide(lastFragment).commit();
		}
		mLastTab = i;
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

		default:
			break;
		}
	}
}
