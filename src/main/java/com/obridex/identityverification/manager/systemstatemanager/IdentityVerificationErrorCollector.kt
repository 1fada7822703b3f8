/*
 * Receives the errors that consumeActionBody collects from the current state's error flow and
 * republishes each one on the manager's external error flow; camera permission errors also produce
 * a CameraNotAllowed BI event for the matching page step.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.bi.ErrorEventAttributes
import com.obridex.identityverification.bi.ErrorType
import com.obridex.identityverification.bi.PageViewStep
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for identity verification errors. Each error is passed on to the external error
 * flow; a missing camera permission is also reported as a BI error event.
 */
internal object IdentityVerificationErrorCollector : FlowCollector<TSExternalErrors> {
    override suspend fun emit(value: TSExternalErrors) {
        // The external error goes out first, so the BI event is sent only after this emit returns,
        // and is skipped if it throws.
        TSSystemStateManager._verifyExternalError.emit(value)
        if (value is TSExternalErrors.CameraPermissionRequired) {
            // The when is an expression with no else branch, so any new CameraImageTypes value
            // must be given a step here before the code compiles.
            val pageView = when (value.cameraImageTypes) {
                CameraImageTypes.DocumentFront -> PageViewStep.DocumentFront
                CameraImageTypes.DocumentBack -> PageViewStep.DocumentBack
                CameraImageTypes.Selfie -> PageViewStep.Selfie
            }
            // comeFrom is read from whichever state is current when the error arrives, not from
            // the state that raised it.
            TSSystemStateManager.notifyBIEvent(
                TSSystemStateManager.currentState.comeFrom,
                TSBIEvent.ErrorEvent(
                    errorEventAttributes = ErrorEventAttributes(
                        errorName = ErrorType.CameraNotAllowed,
                        errorDescription = "camera permission error",
                        step = pageView
                    )
                )
            )
        }
    }
}
