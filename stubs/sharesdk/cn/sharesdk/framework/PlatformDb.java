// Stand-in for ShareSDK (cn.sharesdk): the signed-in account of a platform; empty, since no sign-in can happen here.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
