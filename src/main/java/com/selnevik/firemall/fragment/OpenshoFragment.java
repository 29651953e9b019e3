/*
 * Hosts four child pages behind a bottom tab bar. initTab tags each tab view with its index. A
 * click on a tab other than the current one swaps icons and text colours and calls handleFrag.
 * handleFrag hides the previous page and then shows the chosen one, adding it to fr_container the
 * first time. mLastTab holds the visible index shared by the listener and handleFrag. The pages
 * stay in mFragCahe, so a page is hidden rather than rebuilt when the user switches away.
 */
package com.selnevik.firemall.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;

public class OpenshoFragment extends BaseFragment {
    /**
     * Index of the visible page, or -1 before the first one is shown. handleFrag hides a previous
     * page only when this is 0 or more.
     */
    private int mLastTab = -1;

    /**
     * Both icon arrays are indexed by tab position, with the same order as the tab views and the
     * mFragCahe keys.
     */
    private int[] mUnselectIcons = new int[]{
            R.drawable.ic_home_unselect,
            R.drawable.ic_open_shop,
            R.drawable.ic_fortune,
            R.drawable.ic_help};
    private int[] mSelectIcons = new int[]{
            R.drawable.ic_home,
            R.drawable.ic_open_shop_selecte,
            R.drawable.ic_fortune_selected,
            R.drawable.ic_help_selected};
    private ViewGroup mTabs;
    private SparseArray<BaseFragment> mFragCahe;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.activity_open_shop, null);
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected void initView() {
        // Tabs must be wired and the cache filled before handleFrag(0) reads mFragCahe.
        initTab();
        initFrag();
        // Showing the first page here sets mLastTab to 0 without changing any tab icon or colour.
        // The click listener then ignores taps on tab 0 until another tab has been chosen.
        handleFrag(0);
    }

    private void initTab() {
        mTabs = (ViewGroup) fragmentView.findViewById(R.id.tabs);
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the child index stored in the loop below, so it addresses both the
                // tab view and the icon arrays.
                int tag = (int) v.getTag();
                if (tag != mLastTab) {
                    ViewGroup childAt = (ViewGroup) mTabs.getChildAt(tag);
                    ((ImageView) childAt.getChildAt(0)).setImageResource(mSelectIcons[tag]);
                    ((TextView) childAt.getChildAt(1)).setTextColor(getResources().getColor(R.color.shop_main_color));
                    if (mLastTab > -1) {
                        ViewGroup lastTab = (ViewGroup) mTabs.getChildAt(mLastTab);
                        ((ImageView) lastTab.getChildAt(0)).setImageResource(mUnselectIcons[mLastTab]);
                        ((TextView) lastTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.textcolor4));
                    }
                    handleFrag(tag);
                }
            }
        };
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) mTabs.getChildAt(i);
            tab.setOnClickListener(tabClickListener);
            tab.setTag(i);
        }
    }

    private void initFrag() {
        mFragCahe = new SparseArray<>();
        MyShopFragment myShopFragment = new MyShopFragment();
        myShopFragment.setExtra(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This callback gives MyShopFragment a way back to the first tab by simulating a
                // tap on it, which runs the normal selection path.
                mTabs.getChildAt(0).performClick();
            }
        });
        mFragCahe.put(0, new OpenShopIndexFragment());
        mFragCahe.put(1, myShopFragment);
        mFragCahe.put(2, new MyFortuneFragment());
        mFragCahe.put(3, new HelpCenterFragment());
    }

    private void handleFrag(int tag) {
        if (mLastTab > -1) {
            BaseFragment lastFragment = mFragCahe.get(mLastTab);
            // Each switch commits its own transactions. The old page is only hidden, so its views
            // and state remain.
            getFragmentManager().beginTransaction().hide(lastFragment).commit();
        }
        BaseFragment fragment = mFragCahe.get(tag);
        if (fragment.isAdded()) {
            getFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            // The first display of a page adds it to the container. Later displays only show it
            // again.
            getFragmentManager().beginTransaction().add(R.id.fr_container, fragment).show(fragment).commit();
        }
        mLastTab = tag;
    }


    @Override
    protected void initNetAndData() {

    }

    @Override
    protected void onSuccess(Result result) {

    }

    @Override
    protected void onError() {

    }

    /**
     * The body is empty, so this fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
