/*
 * Holds the app-wide constants: result codes, Intent or preference key strings, storage paths and
 * URL type codes. It also holds some mutable static fields that act as global state shared between
 * screens, such as the charge and shop flags, the current order id, the URL bean and the cookie
 * list.
 */
package com.selnevik.firemall.utils;

import android.os.Environment;

import com.selnevik.firemall.bean.AllUrlBean;

import java.util.List;

import okhttp3.Cookie;

public class ConstantValues {
    /**
     * SUCCESS has the value 1, which is the same status value that the other classes here compare
     * against.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int ERROR = 3;
    public static final int CANCEL = 4;
    public static final int LOADING = 5;
    public static final String ID = "id";
    public static final String REGISTER2 = "user_register";
    public static final String SETTING_PASSWORD2 = "setting_password2";
    public static final String LOGIN = "login";
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String USER_PWD = "USER_PWD";
    public static final String FIND_PWD_SENDCODE2 = "find_pwd_sendcode";
    public static final String REGISTER_SENDCODE2 = "user_register_sendcode";
    public static final String VERIFY_CODE2 = "verify_code";
    public static final String POSITION = "POSITION";
    public static final String TYPE = "TYPE";
    public static final String CART_CACHE = "CART_CACHE";
    public static final String TO_MAIN = "TO_MAIN";
    public static final String GROUP_POSITION = "GROUP_POSITION";
    public static final String IMG_URL = "IMG_URL";
    public static final String TO_REFRESH_CART = "ifRefreshCart";
    public static final String QR_URL = "QR_URL";
    /**
     * Not final: a mutable global that starts as null and stays so until some code assigns it.
     */
    public static String ORDER_ID;
    public static final String JUST_SHOW = "JUST_SHOW";
    public static final String USER_ID = "user_id";
    public static final String MEM_ID = "mem_id";
    public static final String CAT_ID = "cat_id";
    public static final String TITLE = "title";

    /**
     * Computed once, when the class is first loaded, from the external storage directory at that
     * moment.
     */
    public static final String UNIITOWN_CATCH
            = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uniitown_catch";
    /**
     * The file CheckErrorUtils reads and deletes when uploading a crash log.
     */
    public static final String UNIITOWN_CATCH_ERROR = UNIITOWN_CATCH + "/errorlog";

    public static final String URL = "url";
    public static final int QUEST_URL = 1;
    public static final int OPENSHOP_URL = 2;
    public static final int ABOUT_URL = 3;
    public static final int AGREE_URL = 4; //协议
    /**
     * Mutable flags shared through static state, so every reader sees the last value written
     * anywhere in the process.
     */
    public static boolean IS_CHARGE = false;
    public static final String URL_TYPE = "URL_TYPE";
    public static final String YONGJIN = "YONGJIN";
    public static final String MONEY = "MONEY";

    public static final String NUM = "NUM";
    public static final String CODE = "CODE";
    public static final String NAME = "NAME";
    public static final String INFO = "INFO";
    public static boolean IS_BUY_SHOP_BOOLEAN = false; //是否开通了店铺
    public static boolean OPENSHOP_BUY_SUCCES = false; // 购买开店成功
    /**
     * These two fields start as null until assigned.
     */
    public static AllUrlBean sAllUrlBean;
    public static List<Cookie> cookies;
}
