/*
 * Category screen with a ListView of root categories fetched over the network and a container that
 * shows one MallCategoryContentFragment per row. onSuccess sends the reply, by its tag, to
 * parseCategoryTitleList. That method fills list, builds the adapter and simulates a click on the
 * first row. handleItemChecked creates each row's content fragment once and caches it by position.
 * It hides the previously shown fragment, tempFragment, while adding or showing the new one, so
 * pages already opened keep their state.
 */
package com.selnevik.firemall.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CategoryTitleListBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.CheckableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallCateGoryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag passed to request.post and matched in onSuccess to pick the parser.
     */
    private static final String CATEGORY_TITLE_LIST = "category_title_list";
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * The adapter's data; it is replaced only by a reply with status 1 and non-empty data.
     */
    private List<CategoryTitleListBean.DataEntity> list = new ArrayList<>();
    /**
     * Keyed by row position; each entry keeps the category id it was created with.
     */
    private Map<Integer, MallCategoryContentFragment> mFragCahce = new HashMap<>();

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.activity_mall_category, null);
    }

    @Override
    protected void initView() {
        initTitle();
        mListView = (ListView) fragmentView.findViewById(R.id.listview);
    }

    private void initTitle() {
        fragmentView.findViewById(R.id.iv_left).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        TextView tv_title_center = (TextView) fragmentView.findViewById(R.id.tv_title_center);
        fragmentView.findViewById(R.id.search_layout).setVisibility(View.GONE);
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_center.setText("分类");
    }

    @Override
    protected void initNetAndData() {
        // The loading view stays until onSuccess or onError changes the state.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        request.post(CATEGORY_TITLE_LIST,
                "http://api.shop.example/zbds//portal/api/mall/goodscategory/findByRootId", new RequestBean());

    }

    @Override
    protected void onSuccess(Result result) {
        // The success state is set before parsing, so it is shown even when the reply holds no
        // categories.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case CATEGORY_TITLE_LIST:
                parseCategoryTitleList(result.result);
                break;
        }
    }

    private void parseCategoryTitleList(String jsonResult) {
        CategoryTitleListBean categoryTitleListBean = Json_U.fromJson(jsonResult, CategoryTitleListBean.class);
        // Only status 1 is accepted; another status, a parse failure or an empty data list leaves
        // list as it was.
        if (categoryTitleListBean != null && categoryTitleListBean.status == 1) {
            List<CategoryTitleListBean.DataEntity> data = categoryTitleListBean.data;
            if (data == null || data.size() <= 0) {
                // 无数据
            } else {
                list.clear();
                list.addAll(data);
            }
        }
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

        //设置第一个被选中
        if (mListView.getAdapter() == null || mListView.getAdapter().getCount() <= 0) {
            return;
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemChecked(position);
            }
        });
        // performItemClick calls the listener set just above, so handleItemChecked(0) runs and the
        // first category's content appears without a tap.
        mListView.performItemClick(mListView.getChildAt(0), 0, mListView.getItemIdAtPosition(0));//激活item
    }
    private MallCategoryContentFragment tempFragment = null;
    //选中position显示的碎片
    private void handleItemChecked(int position) {
        // A cache hit reuses the fragment, so its arguments and loaded content are not rebuilt.
        MallCategoryContentFragment mallCategoryContentFragment = mFragCahce.get(position);
        if(mallCategoryContentFragment == null){
            mallCategoryContentFragment = new MallCategoryContentFragment();
            String id = list.get(position).id;
            Bundle bundle = new Bundle();
            bundle.putString("id",id);
            mallCategoryContentFragment.setArguments(bundle);
            mFragCahce.put(position,mallCategoryContentFragment);
        }
        // For example, tapping row 2 after row 0 adds fragment 2 and hides fragment 0; tapping row
        // 0 again finds it already added, hides fragment 2 and shows fragment 0.
        if(mallCategoryContentFragment.isAdded()){
            // tempFragment is null only on the first selection, when there is nothing to hide.
            if ( tempFragment != null ) {
                context.getSupportFragmentManager().beginTransaction().hide(tempFragment).show(mallCategoryContentFragment).commit();
            }else{
                context.getSupportFragmentManager().beginTransaction().show(mallCategoryContentFragment).commit();
            }
        }else{
            if(tempFragment!=null){
                context.getSupportFragmentManager().beginTransaction().hide(tempFragment).add(R.id.fl_mallcategory_container,mallCategoryContentFragment).commit();
            }else{
                context.getSupportFragmentManager().beginTransaction().add(R.id.fl_mallcategory_container,mallCategoryContentFragment).commit();
            }
        }
        // Remembered so the next selection can hide it.
        tempFragment = mallCategoryContentFragment;


    }


    @Override
    protected void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new CheckableTextView is built on each call instead of reusing convertView; its
            // 50dp height is converted to pixels for setHeight.
            CheckableTextView checkableTextView = new CheckableTextView(context);

            checkableTextView.setText(list.get(position).name);
            checkableTextView.setHeight(Dip2PxUtils.dip2px(context, 50));
            checkableTextView.setGravity(Gravity.CENTER);
            return checkableTextView;
        }
    }
}
