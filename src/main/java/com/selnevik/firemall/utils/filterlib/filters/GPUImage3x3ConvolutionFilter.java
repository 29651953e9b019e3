package com.selnevik.firemall.utils.filterlib.filters;

/**
 * Holds a 3x3 convolution kernel (row by row, centre weight at index 4).
 */
public class GPUImage3x3ConvolutionFilter {
    private float[] mConvolutionKernel = new float[] {
            0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f
    };

    public GPUImage3x3ConvolutionFilter() {
    }

    /**
     * Runs once before the first filtering; subclasses set their kernel here.
     */
    public void onInit() {
    }

    public void setConvolutionKernel(final float[] convolutionKernel) {
        mConvolutionKernel = convolutionKernel;
    }
}
