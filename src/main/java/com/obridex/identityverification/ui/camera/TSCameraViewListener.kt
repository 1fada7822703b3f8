/*
 * Callback contract through which the camera view returns a captured bitmap with its provider
 * response time, or the capture failure.
 */
package com.obridex.identityverification.ui.camera

import android.graphics.Bitmap

internal interface TSCameraViewListener {

	fun onTakePhotoClicked(imageBitmap: Bitmap, cameraProviderResponseTime: Long)

	fun onTakePhotoCapturedFailed(t: Throwable)
}
