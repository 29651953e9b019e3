/*
 * ScrollView for the lower page of a two-page container that shares touch handling with its
 * ancestors. It records its scroll offset so ContainerScrollView can read isTop. On each gesture
 * it asks ancestors at fixed depths either to stay out or to take over. A horizontal drag releases
 * the ancestor four levels up. A downward drag while scrolled to the top releases the grandparent,
 * which in ContainerScrollView's layout is the container itself, so the container can flip back to
 * the first page.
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

public class BottomScrollView extends ScrollView {

    // 屏幕的高
    private int mScreenHeight;
    private int startX;
    private int startY;
    private int mTouchSlop;
    /**
     * Kept in step with the vertical scroll offset by onScrollChanged; ContainerScrollView reads
     * it to decide whether a downward drag returns to the first page.
     */
    public boolean isTop = true;
    /**
     * View-relative y at ACTION_DOWN, compared on each move to detect a downward drag.
     */
    public float oldY;
    /**
     * Last vertical scroll offset; zero or less counts as being at the top.
     */
    private int t;

    public BottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 得到屏幕高
        mScreenHeight = ScreenUtils.getScreenHeight(context) - Dip2PxUtils.dip2px(context, 48f) * 2 - ScreenUtils.getStatusHeight(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BottomScrollView(Context context) {
        this(context, null);
    }

    public BottomScrollView(Context context,
                            AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At interception time each event asks the ancestor three levels up to keep out, so
        // scrolling starts here; onTouchEvent later releases ancestors selectively.
        getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates are used for the direction test so this view's own
                // scrolling does not alter the distances.
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int endX = (int) ev.getRawX();
                int endY = (int) ev.getRawY();
                int disX = Math.abs(endX - startX);
                int disY = Math.abs(endY - startY);
                // Direction is chosen by the larger axis: a move of 30 px across and 10 px down
                // counts as horizontal, so the ancestor four levels up may intercept and this view
                // consumes the event without scrolling.
                boolean b = disX > disY;
                if (b) {
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                } else {
                    float Y = ev.getY();
                    // A positive Y - oldY means the finger moved down; together with t at or below
                    // 0, the container may take the gesture to change pages.
                    if ((Y - oldY) > 0 && (t == 0 || t < 0)) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // The start point is cleared and the grandparent is again kept out, so the next
                // gesture starts with this view in control.
                startX = 0;
                startY = 0;
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                startX = 0;
                startY = 0;
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The offset is stored for the move test, and isTop is derived from it for
        // ContainerScrollView.
        this.t = t;
        isTop = t == 0;
        super.onScrollChanged(l, t, oldl, oldt);
    }


}
