/*
 * Polls for the final result of an identity verification run and turns it into the next state. On
 * start it first reports a Processing status for the IDV type taken from comeFrom, then suspends
 * on the polling action. A Completed result leads to the completed state, and a Recapture result
 * leads to a recapture state that carries the current session credentials. A missing or unmatched
 * result reports a generic server error and falls back to the none state. Each instance builds its
 * own polling helper from the same application, origin and detection provider.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import android.app.Application
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.RecaptureParameters
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState
import com.obridex.identityverification.manager.systemstatemanager.extraactions.TSPollingExtraAction
import com.obridex.identityverification.manager.systemstatemanager.systemstates.gotoui.TSGoToUIState
import com.obridex.identityverification.manager.systemstatemanager.toIDVType

/**
 * System state for performing polling to re-obtain the final status of the session or IDV.
 */
internal class TSPollingSystemState(
    application: Application,
    private val cameraImageDetectionProvider: TSCameraImageDetectionProvider,
    override val comeFrom: TSSystemVerifyState.ComeFrom
) :
    TSGoToUIState() {

    /**
     * Worked out once at construction, so the Processing status and any server error report the
     * same IDV type.
     */
    private val idvType: IDVType = comeFrom.toIDVType()

    private val pollingExtraAction: TSPollingExtraAction =
        TSPollingExtraAction(application, comeFrom, cameraImageDetectionProvider)
    /**
     * Unlike the pre-user-interaction and recapture states, this state reports true, and start
     * here never returns null.
     */
    override val isListenToTheNextState: Boolean
        get() = true
    override val systemVerifyStateType: TSSystemStateManager.SystemState
        get() = TSSystemStateManager.SystemState.Polling
    override val shouldRecapture: Boolean
        get() = false
    override val shouldStartFaceAuth: Boolean
        get() = true
    override val shouldStart: Boolean
        get() = true
    override val shouldConsumeActivityFinished: Boolean
        get() = false

    override suspend fun start(): TSSystemVerifyState? {
        // Processing is reported before polling begins, so observers see it while start is
        // suspended on the poll.
        notifyIdentityVerificationStatus(TSSessionStatus.Processing(idvType))
        return doPollingAction()
    }

    /**
     * Perform polling to re-obtain the final status.
     *
     * Based on [TSPollingExtraAction.PollingCompleteResult], returns [TSCompletedSystemState],
     * [TSRecaptureSystemState] or, after reporting a server error, [TSNoneSystemState].
     */
    private suspend fun doPollingAction(): TSSystemVerifyState {
        // Only identityVerificationStatus of the polling result is checked; matching on its
        // subtype smart-casts it, so the Recapture branch can read recaptureReason.
        return when (val complete = pollingExtraAction.start().identityVerificationStatus) {
            null -> {
                notifyIdentityVerificationError(TSExternalErrors.GenericServerError(idvType))
                TSNoneSystemState()
            }

            is TSPollingExtraAction.PollingCompleteResult.Completed -> {
                TSCompletedSystemState(comeFrom)
            }

            is TSPollingExtraAction.PollingCompleteResult.Recapture -> {
                // The new state gets the reason plus the provider's current session id, access
                // token and device session id. Any null credential becomes an empty string, so
                // RecaptureParameters always receives non-null values.
                TSRecaptureSystemState(
                    RecaptureParameters(
                        complete.recaptureReason,
                        cameraImageDetectionProvider.userParameters.sessionId ?: "",
                        cameraImageDetectionProvider.userParameters.accessToken ?: "",
                        cameraImageDetectionProvider.userParameters.deviceSessionId ?: ""
                    )
                )
            }

            else -> {
                // Any other result subtype is handled the same way as a missing result.
                notifyIdentityVerificationError(TSExternalErrors.GenericServerError(idvType))
                TSNoneSystemState()
            }
        }
    }
}
