/*
 * Base class for views that run network requests. The constructor builds a RequestUtil bound to a
 * Handler and a RequestBean carrying the stored member id. The Handler routes each reply by its
 * what code to onSuccess, onFailed or onError, which subclasses implement.
 */
package com.selnevik.firemall.view;

import android.os.Handler;
import android.os.Message;

import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.http.RequestUtil;
import com.selnevik.firemall.utils.SPUtil;

public abstract class BaseView {
    protected RequestUtil request = null;
    // 请求的基本参数
    protected RequestBean requestBean = null;
    /**
     * Read once when the view is built, with an empty default when no id is stored.
     */
    protected String memId = SPUtil.getString(MyApplication.getContext(), "mem_id",
            "");

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int ERROR = 3;

    public BaseView() {
        // Field initializers, including handlerForNet below, run before this body, so the handler
        // passed here is already built.
        request = new RequestUtil(handlerForNet);
        requestBean = new RequestBean();
        this.requestBean.memId = memId;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this view, so
     * callbacks run on that thread, which must have a Looper.
     */
    private Handler handlerForNet = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // SUCCESS messages must carry a Result in obj; unknown what values are
                    // ignored.
                    Result result = (Result) msg.obj;
                    onSuccess(result);
                    break;
                case FAILED:
                    onFailed();
                    break;
                case ERROR:
                    onError();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 请求成功后会调用这个方法，在这个方法中处理拿到的数据即可
     *
     * @param result
     */
    public abstract void onSuccess(Result result);

    /**
     * 请求失败调用此方法
     */
    public abstract void onFailed();

    /**
     * 请求出错的时候会调用此方法
     */
    public abstract void onError();
}
