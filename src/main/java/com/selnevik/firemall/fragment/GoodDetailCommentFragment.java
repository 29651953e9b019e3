/*
 * Shows a row of five radio buttons that swap a child fragment into R.id.container. Each of the
 * first four buttons gets a new GoodCommentFragment with a "grade" argument from 0 to 3, and the
 * fifth gets a ShowImgFragment. initView attaches the listener and then shows page 0. Every switch
 * builds a new fragment that replaces the previous one. mCurFragment keeps the latest one, so
 * getScrollableView can pass scrolling through to it. The network callbacks do nothing here.
 */
package com.selnevik.firemall.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;

//商品详情评价碎片
public class GoodDetailCommentFragment extends BaseFragment{

    private RadioGroup mRadioGroup;
    /**
     * Latest child built by getFragment; it stays null until initView first calls setPage, which
     * is why getScrollableView checks for null.
     */
    private BaseFragment mCurFragment;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_good_detail_comment, null);
    }

    @Override
    public boolean getTitleEnable() {
        return false;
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
    protected void initView() {

        initFrag();
        mRadioGroup = (RadioGroup) fragmentView.findViewById(R.id.radiogroup);
        // The check happens before the listener is attached, so it does not call setPage; the
        // explicit setPage(0) at the end shows the first page.
        mRadioGroup.check(R.id.rb1);

        // 设置参数切换Fragment
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        setPage(0);
                        break;
                    case R.id.rb2:
                        setPage(1);
                        break;
                    case R.id.rb3:
                        setPage(2);
                        break;
                    case R.id.rb4:
                        setPage(3);
                        break;
                    case R.id.rb5:
                        setPage(4);
                        break;


                }
            }
        });

        // 默认显示第一页
        setPage(0);
    }

    private void initFrag() {
    }

    /**
     * 设置当前Fragment
     */
    private void setPage(int position) {
        BaseFragment currentFragment = getFragment(position);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, currentFragment)
                .show(currentFragment)
                .commit();
    }

    private BaseFragment getFragment(int position) {

        // Positions 0 to 3 become grade filters, so rb3 gives position 2 and a bundle with
        // grade=2; position 4, from rb5, falls through to the picture tab.
        if (position < 4) {
            mCurFragment = new GoodCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("grade",position);
            mCurFragment.setArguments(bundle);
        } else {
            mCurFragment = new ShowImgFragment();
        }
        return mCurFragment;
    }

    @Override
    public View getScrollableView() {
        // Returns null until a page exists; after that it forwards to whichever child was built
        // last.
        return mCurFragment != null ? mCurFragment.getScrollableView() : null;
    }
}
