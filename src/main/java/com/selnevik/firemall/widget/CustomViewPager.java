/*
 * A ViewPager that ignores all touch input while touchEnable is false, both when intercepting and
 * when handling events.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off.
 */
public class CustomViewPager extends ViewPager {

    private boolean touchEnable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets touches pass to child views and keeps the pager from starting a
        // drag. The flag is read on each event, so it can change in the middle of a gesture.
        return touchEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchEnable && super.onTouchEvent(ev);
    }
}
