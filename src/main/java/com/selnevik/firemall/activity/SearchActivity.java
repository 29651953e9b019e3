/*
 * Runs the search entry screen: a goods/shops chooser, a text field and recent terms kept as JSON
 * in SharedPreferences under "recentLook". onResume reloads that history into recentLookBean and
 * rebuilds one radio button per term. The keyboard search action, the right-hand button and each
 * term button all end in search(), which moves the term to the front of the history, caps it at
 * 20, saves it and opens SearchResultActivity with the chosen type before finishing. An empty term
 * just finishes, so the right button doubles as cancel.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RecentLookBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.dialog.PopWindowUtils_WRAP;
import com.selnevik.firemall.widget.CategoryLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_search;
	
	private TextView tv_edit;
	
// 搜索框最近数据
	private RecentLookBean recentLookBean;
	
	/**
	 * Holds one radio button per recent term, rebuilt by initData.
	 */
	private CategoryLayout mCategory;
	
	private PopWindowUtils_WRAP popWindowUtils;

	private View spinner;

	/**
	 * Its label, set from the chooser popup, decides the type search() sends.
	 */
	private TextView tv_choosesearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		init();
		initMorePopup();
	}

	/**
	 * Created once and reused by every showSpinner call.
	 */
	private void initMorePopup() {
		popWindowUtils = new PopWindowUtils_WRAP();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	/**
	 * Runs on every resume, so the container is cleared before refilling to keep terms from
	 * showing twice; with nothing stored an empty list is created so search() always has a list to
	 * add to.
	 */
	private void initData() {
		String recentLook = SPUtil.getString(this, "recentLook","");
		if(!TextUtils.isEmpty(recentLook)){
			recentLookBean = Json_U.fromJson(recentLook, RecentLookBean.class);
			List<String> list = recentLookBean.list;
			if(list != null && list.size() > 0){
				mCategory.removeAllViews();
				for(int i=0; i<list.size();i++){
					String content = list.get(i);
					RadioButton radioButton = (RadioButton) View.inflate(this, R.layout.item_radiobuton, null);
					radioButton.setText(content);
					radioButton.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							RadioButton clicked = (RadioButton) v;
							String searchContent = clicked.getText().toString().trim();
							search(searchContent);
						}
					});
					mCategory.addView(radioButton);
				}
			}
		}else{
			recentLookBean = new RecentLookBean();
			recentLookBean.list = new ArrayList<String>();
		}
	}

	private void init() {
		findViewById(R.id.tv_title_center).setVisibility(View.INVISIBLE);
		View searchLayout = findViewById(R.id.search_layout);
		searchLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
		layoutParams.setMargins(0, 0, Dip2PxUtils.dip2px(this, 15), 0);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint("请输入搜索内容");
		et_search.setVisibility(View.VISIBLE);
		tv_choosesearch = (TextView) findViewById(R.id.tv_choosesearch);
		
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) et_search.getLayoutParams();
		layoutParams2.rightMargin = Dip2PxUtils.dip2px(this, 15);
		et_search.setLayoutParams(layoutParams2);
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Label reads cancel while the field is empty and search otherwise, matching what
			// search() does when the right button is tapped.
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if(TextUtils.isEmpty(string)){
					tv_edit.setText("取消");
				}else{
					tv_edit.setText("搜索");
				}
				
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Handles the IME search action and a hardware Enter key; the event is consumed
				// either way, but an empty field starts no search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH  || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if(!TextUtils.isEmpty(et_search.getText().toString().trim())){
						InputUtils.hideInput(SearchActivity.this, et_search);
						search(et_search.getText().toString().trim());						
					}
					flag = true;
				}

				return flag;
			}
		});
		
		
		spinner = findViewById(R.id.spinner);
		spinner.setVisibility(View.VISIBLE);
		spinner.setOnClickListener(this);
		
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		tv_edit = (TextView) findViewById(R.id.tv_right);
		tv_edit.setText("取消");
		tv_edit.setVisibility(View.VISIBLE);
		tv_edit.setOnClickListener(this);
		
		mCategory = (CategoryLayout) findViewById(R.id.cl_layout);
		
		// Opens the soft keyboard on the search field 500 ms after setup rather than at once.
		new Handler().postDelayed(new Runnable(){  
	        public void run() {    
	        	InputUtils.showInput(SearchActivity.this, et_search);
	        }  
	     }, 500); 
		
		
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			search(et_search.getText().toString().trim());
			break;
		case R.id.spinner:
			showSpinner();
			break;

		default:
			break;
		}
	}

	private void showSpinner() {
		// A fresh chooser view is inflated on each tap; each option dismisses the popup and sets
		// tv_choosesearch's label, which search() reads later.
		View spinnerView = View.inflate(this, R.layout.view_choosespinner, null);
		spinnerView.findViewById(R.id.tv_goods).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindowUtils.dissmiss();
				tv_choosesearch.setText("商品");
			}
		});
		spinnerView.findViewById(R.id.tv_shops).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindowUtils.dissmiss();
				tv_choosesearch.setText("店铺");
			}
		});
		popWindowUtils.showDown(spinner, spinnerView);
	}

	private void search(String searchContent) {
		// Type 0 only when the chooser shows the goods label; any other text, including the shops
		// label, gives 1.
		int type = 0;
		if("商品".equals(tv_choosesearch.getText().toString().trim())){
			type = 0;
		}else{
			type = 1;
		}
		if(TextUtils.isEmpty(searchContent)){
			finish();
		}else{
			// Removing an existing copy before inserting at index 0 keeps terms unique: history
			// [a, b, c] searched for c becomes [c, a, b]. At 21 entries the one at index 20, the
			// oldest, is dropped, so at most 20 are stored.
			if(recentLookBean.list.contains(searchContent)){
				recentLookBean.list.remove(searchContent);
			}
			recentLookBean.list.add(0, searchContent);
			if(recentLookBean.list.size() > 20){
				recentLookBean.list.remove(20);
			}
			String recentJson = Json_U.toJson(recentLookBean);
			SPUtil.putString(this, "recentLook", recentJson);
			
			// Type, fromWhere 0 and the term go to the results screen; finishing here means going
			// back from the results skips this screen.
			Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("fromWhere", 0);
			intent.putExtra("searchContent", searchContent);
			startActivity(intent);
			finish();
		}
	}
}
