/*
 * Shows a plain TextView with the fixed text "Fragment3" as its whole view. Every BaseFragment
 * hook is left empty, so it sends no request and handles no result.
 */
package com.selnevik.firemall.fragment;

import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.bean.Result;

/**
 * 夺宝
 */
public class MallDuobaoFragment extends BaseFragment {
    @Override
    protected View getFragmentView() {
        TextView textView = new TextView(context);
        textView.setText("Fragment3");
        return textView;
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


}
