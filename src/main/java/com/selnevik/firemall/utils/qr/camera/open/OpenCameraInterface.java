package com.selnevik.firemall.utils.qr.camera.open;

import android.hardware.Camera;

/**
 * Abstracts the Camera.open() API so that alternatives for obtaining
 * a {@link Camera} object may be used.
 */
public interface OpenCameraInterface {
	/**
	 * @see Camera#open()
	 * @return newly-opened Camera
	 */
	public abstract Camera open();

}
