/*
 * Draws one dot for each page of a bound ViewPager in a row centred in the view. The current
 * page's dot is filled white and the others are translucent grey. The indicator listens to the
 * pager itself, keeps the page index in currentPage, and forwards each pager callback to the
 * listener set through setOnPageChangeListener. The page count is read from the adapter on each
 * measure and draw, so notifyDataSetChanged only has to request a new layout and a redraw.
 */
package com.selnevik.firemall.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个点，当前页为实心
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 dp in pixels; dots are one diameter apart, so dot centres are 4 radii apart.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        paintFill.setColor(Color.WHITE);
        paintPage.setColor(Color.argb(0x88, 0x99, 0x99, 0x99));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width for count dots and count-1 gaps of 2 radii each, plus 1 pixel; e.g. radius 6 and 3
        // pages give 36 + 24 + 1 = 61 plus padding, and zero pages give the padding plus 1.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize respects an exact or at-most size from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        float total = count * 2 * radius + (count - 1) * 2 * radius;
        // Centre of the first dot: the row of width total centred in the content area, moved in by
        // one radius; e.g. content width 100 and total 60 give paddingLeft + 20 + radius.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    private int getCount() {
        // With no pager or no adapter there are no pages, so the view measures to its padding and
        // draws nothing.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again would add a second listener, so this returns early.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the previous pager before switching.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts on the pager's own page, not on zero.
        currentPage = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setCurrentItem needs the binding made on the line above.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Set here directly rather than left only to onPageSelected.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress is only passed on; the dots change only on page selection.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
