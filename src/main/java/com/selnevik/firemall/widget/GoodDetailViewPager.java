/*
 * A ViewPager whose height is fixed at 0.69 times the value ScreenUtils.getScreenWidth returns,
 * ignoring what its parent offers; getDefHeight returns that height.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.selnevik.firemall.utils.ScreenUtils;

public class GoodDetailViewPager extends ViewPager {
    public GoodDetailViewPager(Context context) {
        this(context,null);
    }

    public GoodDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast truncates, so a width of 1080 gives 745.
        height = (int) (ScreenUtils.getScreenWidth(context)*0.69);
    }

    /**
     * The parent's height spec is replaced by an EXACTLY spec of the fixed height, which is then
     * copied into the layout params.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //将大小重新设定
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
        getLayoutParams().height = height;
    }
    private int height;

    public int getDefHeight(){
        return height;
    }
}
