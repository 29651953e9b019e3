package com.selnevik.firemall.utils.filterlib.filters;

import android.graphics.Bitmap;

/**
 * Applies a 3x3 convolution kernel (row by row, centre weight at index 4) to the pixels of a
 * Bitmap. Edge pixels reuse the nearest pixel inside the image; alpha is kept.
 */
public class GPUImage3x3ConvolutionFilter {
    private float[] mConvolutionKernel = new float[] {
            0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f
    };
    private boolean mInitialized;

    public GPUImage3x3ConvolutionFilter() {
    }

    /**
     * Runs once before the first filtering; subclasses set their kernel here.
     */
    public void onInit() {
        mInitialized = true;
    }

    public void setConvolutionKernel(final float[] convolutionKernel) {
        mConvolutionKernel = convolutionKernel;
    }

    /**
     * Returns a new ARGB_8888 bitmap with the kernel applied to the source.
     */
    public Bitmap apply(Bitmap source) {
        if (!mInitialized) {
            onInit();
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        float[] k = mConvolutionKernel;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = -1; j <= 1; j++) {
                    int yy = Math.min(h - 1, Math.max(0, y + j));
                    for (int i = -1; i <= 1; i++) {
                        int xx = Math.min(w - 1, Math.max(0, x + i));
                        int c = in[yy * w + xx];
                        float weight = k[(j + 1) * 3 + (i + 1)];
                        r += ((c >> 16) & 0xff) * weight;
                        g += ((c >> 8) & 0xff) * weight;
                        b += (c & 0xff) * weight;
                    }
                }
                int a = in[y * w + x] & 0xff000000;
                out[y * w + x] = a | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
