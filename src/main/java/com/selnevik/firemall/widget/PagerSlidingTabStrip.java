/*
 * Builds one TextView tab for each ViewPager page inside a horizontal LinearLayout, colours the
 * selected tab, and draws an underline that slides between tabs as the pager scrolls. Call
 * setViewPager before notifyDataSetChanged, because that method reads the pager's adapter.
 * setViewPager registers a page listener that records the current position and swipe offset.
 * onDraw uses them to place the underline, and scrollToChild uses them to keep the tab centred.
 * Tab colour follows pager.getCurrentItem, so it changes only on onPageSelected, while the
 * underline follows every scroll step.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;

/**
 * Scrollable row of page titles bound to a ViewPager. Tapping a title selects its page; the
 * current title is coloured and underlined, and the row scrolls to keep it in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Text size in sp, applied by updateTabStyles.
     */
    private int textSize = 14;
    private int textColor = 0xff333333;
    private int selectedColor;
    /**
     * Page on the left of a swipe, with currentPositionOffset as the fraction from 0 to 1 toward
     * the next page; both are read by onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int tabPadding;
    private int indicatorHeight;
    private Paint paint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // Lets onDraw run so the underline gets painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The only child of the scroll view; setFillViewport stretches it to at least the strip's
        // width.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // 12 dp and 2 dp converted to pixels; e.g. density 2 gives 24 px of tab padding and a 4 px
        // underline.
        tabPadding = (int) (12 * density);
        indicatorHeight = (int) (2 * density);
        selectedColor = getResources().getColor(R.color.shop_main_color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is read right away by notifyDataSetChanged at the end of this method.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The underline and the scroll follow the swipe continuously; tab colours wait for
                // onPageSelected.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0;
                updateTabStyles();
                scrollToChild(position, 0);
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs from the adapter now that the listener is attached.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from scratch, so call it after the adapter's page count or titles change;
     * it needs setViewPager first because it reads pager.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // A final copy of i, so each tab's click selects its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Starts the underline under the pager's page; currentPositionOffset keeps its previous
        // value.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // The highlight follows the pager's current item, not currentPosition; before a pager
            // is set, every tab gets textColor.
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectedColor : textColor);
        }
    }

    private void scrollToChild(int position, float offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // Centres the tab: its left edge, plus the offset share of its own width during a swipe,
        // minus half the free space beside it; e.g. left 300, width 100, strip 500 and offset 0
        // give 300 - 200 = 100, so the tab shows at 200..300. HorizontalScrollView clamps
        // out-of-range values such as negatives near the first tab.
        int newScrollX = child.getLeft() + (int) (offset * child.getWidth()) - (getWidth() - child.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is null when there are no tabs yet or the position lies past them.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // During a swipe both edges blend toward the next tab; e.g. offset 0.25, current tab
        // 0..100 and next tab 100..220 give 25..130.
        if (currentPositionOffset > 0f && next != null) {
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(selectedColor);
        int height = getHeight();
        // Inset by tabPadding on both sides so the underline spans the text, drawn as the bottom
        // indicatorHeight pixels of the strip.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, paint);
    }
}
