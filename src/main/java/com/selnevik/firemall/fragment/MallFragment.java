/*
 * Hosts the mall's bottom tab bar and swaps four child fragments inside the R.id.vp container.
 * initView builds the fragments into mFragCahce, keyed by tab index 0 to 3. It then wires each
 * tab's click listener and selects tab 0. setTabSelected adds a fragment the first time its tab is
 * chosen, after that only shows or hides it, and repaints every tab's icon and label colour. A
 * click on the view with id tab2 opens a shop or login screen instead of switching tabs.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.LoginActivity;
import com.selnevik.firemall.activity.OpenShopActivity;
import com.selnevik.firemall.bean.BusTabChange;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.utils.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城Frag
 */
public class MallFragment extends BaseFragment {

    private LinearLayout mTabs;
    private TabClickListener mTabClickListener;
    /**
     * Keys are the child index in mTabs. setTabSelected looks fragments up by that index, so keys
     * and tab order must match.
     */
    private Map<Integer, BaseFragment> mFragCahce = new HashMap<>();

    /**
     * Indexed by tab position like mFragCahce. With four entries, mTabs must have no more than
     * four children.
     */
    private int[] selectedIds = {R.drawable.ic_home, R.drawable.ic_shop_selected, R.drawable.ic_cart, R.drawable.ic_mine};
    private int[] unSelectIds = {R.drawable.ic_home_unselect, R.drawable.ic_shop, R.drawable.ic_cart_unselect, R.drawable.ic_mine_unselect};



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销掉当前对象
    }

    @Subscribe
    public void onEventMainThread(BusTabChange busTabChange) {
    }

    private boolean tabChangeFlag;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_mall, null);
    }

    @Override
    protected void initView() {
        mFragCahce.put(0, new MallHomeIndexFragment2());
        mFragCahce.put(1, new OpenshoFragment());
        MallCartFragment mallCartFragment = new MallCartFragment();
        // A click passed into the cart fragment through setExtra switches the host back to tab 0.
        mallCartFragment.setExtra(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(0);
            }
        });
        mFragCahce.put(2, mallCartFragment);
        mFragCahce.put(3, new ShopMineFragment());
        mTabs = (LinearLayout) fragmentView.findViewById(R.id.tabs);
        initTabs();
        //默认显示
        setTabSelected(0);
    }

    private void setTabSelected(int position) {
        // Every tab is visited on each selection: the chosen one is shown and coloured, and the
        // others are hidden and greyed.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) mTabs.getChildAt(i);
            ImageView iv = (ImageView) child.getChildAt(0);
            TextView tv = (TextView) child.getChildAt(1);
            BaseFragment frag = mFragCahce.get(i);

            if (position == i) {//控制Fragment的显示和隐藏
                // isAdded decides whether the fragment still has to be added to R.id.vp or only
                // shown again.
                if (frag.isAdded()) {
                    getFragmentManager().beginTransaction().show(frag).commit();
                } else {
                    if (i == 1) {
                        // Only tab index 1 is added with a tag ("discover_fragment"). The others
                        // are added without one.
                        getFragmentManager().beginTransaction().add(R.id.vp, frag, "discover_fragment").show(frag).commit();
                    } else {
                        getFragmentManager().beginTransaction().add(R.id.vp, frag).show(frag).commit();
                    }
                }

                iv.setImageResource(selectedIds[i]);
                tv.setTextColor(getResources().getColor(R.color.mall_tab_color));
            } else {
                // Fragments that were never added are left alone, so hide is only committed for
                // those already in the manager.
                if (frag.isAdded()) {
                    getFragmentManager().beginTransaction().hide(frag).commit();
                }
                iv.setImageResource(unSelectIds[i]);
                tv.setTextColor(getResources().getColor(R.color.textcolor4));
            }
        }
    }

    private void initTabs() {
        mTabClickListener = new TabClickListener();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) mTabs.getChildAt(i);
            TextView tv = (TextView) child.getChildAt(1);
            child.setOnClickListener(mTabClickListener);
            // The child at index 2 is handed to MyApplication through setTabView.
            if (i == 2) {
                MyApplication.getInstance().setTabView(child);
            }
            // Sets the first label colours before any selection. setTabSelected(0) then repaints
            // them along with the icons.
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.mall_tab_color));
            } else {
                tv.setTextColor(getResources().getColor(R.color.textcolor4));//未选中
            }
        }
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
    public boolean getTitleEnable() {
        return false;
    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An id that matches no case falls back to position 0.
            int position = 0;
            //开店
            if (v.getId() == R.id.tab2) {
                // The "IS_LOGIN" preference, false by default, picks OpenShopActivity or
                // LoginActivity. The selected tab does not change.
                if (SPUtil.getBoolean(context, "IS_LOGIN", false)) {
                    //已经登陆
                    startActivity(new Intent(context, OpenShopActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            } else {
                switch (v.getId()) {
                    case R.id.tab1:
                        position = 0;
                        break;
                    case R.id.tab2:
                        position = 1;
                        break;
                    case R.id.tab3:
                        position = 2;
                        break;
                    case R.id.tab4:
                        position = 3;
                        break;
                }
                setTabSelected(position);
            }
        }
    }
}
