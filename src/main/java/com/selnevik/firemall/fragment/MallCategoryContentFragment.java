/*
 * Shows one first-level mall category. On attach it reads the "id" argument, and initNetAndData
 * posts it to the goods-category endpoint. A successful reply fills a list header image and the
 * list of child entries. The state view moves to LOADING before the post, to SUCESS on any success
 * callback and to ERROR on failure, and replies are routed by the CATEGORY_CONTENT tag.
 */
package com.selnevik.firemall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.MallCategoryContentAdapter;
import com.selnevik.firemall.bean.MallCategoryContentBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;

import java.util.List;

public class MallCategoryContentFragment extends BaseFragment {

	/**
	 * Tag that links the request posted in initNetAndData to its branch in onSuccess.
	 */
	private static final String CATEGORY_CONTENT = "category_content";
	private ListView listView;
	private ImageView iv_head;
	private String id;

	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		// The arguments must be set and must hold a string "id". Without arguments the next line
		// throws a NullPointerException before any request is made.
		Bundle args = getArguments();
		id = args.getString("id");
	};

	@Override
	public boolean getTitleEnable() {

		return false;
	}

	@Override
	protected View getFragmentView() {
		return View.inflate(context, R.layout.fragment_mall_category_content,
				null);
	}

	@Override
	protected void initView() {

		listView = (ListView) fragmentView.findViewById(R.id.lv_listview);

		View view = View.inflate(context, R.layout.listview_head_category,
				null);
		initHeade(view);
		// The header holds the category image so that it scrolls with the child list; it is added
		// here, before parseCategoryContent sets any adapter.
		listView.addHeaderView(view);
	}

	private void initHeade(View view) {
		iv_head = (ImageView) view.findViewById(R.id.iv_head);

		
	}

	@Override
	protected void initNetAndData() {
		stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
		// requestbean is the shared inherited request object, and only its id is set here.
		requestbean.id = id;
		request.post(CATEGORY_CONTENT,
				"http://api.shop.example/zbds//portal/api/mall/goodscategory/findByFirstId",
				requestbean);
	}

	@Override
	protected void onSuccess(Result result) {
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);

		switch (result.tag) {
		case CATEGORY_CONTENT:
			parseCategoryContent(result.result);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("incomplete-switch")
	private void parseCategoryContent(String result) {
		MallCategoryContentBean mallCategoryContentBean = Json_U.fromJson(result,
				MallCategoryContentBean.class);
		if(mallCategoryContentBean != null){
			// Only status 1 is handled; any other status leaves the header and the list as they
			// were.
			switch (mallCategoryContentBean.status) {
			case 1:
				MallCategoryContentBean.DataEntity data = mallCategoryContentBean.data;
				if(data != null){
					String categoryImgUrl = data.categoryImgUrl;
					if(categoryImgUrl != null){
						BitmapHelper.getBitmapUtils().display(iv_head, categoryImgUrl);
					}
					List<MallCategoryContentBean.ChildrenEntity> children = data.children;
					// A missing or empty children list sets no adapter, so the list shows only the
					// header.
					if(children != null && children.size() > 0){
						listView.setAdapter(new MallCategoryContentAdapter(context,children));
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onError() {

		stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
	}

}
