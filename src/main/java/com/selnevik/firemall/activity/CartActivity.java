package com.selnevik.firemall.activity;

import android.os.Bundle;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.fragment.MallCartFragment;

/**
 * 购物车: hosts the cart tab's fragment on its own screen (opened from the goods detail). The
 * fragment brings its own title bar, whose back button closes this screen.
 */
public class CartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_cart_container, new MallCartFragment()).commit();
        }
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
}
