/*
 * Opens the device's default camera through the deprecated android.hardware.Camera API, behind the
 * OpenCameraInterface abstraction.
 */
package com.selnevik.firemall.utils.qr.camera.open;

import android.hardware.Camera;

/**
 * Default OpenCameraInterface implementation.
 */

final class DefaultOpenCameraInterface implements OpenCameraInterface {
  @Override
  @SuppressWarnings("deprecation")
  public Camera open() {
    return Camera.open();
  }
}
