package com.obridex.identityverification.ui.customviews.preview

import androidx.camera.core.CameraSelector

/**
 * The camera a preview opens: the back camera for documents, the user-facing one for selfies.
 */
internal enum class VerifyCameraSelector(val cameraSelector: CameraSelector) {
    Back(CameraSelector.DEFAULT_BACK_CAMERA),
    /**
     * A device without this camera fails to bind, which leaves the preview empty.
     */
    Selfie(CameraSelector.DEFAULT_FRONT_CAMERA)
}
