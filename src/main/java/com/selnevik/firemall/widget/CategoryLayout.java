/*
 * Lays out children in rows. onMeasure and onLayout share one wrapping rule: a child starts a new
 * row when the current row already holds something and the child would pass the usable width. Gaps
 * of 10 dp separate children and rows, and GONE children are skipped in both passes. RadioButton
 * children get one shared listener that keeps at most one of them checked.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Flow layout for chips: children are placed left to right and wrap onto a new line when the
 * row is full. RadioButton children act as one group: checking one unchecks the others.
 */
public class CategoryLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    private CompoundButton.OnCheckedChangeListener groupListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the others calls this listener again with false, and returning early
            // stops that from recursing.
            if (!isChecked) {
                return;
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != buttonView && child instanceof RadioButton) {
                    ((RadioButton) child).setChecked(false);
                }
            }
        }
    };

    public CategoryLayout(Context context) {
        this(context, null);
    }

    public CategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is 10 dp converted with the screen density, e.g. 30 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (10 * density);
        verticalSpacing = (int) (10 * density);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // This replaces any checked-change listener the RadioButton already had.
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(groupListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // lineWidth already includes a trailing gap, so the test covers row, gap and child.
            // Example: usable width 300, gap 10, three 100-px children. After two children
            // lineWidth is 220, and 220+100 > 300, so the third starts row two. The lineWidth > 0
            // test puts a child wider than the row on its own line instead of adding an empty row.
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                height += lineHeight + verticalSpacing;
                // The trailing gap is dropped when recording the widest row: 220 - 10 = 210 in the
                // example.
                usedWidth = Math.max(usedWidth, lineWidth - horizontalSpacing);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw + horizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth - horizontalSpacing);
        // EXACTLY keeps the given width. AT_MOST uses the widest row plus padding, capped at the
        // given size, and UNSPECIFIED uses the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same wrap test as onMeasure, measured in absolute x from the left padding to the
            // right padding edge.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
