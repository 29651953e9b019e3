/*
 * A FrameLayout that inflates an empty-state layout and fills its image and text from the
 * empty_warn styleable attributes. The constructor must read those attributes before init runs,
 * since init uses them to decide what to show.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;

public class EmptyWarnView extends FrameLayout {
    private Drawable drawable_src;
    private CharSequence text_des;
    private ImageView iv_empty;
    private TextView tv_empty;

    public EmptyWarnView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmptyWarnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.empty_warn);
        // Indexes 0 and 1 are positions within R.styleable.empty_warn, and getDrawable gives null
        // when the attribute is unset.
        drawable_src = typedArray.getDrawable(0);
        text_des = typedArray.getText(1);
        typedArray.recycle();
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_empty_order,this);
        iv_empty = (ImageView)findViewById(R.id.iv_empty);
        tv_empty = (TextView)findViewById(R.id.tv_empty);
        // With no drawable, the image is set to GONE so it takes no space in the layout.
        if (drawable_src ==null){
            iv_empty.setVisibility(GONE);
        }else{
            iv_empty.setImageDrawable(drawable_src);
        }
        tv_empty.setText(text_des);
    }
}
