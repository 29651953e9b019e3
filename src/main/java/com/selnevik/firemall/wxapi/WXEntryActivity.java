/*
 * Hands WeChat SDK callbacks to the inherited WechatHandlerActivity behaviour.
 */
package com.selnevik.firemall.wxapi;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

}
