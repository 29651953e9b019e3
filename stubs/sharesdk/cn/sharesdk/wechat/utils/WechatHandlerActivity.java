// Stand-in for ShareSDK (cn.sharesdk): the activity WeChat calls back after a share or sign-in.
// No WeChat client bridge exists here, so there is nothing to hand on and it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
