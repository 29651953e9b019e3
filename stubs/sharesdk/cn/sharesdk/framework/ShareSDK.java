// Stand-in for ShareSDK (cn.sharesdk), a third-party share/sign-in service not served by any registry.
// It only lets the app's code run: no WeChat/QQ/Weibo client bridge exists here.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
