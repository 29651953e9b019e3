/*
 * Service menu with three options. Each option opens ChooseHelpResonActivity with every extra this
 * screen was started with, plus a "type" string of "0", "1" or "2" for the first, second and third
 * option. The extras Bundle is read once in onCreate and reused by every tap, so each tap
 * overwrites "type" in it. If the screen was launched without extras, the options open nothing.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;

public class ChooseHelpActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in onCreate and cleared in onDestroy, so it holds the most recently created screen while
     * that screen lives and other classes can reach it.
     */
    public static ChooseHelpActivity instance ;
    /**
     * The launching intent's extras, or null when it had none; taps write "type" into this same
     * Bundle.
     */
    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_help);
        instance = this;
        extras = getIntent().getExtras();
        initTitle();
        initView();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if no newer screen has replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        // The title bar hides the left title and the more icon and shows the centered title
        // instead.
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("服务选择");
        findViewById(R.id.iv_more).setVisibility(View.GONE);
    }

    private void initView() {
        findViewById(R.id.ll1).setOnClickListener(this);
        findViewById(R.id.ll2).setOnClickListener(this);
        findViewById(R.id.ll3).setOnClickListener(this);
    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll1:
                if (extras!=null){
                    // The type codes follow option order: ll1 gives "0", ll2 gives "1" and ll3
                    // gives "2".
                    extras.putString("type","0");
                    Intent intent1 = new Intent(this,ChooseHelpResonActivity.class);
                    intent1.putExtras(extras);
                    startActivity(intent1);
                }
                break;
            case R.id.ll2:
                if (extras!=null){
                    extras.putString("type","1");
                    Intent intent2 = new Intent(this,ChooseHelpResonActivity.class);
                    intent2.putExtras(extras);
                    startActivity(intent2);
                }
                break;
            case R.id.ll3:
                if (extras!=null){
                    extras.putString("type","2");
                    Intent intent3 = new Intent(this,ChooseHelpResonActivity.class);
                    intent3.putExtras(extras);
                    startActivity(intent3);
                }
                break;
            case R.id.iv_left:
                // The back arrow closes only this screen; the screen it opens is started on top
                // and is not finished here.
                finish();
                break;
        }
    }
}
