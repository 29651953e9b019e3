/*
 * Hosts the shop section as a tab bar over a fragment container. Tab 0 leaves for MainActivity,
 * and tabs 1 to 4 map to cached fragments. initTab tags each tab with its index and gives all of
 * them one listener, which recolours the chosen and previous tabs and then calls handleFrag.
 * handleFrag hides the previous fragment, shows or adds the new one, and records the index in
 * mLastTab. onCreate must run initTab and initFrag before handleFrag(1), because that call reads
 * mFragCahe, and later clicks read mTabs.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.fragment.BaseFragment;
import com.selnevik.firemall.fragment.HelpCenterFragment;
import com.selnevik.firemall.fragment.MyFortuneFragment;
import com.selnevik.firemall.fragment.MyShopFragment;
import com.selnevik.firemall.fragment.OpenShopIndexFragment;

public class OpenShopActivity extends BaseActivity {

    /**
     * -1 means no fragment has been shown yet. After that it holds the index of the fragment on
     * display, which both the tab painter and handleFrag read.
     */
    private int mLastTab = -1;
    /**
     * Both icon arrays are indexed by tab position, so their order must match the children of
     * R.id.tabs.
     */
    private int[] mUnselectIcons = new int[]{R.drawable.ic_home_unselect, R.drawable.ic_open_shop, R.drawable.open_shop_icon, R.drawable.ic_fortune, R.drawable.ic_help};
    private int[] mSelectIcons = new int[]{R.drawable.ic_home, R.drawable.ic_open_shop_selecte, R.drawable.open_shop_checked_icon, R.drawable.ic_fortune_selected, R.drawable.ic_help_selected};
    private ViewGroup mTabs;
    private SparseArray<BaseFragment> mFragCahe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_shop);
        initTab();
        initFrag();
        // Shows the first fragment without repainting tab 1. It sets mLastTab to 1, so a later tap
        // on tab 1 returns early.
        handleFrag(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to 1, and the value must name an existing tab child. performClick runs the
        // shared listener, so a position equal to mLastTab does nothing and 0 starts MainActivity.
        int position = intent.getIntExtra("POSITION", 1);
        mTabs.getChildAt(position).performClick();
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onError() {
    }

    private void initTab() {
        mTabs = (ViewGroup) findViewById(R.id.tabs);
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer set in the loop below, unboxed here.
                int position = (int) v.getTag();
                if (position == mLastTab) {
                    return;
                }
                // Tab 0 leaves for MainActivity without repainting the tabs or calling handleFrag, so
                // mLastTab still refers to the fragment on display.
                if (position == 0) {
                    startActivity(new Intent(OpenShopActivity.this, MainActivity.class));
                    return;
                }
                // Each tab is a ViewGroup whose child 0 is the icon and child 1 the label.
                ViewGroup tab = (ViewGroup) mTabs.getChildAt(position);
                ImageView iv = (ImageView) tab.getChildAt(0);
                iv.setImageResource(mSelectIcons[position]);
                TextView tv = (TextView) tab.getChildAt(1);
                tv.setTextColor(getResources().getColor(R.color.shop_main_color));
                if (mLastTab > -1) {
                    ViewGroup lastTab = (ViewGroup) mTabs.getChildAt(mLastTab);
                    ImageView iv2 = (ImageView) lastTab.getChildAt(0);
                    iv2.setImageResource(mUnselectIcons[mLastTab]);
                    TextView tv2 = (TextView) lastTab.getChildAt(1);
                    tv2.setTextColor(getResources().getColor(R.color.textcolor4));
                }
                handleFrag(position);

            }
        };

        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) mTabs.getChildAt(i);
            child.setOnClickListener(tabClickListener);
            child.setTag(i);
        }
    }


    /**
     * Leaves outState empty and does not call super, so no fragment state is saved here. onCreate
     * rebuilds the fragments through initFrag.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * @param position 切换对应的position的fragment
     */
    private void handleFrag(int position) {
        // Each switch runs as separate commits: one hides the old fragment, one shows or adds the
        // new one.
        if (mLastTab > -1) {//隐藏上次的
            BaseFragment lastFrag = mFragCahe.get(mLastTab);
            getSupportFragmentManager().beginTransaction().hide(lastFrag).commit();
        }
        BaseFragment frag = mFragCahe.get(position);
        // A fragment is added to R.id.fr_container only on its first visit. Later visits just show
        // it, so its views stay alive while it is hidden.
        if (frag.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(frag).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_container, frag).show(frag).commit();
        }
        mLastTab = position;
    }

    private void initFrag() {
        // Keys 1 to 4 match tab positions. There is no key 0 because tab 0 opens MainActivity
        // instead.
        mFragCahe = new SparseArray<>();
        MyShopFragment frag = new MyShopFragment();
        // "立即去开店" and the open-shop banner switch to the open-shop tab.
        frag.setExtra(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabs.getChildAt(1).performClick();
            }
        });
        mFragCahe.put(1, new OpenShopIndexFragment());
        mFragCahe.put(2, frag);
        mFragCahe.put(3, new MyFortuneFragment());
        mFragCahe.put(4, new HelpCenterFragment());
    }
}
