/*
 * An ImageView subclass with no added behaviour; both constructors only pass their arguments
 * through.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 二维码弹窗里的图片控件（普通 ImageView）
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
