/*
 * Chooses the next camera screen from a list of required image types and builds the matching
 * camera state. It also returns the type so callers can tell which capture comes next. Only the
 * list's first entry matters, and an empty list gives null.
 */
@file:JvmName("TSUIVerifyStateMachineKt")

package com.obridex.identityverification.logic.statemachine

import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.states.camera.TSBackCameraState
import com.obridex.identityverification.logic.states.camera.TSFrontCameraState
import com.obridex.identityverification.logic.states.camera.TSSelfieCameraState

fun List<CameraImageTypes>.getTheNextCameraState(
    cameraImageDetectionProvider: TSCameraImageDetectionProvider,
    firstTimeShownScreen: Boolean,
): NextCameraDetails? {
    // Every branch returns, so the loop never gets past the first element. For example, [Selfie,
    // DocumentFront] yields the selfie state.
    for (cameraImage in this) {
        when (cameraImage) {
            CameraImageTypes.DocumentBack -> {
                return NextCameraDetails(
                    state = TSBackCameraState(null, firstTimeShownScreen, cameraImageDetectionProvider = cameraImageDetectionProvider
                        ),
                    cameraImageType = CameraImageTypes.DocumentBack
                )
            }

            CameraImageTypes.DocumentFront -> {
                return NextCameraDetails(
                    state = TSFrontCameraState(
                        null, firstTimeShownScreen,
                        cameraImageDetectionProvider = cameraImageDetectionProvider
                    ),
                    cameraImageType = CameraImageTypes.DocumentFront
                )
            }

            // Unlike the two document states, the selfie state is built without
            // firstTimeShownScreen.
            CameraImageTypes.Selfie -> {
                return NextCameraDetails(
                    state = TSSelfieCameraState(null, cameraImageDetectionProvider = cameraImageDetectionProvider),
                    cameraImageType = CameraImageTypes.Selfie
                )
            }
        }
    }
    // Reached only when the list is empty.
    return null
}
