/*
 * Lays out its children over its own height plus the first child's height, then scrolls its own
 * content between 0 and that head height. It intercepts a vertical drag past the touch slop when
 * the drag moves up while the head still shows. It also intercepts a drag that moves down while
 * scrolled, but only if the helper's view is at its top. After interception, onTouchEvent scrolls
 * by each finger step. Callers keep the helper's container current so that pulling down scrolls
 * the content first.
 */
package com.selnevik.firemall.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直布局：第一个子 View 是头部，上滑时先把头部滑出去，其余子 View 占满一屏；
 * 头部收起后滑动交给内容，内容回到顶部后下滑再把头部拉回来。
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    /**
     * Head height from the last measure, which is the most the layout can scroll.
     */
    private int maxY;
    private float downY;
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            // The head is measured without a height limit, so maxY is its full natural height.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = head.getMeasuredHeight();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 子 View 按 高度+头部 排开，自身仍只占给定的高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        // The visible size stays the parent's height; e.g. a given height of 1000 and a head of
        // 300 lay the children out over 1300, and scrolling by up to 300 brings the bottom into
        // view.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so that the layout's own scrolling does not shift the
                // readings.
                downY = lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                if (Math.abs(y - downY) > touchSlop) {
                    boolean up = y < downY;
                    // Downward drags go to the layout only once the inner content cannot scroll
                    // further up; otherwise the child keeps them.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && helper.isTop())) {
                        lastY = y;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                // A finger moving up makes lastY - y positive, which scrolls the content up;
                // View.scrollBy goes through the scrollTo below, which clamps the result.
                scrollBy(0, (int) (lastY - y));
                lastY = y;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Keeps the scroll within 0..maxY.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }
}
