// Stand-in for the device camera, for hosts that have none (a test machine, where CameraX binds to no camera):
// a frame source that TSCameraView.frameSource takes in place of the camera; each picture is one still frame
// of the camera view's size in a plain colour.
package com.obridex.identityverification.ui.customviews.preview.camera

import android.graphics.Bitmap
import android.graphics.Color

internal class TSStillFrameSource(private val color: Int = Color.GRAY) : TSCameraView.FrameSource {
    var framesTaken = 0
        private set

    override fun takeFrame(view: TSCameraView<*>, onFrame: (Bitmap) -> Unit, onFailed: (Throwable) -> Unit) {
        framesTaken++
        onFrame(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
    }
}
