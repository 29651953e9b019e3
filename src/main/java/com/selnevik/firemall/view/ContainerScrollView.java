/*
 * Two-page vertical pager: a ScrollView whose single LinearLayout holds a TopScrollView and a
 * BottomScrollView, each sized to one usable screen height, snapping between scroll offsets 0 and
 * mScreenHeight. dispatchTouchEvent records where each gesture starts. onInterceptTouchEvent takes
 * a vertical drag only at the current inner page's edge: the top page scrolled to its bottom and
 * dragged up, or the bottom page at its top and dragged down. onTouchEvent decides on release
 * whether to snap to the other page. pageChanged flips ispageOne, toggles the enclosing
 * CustomViewPager's touch and notifies the listener; openMenu, closeMenu and toggleMenu drive the
 * same paths in code.
 */
package com.selnevik.firemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.widget.CustomViewPager;

public class ContainerScrollView extends ScrollView {

    private OnPageToggleListener listener;
    private int startX;
    private int startY;
    private int mTouchSlop;
    /**
     * Cleared at each ACTION_DOWN; a move that is not a clear vertical drag resets it to false.
     */
    public boolean intercept;
    /**
     * Guards the one-time child lookup and page sizing in onMeasure.
     */
    private boolean isSetted = false;
    private TopScrollView wrapperMenu;
    private BottomScrollView wrapperContent;
    /**
     * True while the top page (scroll offset 0) is current; only pageChanged changes it.
     */
    private boolean ispageOne = true;
    // 屏幕的高
    private int mScreenHeight;

    public ContainerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Minimum travel before a drag can count as vertical in onInterceptTouchEvent.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 得到屏幕高
        mScreenHeight = ScreenUtils.getScreenHeight(context) - Dip2PxUtils.dip2px(context, 48f) * 2 - ScreenUtils.getStatusHeight(context);
    }

    public ContainerScrollView(Context context,
                               AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerScrollView(Context context) {
        this(context, null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isSetted) {
            // Runs on the first measure only. Child 0 must be a LinearLayout whose children 0 and
            // 1 are the TopScrollView and BottomScrollView, or the casts fail. Heights are set
            // before super.onMeasure so this same pass uses them.
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            wrapperMenu = (TopScrollView) wrapper.getChildAt(0);
            wrapperContent = (BottomScrollView) wrapper.getChildAt(1);
            wrapperMenu.getLayoutParams().height = mScreenHeight;
            wrapperContent.getLayoutParams().height = mScreenHeight;
            isSetted = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Any layout change restores the offset of the current page. ispageOne is not changed here.
            this.scrollTo(0, ispageOne ? 0 : mScreenHeight);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw start coordinates are shared with onInterceptTouchEvent, and intercept is
                // reset so each gesture is judged afresh.
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                intercept = false;
            }
            break;
            case MotionEvent.ACTION_UP: {
                startX = 0;
                startY = 0;
            }
            break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int endX = (int) ev.getRawX();
        int endY = (int) ev.getRawY();
        int disX = Math.abs(endX - startX);
        // disY keeps its sign: negative when the finger moved up, positive when it moved down.
        int disY = (endY - startY);
        if (ispageOne && ev.getAction() == MotionEvent.ACTION_MOVE) {

            // A vertical drag needs more than mTouchSlop of travel and more vertical than
            // horizontal distance. With a slop of 24, a move of 10 across and 40 up qualifies, and
            // on page one it is taken only when the top page reports isToBottom.
            if (Math.abs(disY) > mTouchSlop
                    && Math.abs(disY) > disX) {
                if (disY < 0 && wrapperMenu.isToBottom) {
                    intercept = true;
                }
            } else {
                intercept = false;
            }
            // 横向移动超过阈值时，允许外层容器拦截左右滑动
            if (disX > mTouchSlop) {
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
            }
            return intercept;
        } else if (!ispageOne && ev.getAction() == MotionEvent.ACTION_MOVE) {

            if (Math.abs(disY) > mTouchSlop
                    && Math.abs(disY) > disX) {
                // On page two a downward drag is taken only while the bottom page is scrolled to
                // its top.
                if (disY > 0 && wrapperContent.isTop) {
                    intercept = true;
                }
            } else {
                intercept = false;
            }
            // 横向移动超过阈值时，允许外层容器拦截左右滑动
            if (disX > mTouchSlop) {
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
            }
            return intercept;
        }
        // Non-move events fall through to ScrollView's own interception.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean flag = false;
        switch (action) {
            case MotionEvent.ACTION_UP:
                int scrollY = getScrollY();
                // creteria is a sixth of the page height. With a 1560 px page it is 260, so from
                // page one a release past 260 px goes to page two. From page two, a release at
                // scrollY 1300 or less (260 px or more back) returns to page one.
                int creteria = this.mScreenHeight / 6;
                // 第一页
                if (ispageOne) {// 第一页
                    if (scrollY <= creteria) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(0, mScreenHeight);
                        this.setFocusable(false);
                        // pageChanged takes the page being left, so passing true here makes page
                        // two current.
                        pageChanged(ispageOne);
                    }
                } else {// 第二页
                    int scrollpadding = this.mScreenHeight - scrollY;
                    if (scrollpadding >= creteria) {
                        smoothScrollTo(0, 0);
                        pageChanged(ispageOne);
                    } else {
                        smoothScrollTo(0, mScreenHeight);
                    }
                }
                // ScrollView does not see the release, so no fling competes with smoothScrollTo.
                flag = true;
                break;
            default:
                flag = super.onTouchEvent(ev);
                break;
        }
        return flag;
    }


    /**
     * Takes the page being left. ispageOne always flips; the pager and listener are updated only
     * when a listener is set. The ancestor five levels up must then be a CustomViewPager. Its
     * swiping is turned off while page two is shown.
     */
    public void pageChanged(boolean ispageOne2) {
        this.ispageOne = !ispageOne2;
        if (listener != null) {
            CustomViewPager parent = (CustomViewPager) this.getParent()
                    .getParent().getParent().getParent().getParent();
            parent.setTouchEnable(ispageOne2 ? false : true);
            listener.onPageChange(this.ispageOne);
        }
    }

    public void setOnPageToggleListener(OnPageToggleListener listener) {
        this.listener = listener;
    }


    public void closeMenu() {
        // Programmatic paging goes through pageChanged as a swipe does, so the listener is told
        // and CustomViewPager touch follows the page.
        if (!ispageOne) {
            smoothScrollTo(0, 0);
            pageChanged(ispageOne);
        }
    }

    /**
     * Acts only on page one and does nothing otherwise.
     */
    public void openMenu() {
        if (ispageOne) {
            smoothScrollTo(0, mScreenHeight);
            pageChanged(ispageOne);
        }
    }

    public void toggleMenu() {
        if (ispageOne) {
            openMenu();
        } else {
            closeMenu();
        }
    }


    /**
     * onPageChange receives the new ispageOne value, true when the top page is current.
     */
    public interface OnPageToggleListener {
        public void onPageChange(boolean ispageOne);
    }
}
