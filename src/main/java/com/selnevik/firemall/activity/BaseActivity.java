/*
 * Wraps each subclass's layout under a shared title bar and a state container, and routes network
 * results back to subclass callbacks. onCreate builds a RequestUtil bound to the private handler.
 * Responses arriving with what equal to SUCCESS, FAILED or ERROR are turned into onSuccess,
 * onFailed or onError on the handler's thread. onCreate also reads the stored member id and
 * registers the activity with the application, and onDestroy unregisters it. Resume and pause are
 * forwarded to the analytics agent.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.http.RequestUtil;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.utils.StatusBarUtil;
import com.selnevik.firemall.utils.ViewUtils;
import com.selnevik.firemall.view.ContentViewGroup;

public abstract class BaseActivity extends FragmentActivity {

	//**************************中间content区域设置，数据加载的基类**************************************
	protected String memId;
	protected RequestUtil request;
	protected RequestBean requestBean;
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int ERROR = 3;
	/**
	 * Rebuilt on every setContentView call, and always wraps the view that was passed in.
	 */
	public ContentViewGroup stateView;//标题栏下方的内容容器

	/**
	 * Created during field initialisation on the thread constructing the activity, so its
	 * callbacks run there; a message whose what matches none of the three codes is ignored.
	 */
	private Handler handlerForNet = new Handler(){
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                {
                    //请求结果的封装
                    Result result = (Result) msg.obj;
                    onSuccess(result);
                    break;
                }
                case FAILED:
                    onFailed();
                    break;
                case ERROR:
                    onError();
                    break;
            }
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built right after super.onCreate, so subclasses can post requests as soon as their own
		// onCreate code runs.
		request = new RequestUtil(handlerForNet);
		requestBean = new RequestBean();
		memId = SPUtil.getString(this, "mem_id", "");
		MyApplication.getInstance().addAct(this);
	}

	/**
	 * 封装Activity 让所有的parent为null
	 *
	 */
	@Override
	public void setContentView(int layoutResID) {
        View contentView = View.inflate(this,layoutResID,null);
        // Inflating with no parent and delegating to the View overload gives both overloads the
        // same wrapping.
        setContentView(contentView);//这儿借用了setContentView(contentView)的方法
	}

	@Override
	public void setContentView(View view) {//container:content+titl+statebar
		// The resulting tree is a vertical LinearLayout holding the optional title and then
		// stateView, which fills the rest.
		LinearLayout contentView = new LinearLayout(this);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		int statusHeight;
		View title = View.inflate(this,R.layout.shop_title,null);
		boolean getTitleEnable = getTitleEnable();
		//titles
		if (getTitleEnable){
			// The title is padded by the status bar height so its content sits below the status
			// bar styled in initStatusBar.
			statusHeight = ScreenUtils.getStatusHeight(this);
			title.setPadding(0,statusHeight,0,0);
			contentView.addView(title);
		}

		// Called before the view is handed to the new container, because a view that still has a
		// parent cannot be added again.
		ViewUtils.removeParent(view);
		//container
		stateView = new ContentViewGroup(this) {
            @Override
            protected View getCusContentView() {
                return view;//此处的view是由此处参数传递而来
            }
		};
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.addView(stateView,layoutParams);

		super.setContentView(contentView);
		// Runs after the layout is installed; subclasses may override initStatusBar.
		initStatusBar();

	}


	@Override
	public void finish() {
		// Hides the keyboard before the window goes away.
		InputUtils.hideSoftKeyboard(this);
		super.finish();
	}



	public abstract void onSuccess(Result result);
	public abstract void onError();

	//**************************数据，网络加载设置**************************************
	public void onFailed() {
		onError();
	}
	public void initStatusBar() {

		StatusBarUtil.setStatusBarTranslucent(this,0xff,true);
	}
	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeAct(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Override to return false to leave out the title bar and its status bar padding.
	 */
	public boolean getTitleEnable(){
		return true;
	}
}
