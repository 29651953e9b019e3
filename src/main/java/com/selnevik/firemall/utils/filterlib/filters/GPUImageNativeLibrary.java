/*
 * Loads the native gpuimage-library once, when the class initialises, and exposes its two
 * YUV-to-int-pixel converters; a load failure is only printed, not rethrown.
 */
package com.selnevik.firemall.utils.filterlib.filters;

public class GPUImageNativeLibrary {
    static {
        try {
            System.loadLibrary("gpuimage-library");
        } catch (Throwable e) {
        	System.out.println(e.toString());
        }
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

    public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);
}
