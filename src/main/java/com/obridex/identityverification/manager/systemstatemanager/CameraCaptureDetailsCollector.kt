/*
 * Turns each emitted camera capture detail into a Capture user-action BI event. The event is
 * tagged with the page step for the image type and with the comeFrom of whatever state is current
 * at that emission. The object holds no state, so it can serve several collections.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.bi.PageViewStep
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.bi.UserActionEventAttributes
import com.obridex.identityverification.bi.UserActionType
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes

import kotlinx.coroutines.flow.FlowCollector

internal object CameraCaptureDetailsCollector :
    FlowCollector<TSSystemStateManager.TSCameraCaptureDetails> {
    override suspend fun emit(value: TSSystemStateManager.TSCameraCaptureDetails) {
        // There is no else branch, so a new CameraImageTypes value will not compile until it is
        // mapped here.
        val pageViewStep = when (value.cameraImageType) {
        CameraImageTypes.DocumentFront -> {
            PageViewStep.DocumentFront
        }

        CameraImageTypes.DocumentBack -> {
            PageViewStep.DocumentBack
        }

        CameraImageTypes.Selfie -> {
            PageViewStep.Selfie
        }
        }

        TSSystemStateManager.notifyBIEvent(
            TSSystemStateManager.currentState.comeFrom,
            TSBIEvent.UserActionEvent(
            userActionEventAttributes = UserActionEventAttributes(
                UserActionType.Capture,
                pageViewStep
            )
            )
        )
    }
}
