/*
 * Inflates the frag_mall_discover layout and otherwise does nothing: every request and result hook
 * is empty, and clicks are ignored. It also declares a state pager adapter that serves pages
 * straight from fragmentList. It reports false from getTitleEnable.
 */
package com.selnevik.firemall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;

import java.util.List;

public class MallDiscoverFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private View underlineRecommend, underlineDynamic;
    private List<BaseFragment> fragmentList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes a trace line to standard output each time the host activity is created.
        System.out.println("MallDiscover  onActivityCreated");
    }

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.frag_mall_discover, null);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initNetAndData() {
    }

    @Override
    protected void onSuccess(Result result) {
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

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    /**
     * getItem and getCount read fragmentList directly, so fragmentList must be assigned before
     * this adapter is attached to a pager.
     */
    class MyFragmentAdapter extends FragmentStatePagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
