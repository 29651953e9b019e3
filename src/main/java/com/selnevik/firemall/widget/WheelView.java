/*
 * A vertical picker that shows 2*offset+1 rows of equal height. It pads the list with offset blank
 * rows above and below so that every item can sit in the middle row, and it styles whichever row
 * is centred. When a touch ends, a task polls the scroll position every 50 ms until it stops
 * changing, then snaps to the nearest item and reports it to the listener. A scroll of
 * index*itemHeight puts item index in the centre, and this relation ties setSeletion, refreshItems
 * and the snapping task together.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下各留 offset 个空行，停止滚动后对齐到最近的一项并回调
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * 40 dp in pixels, fixed at construction; every row and the view's height are multiples of it.
     */
    private final int itemHeight;
    /**
     * Blank rows on each side; setItems and onMeasure read it, so set it before setItems.
     */
    private int offset = 1;
    private int selectedIndex;
    private float normalSize = 14, selectSize = 18;
    private int normalColor = 0xff999999, selectColor = 0xff333333;
    private OnWheelViewListener onWheelViewListener;
    private int lastScrollY;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The wheel is still moving, for example in a fling after the finger lifts, so the
            // task checks again in 50 ms.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Nearest item to the scroll position; e.g. itemHeight 80 and y 130 give 1.625,
            // rounded to 2, then a smooth scroll to 160. The clamp keeps the index in range; with
            // no items it yields 0 and the callback is skipped.
            int index = Math.round(y / (float) itemHeight);
            index = Math.max(0, Math.min(index, items.size() - 1));
            smoothScrollTo(0, index * itemHeight);
            selectedIndex = index;
            if (onWheelViewListener != null && !items.isEmpty()) {
                // Fires each time the wheel settles, even if the item is unchanged.
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextSize(int normalSize, int selectSize) {
        this.normalSize = normalSize;
        this.selectSize = selectSize;
        refreshItems();
    }

    public void setTextColor(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        refreshItems();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // Blank rows before and after the items let the first and last items reach the centre row.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // Back at scroll 0, the first item is the one in the centre.
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshItems();
        // The new rows need a layout pass before the scroll range covers them.
        requestLayout();
    }

    public void setSeletion(final int position) {
        // refreshItems here still sees the old scroll position; the styles catch up through
        // onScrollChanged once the posted scroll runs.
        selectedIndex = position;
        refreshItems();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private TextView createView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    private void refreshItems() {
        // Child index among all rows, blank rows included: the scrolled row count plus offset;
        // e.g. scrollY 160, itemHeight 80 and offset 1 give child 3, which shows items.get(2).
        int center = Math.round(getScrollY() / (float) itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            boolean selected = i == center;
            tv.setTextColor(selected ? selectColor : normalColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : normalSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits exactly the visible rows; e.g. offset 1 shows 3 rows, 120 dp.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Restyles on every scroll step so the highlight moves as rows pass the centre.
        refreshItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // -1 never equals a ScrollView scroll position, so the first poll always waits one
            // more round rather than snapping in mid-fling.
            lastScrollY = -1;
            // Drops any pending poll so only one runs per release.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
