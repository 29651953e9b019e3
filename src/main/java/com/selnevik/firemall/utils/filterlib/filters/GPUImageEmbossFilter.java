/*
 * Embosses by feeding a 3x3 convolution kernel scaled by an intensity; onInit reapplies the stored
 * intensity once the parent has initialised.
 */
package com.selnevik.firemall.utils.filterlib.filters;

/**
 * Transforms the image using an emboss effect.
 */
public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {

    private float mIntensity;

    public GPUImageEmbossFilter() {
        this(1.0f);
    }

    public GPUImageEmbossFilter(float intensity) {
        super();
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
        // The nine weights always sum to 1, so flat areas keep their brightness while diagonal
        // edges are lit or shaded. At intensity 1 the kernel is -2, -1, 0, -1, 1, 1, 0, 1, 2.
        setConvolutionKernel(new float[] {
                -2.0f * intensity, -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, 2.0f * intensity
        });
    }

    public float getIntensity() {
        return mIntensity;
    }
}
