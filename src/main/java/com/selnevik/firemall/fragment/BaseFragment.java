/*
 * Base for the app's fragments: it owns the network plumbing and wraps each subclass's content in
 * a common layout. onAttach creates a RequestUtil bound to handlerForNet and a RequestBean
 * carrying the stored member id. onCreateView asks getFragmentView for content, adds an optional
 * title bar and a ContentViewGroup around it, then calls initView. onActivityCreated then calls
 * initNetAndData. Handler messages are routed to onSuccess or onError, and onDestroy stops the
 * RequestUtil.
 */
package com.selnevik.firemall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.http.RequestUtil;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.utils.ViewUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.scrollablelayout.ScrollableHelper;

public abstract class BaseFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    protected LinearLayout fragmentView;
    protected RequestUtil request;
    protected String memId;//用户ID
    protected RequestBean requestbean;//request_bean
    public ContentViewGroup stateView;
    protected FragmentActivity context;

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int ERROR = 3;

    /**
     * Handed to the RequestUtil made in onAttach; a SUCCESS message must carry a Result in obj or
     * the cast fails, while FAILED and ERROR both lead to onError.
     */
    protected Handler handlerForNet = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Result result = (Result) msg.obj;
                    onSuccess(result);
                    break;
                case FAILED:
                case ERROR:
                    onError();
                    break;
                default:
                    break;
            }
        }
    };

    protected abstract View getFragmentView();

    protected abstract void initView();

    protected abstract void initNetAndData();

    protected abstract void onSuccess(Result result);

    protected void onFailed() {

    }

    protected abstract void onError();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException;
        // subclasses use context for inflating views and finishing the screen.
        context = (FragmentActivity) activity;
        request = new RequestUtil(handlerForNet);
        requestbean = new RequestBean();
        memId = SPUtil.getString(context, "mem_id", "");
        // The member id is copied into the shared request bean, so every post a subclass makes
        // through request carries it without setting it again.
        requestbean.memId = memId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the wrapper exists, so a subclass cannot use fragmentView inside
        // getFragmentView; the returned view becomes the content of stateView.
        final View content = getFragmentView();

        fragmentView = (LinearLayout) View.inflate(context, R.layout.view_linearlayout, null);
        View title = View.inflate(getActivity(), R.layout.shop_title, null);
        // Subclasses override getTitleEnable to drop the title; when it is kept, its top padding
        // equals the status bar height so its contents sit below that bar.
        if (getTitleEnable()){
            title.setPadding(0, ScreenUtils.getStatusHeight(context), 0, 0);
            fragmentView.addView(title);
        }
        stateView = new ContentViewGroup(getActivity()) {
            @Override
            protected View getCusContentView() {
                return content;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fragmentView.addView(stateView, layoutParams);

        ViewUtils.removeParent(fragmentView);//请勿注释

        // initView runs only after fragmentView holds the title and content, so subclasses can
        // look up their views through it.
        initView();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public boolean getTitleEnable() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onCreateView and initView, so response handlers can rely on
        // views already found.
        initNetAndData();
    }

    @Override
    public void onDestroy() {
        // Pairs with onAttach: the RequestUtil created there is stopped once the fragment is
        // destroyed.
        request.stop();
        super.onDestroy();
    }

    /**
     * 获取显示的滑动View
     *
     * @return
     */
    @Override
    public View getScrollableView() {
        return null;
    }

    // 当上滑We悬浮时候刷新View
    public void onRefreshing() {

    }

    /**
     * 设置额外参数
     *
     * @param extra
     */
    public void setExtra(Object extra) {

    }
}
