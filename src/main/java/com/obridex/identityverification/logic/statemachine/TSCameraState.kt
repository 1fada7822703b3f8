/*
 * Implemented by types that can report a CameraImageTypes value on request.
 */
package com.obridex.identityverification.logic.statemachine

import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes

interface TSCameraState {
    fun getCameraImageType(): CameraImageTypes
}
