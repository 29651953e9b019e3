package com.selnevik.firemall.utils.filterlib.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the IF* photo filters: holds the fragment shader and, in order, the drawable ids of the
 * lookup textures the shader samples as inputImageTexture2, 3, ...
 */
public class IFImageFilter {
    protected final Context mContext;
    protected final String mFragmentShader;
    protected final List<Integer> mInputTextures = new ArrayList<>();

    public IFImageFilter(Context context, String fragmentShader) {
        mContext = context;
        mFragmentShader = fragmentShader;
    }

    public void addInputTexture(int resId) {
        mInputTextures.add(resId);
    }
}
