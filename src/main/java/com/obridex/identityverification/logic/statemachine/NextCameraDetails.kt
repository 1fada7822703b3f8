/*
 * Holds a VerifyState together with a CameraImageTypes value as one immutable pair.
 */
package com.obridex.identityverification.logic.statemachine

import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes

data class NextCameraDetails(val state:VerifyState, val cameraImageType: CameraImageTypes)
