/*
 * Builds the mall home screen: a title bar switched to search mode above a tab strip and a
 * ViewPager of category pages. initView binds the strip and pager and reshapes the title bar, and
 * initNetAndData posts the category request. A reply reaching onSuccess is parsed, and only a
 * status-1 reply with a non-empty category list makes intFragments build the pages. The pages are
 * a fixed index page followed by one search-result page per category, and they are attached to the
 * pager and strip together. Failures and errors change nothing, so the pager keeps whatever
 * adapter it had, or none.
 */
package com.selnevik.firemall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CategoryTitleListBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.SearchRequestBean;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MallHomeFragment extends BaseFragment implements View.OnClickListener {
    private PagerSlidingTabStrip mTabStrip;
    /**
     * Categories from the last accepted reply. Tab titles read this list shifted by one, because
     * page 0 is the index page.
     */
    private List<CategoryTitleListBean.DataEntity> mCategories;
    /**
     * Pages in tab order: the index page at 0 and category i at i+1. The adapter takes its count
     * and items from this list, so it must stay in step with mCategories.
     */
    private List<BaseFragment> mFragments;
    private ViewPager mVp;
    private ImageView mMenuDot;


    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_mall_home, null);
    }

    @Override
    protected void initView() {
        mTabStrip = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tab_strip);
        mTabStrip.setTextSize(16);
        mTabStrip.setTextColor(getResources().getColor(R.color.textcolor1));
        mVp = (ViewPager) fragmentView.findViewById(R.id.vp_category);
        inittitle();
    }

    /**
     * The title bar views are looked up in the fragment layout and restyled: the back arrow and
     * centred title are hidden, and the scan icon and search box are shown. Scan clicks go to
     * onClick.
     */
    private void inittitle() {
        ImageView iv_left = (ImageView) fragmentView.findViewById(R.id.iv_left);
        iv_left.setVisibility(View.GONE);
        fragmentView.findViewById(R.id.iv_qr_scane).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.iv_qr_scane).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_title_center).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("MallHomeFragment  onActivityCreated");
    }

    @Override
    protected void initNetAndData() {
        // The body is the inherited requestbean, which nothing in this class fills.
        request.post("/portal/api/mall/goodscategory/findByRootId", "http://api.shop.example/zbds//portal/api/mall/goodscategory/findByRootId", requestbean);
    }

    @Override
    protected void onSuccess(Result result) {
        parseCategory(result);
    }

    private void parseCategory(Result result) {
        CategoryTitleListBean categoryTitleListBean = Json_U.fromJson(result.result, CategoryTitleListBean.class);
        // The null check covers a reply that fails to parse. A status other than 1, or null or
        // empty data, leaves the current pages as they are.
        if (categoryTitleListBean != null && categoryTitleListBean.status == 1) {
            List<CategoryTitleListBean.DataEntity> data = categoryTitleListBean.data;

            if (data != null && data.size() > 0) {
                mCategories = data;
                // Each accepted reply rebuilds every page and creates a fresh adapter.
                intFragments();
            }
        }
    }

    /**
     * Example: categories A and B give mFragments = [index, A page, B page], a count of 3, and
     * titles "推荐", A.name and B.name.
     */
    private void intFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new MallHomeIndexFragment());
        for (int i = 0; i < mCategories.size(); i++) {
            SearchResultContentFragment searchResultContentFragment = new SearchResultContentFragment();
            // Each page lists its own category's goods, as SearchResultActivity asks for a category.
            SearchRequestBean searchRequestBean = new SearchRequestBean();
            // The page asks for its category's goods from the goods-spec list endpoint, with an
            // empty goods name.
            searchRequestBean.categoryId = mCategories.get(i).id;
            searchRequestBean.requestUrl = "http://api.mall.example/zbds//portal/api/mall/goodsspec/findListByCategory";
            searchRequestBean.goodsName = "";
            Bundle bundle = new Bundle();
            // The page reads its request from this key. putSerializable only accepts a
            // Serializable, so SearchRequestBean must stay one.
            bundle.putSerializable("searchRequestBean", searchRequestBean);
            searchResultContentFragment.setArguments(bundle);
            mFragments.add(searchResultContentFragment);
        }
        // The child fragment manager makes the pages children of this fragment.
        // FragmentPagerAdapter calls getItem only for positions that have no fragment in that
        // manager yet.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                //如果是第一个，返回"推荐"
                if (position == 0) {
                    return "推荐";
                } else {
                    // The title is shifted to skip the index page. For example, position 2 shows
                    // mCategories.get(1).name.
                    return mCategories.get(position - 1).name;
                }
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mVp.setAdapter(adapter);
        // The strip is given the pager only after the pager has its adapter, which supplies the
        // tab count and titles.
        mTabStrip.setViewPager(mVp);
    }


    @Override
    protected void onFailed() {

    }

    @Override
    protected void onError() {

    }

    @Override
    public void onClick(View v) {

    }
}
