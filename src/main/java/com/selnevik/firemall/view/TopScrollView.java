/*
 * A ScrollView that negotiates touch handling with two of its ancestors so it can sit inside other
 * scrolling containers. While a finger is down it blocks its grandparent from intercepting. It
 * lets the great-grandparent intercept when a drag is mostly horizontal, and lets the grandparent
 * intercept when the finger moves up while the content is at its bottom. onScrollChanged records
 * the scroll offset t, which the bottom test in onTouchEvent reads. The view must be nested at
 * least three parents deep for these getParent chains.
 */
package com.selnevik.firemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.ScreenUtils;

public class TopScrollView extends ScrollView {
    /**
     * 刚按下时候的点
     */
    private int startX;
    private int startY;

    private int startX2;
    private int startY2;
    /**
     * Holds Y at the last ACTION_DOWN in the view's own coordinates, so each move compares against
     * the down point and not against the previous move.
     */
    public float oldY;
    /**
     * Set only in onScrollChanged. It is true when exactly mScreenHeight pixels of content remain
     * from the current scroll offset to the end of the child.
     */
    public boolean isToBottom;
    /**
     * 系统认定的最小滑动距离
     */
    private int mSlop;

    /**
     * 可见区域的高度,当前滚动位置
     */
    private int mScreenHeight, t;


    public TopScrollView(Context context) {
        this(context, null);
    }

    public TopScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopScrollView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Treats the visible height as the screen minus two 48 dp bars and the status bar. For
        // example, a 1920 px screen where 48 dp is 144 px and the status bar is 72 px gives 1920 −
        // 288 − 72 = 1560.
        mScreenHeight = ScreenUtils.getScreenHeight(context) - Dip2PxUtils.dip2px(context, 48) * 2 - ScreenUtils.getStatusHeight(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        // Tells the great-grandparent not to intercept each time this runs, before ScrollView
        // makes its own intercept decision.
        getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN://手指按下
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                // Each gesture starts by blocking the grandparent from intercepting; later moves
                // may release it.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:


                int curX2 = (int) ev.getRawX();
                int curY2 = (int) ev.getRawY();
                // Distances are measured in screen coordinates from the down point, so a drag of
                // 40 px across and 10 px down counts as horizontal.
                int disX2 = Math.abs(curX2 - startX);
                int disY2 = Math.abs(curY2 - startY);
                /**
                 * 相比于纵向滑动，判断用户的这次滑动是否是横向滑动
                 */
                boolean hasHorizontalMove2 = (disX2 > disY2);
                /**
                 * 如果是横向滑动，允许上层ViewGroup拦截事件
                 */
                if (hasHorizontalMove2) {
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                float Y = ev.getY();
                float Ys = Y - oldY;
                //子view的高度
                int childHeight = getChildAt(0).getMeasuredHeight();
                //当内容底部与移动截至的差值
                int padding = childHeight - t;
                if (Ys < 0 && padding == mScreenHeight) {//判断滑动为上滑
                    // An upward drag while the end of the content is shown is handed to the
                    // grandparent.
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP://手指松开
            case MotionEvent.ACTION_CANCEL:
                startX = 0;
                startY = 0;
                // Restores the block on the grandparent at gesture end, while the
                // great-grandparent keeps whatever the last move set until the next intercept
                // call.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Stores the offset for onTouchEvent before the base class is notified.
        this.t = t;
        //子view的高度
        int childHeight = getChildAt(0).getMeasuredHeight();
        //当内容底部与移动截至的差值
        int padding = childHeight - t;
        if (padding == mScreenHeight) {
            isToBottom = true;
        } else {
            isToBottom = false;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
