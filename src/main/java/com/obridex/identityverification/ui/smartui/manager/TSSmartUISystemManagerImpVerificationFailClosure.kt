/*
 * Suspending callback that turns a stored verification error into an OnFailed SmartUI event and
 * passes it to the system manager's pending-event notifier. The mapping is a when expression with
 * no else branch, so every error case has to be listed for the code to compile; a new error case
 * breaks the build until it is mapped here.
 */
package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import com.obridex.identityverification.ui.smartui.models.SmartUIFailedError
import kotlinx.coroutines.CoroutineScope

internal class TSSmartUISystemManagerImpVerificationFailClosure(
    private val error: TSIdentityVerificationError,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TSSmartUISystemManagerImp.notifyPendingSmartUIEvent(
            SmartUIEvent.OnFailed(
                when (error) {
                    TSIdentityVerificationError.GenericServerError -> SmartUIFailedError.GenericServerError
                    TSIdentityVerificationError.CameraPermissionRequired -> SmartUIFailedError.CameraPermissionRequired
                    TSIdentityVerificationError.SdkDisabled -> SmartUIFailedError.SdkDisabled
                    TSIdentityVerificationError.SessionNotValid -> SmartUIFailedError.SessionNotValid
                    TSIdentityVerificationError.VerificationStatusError -> SmartUIFailedError.VerificationStatusError
                    TSIdentityVerificationError.NetworkError -> SmartUIFailedError.NetworkError
                    // A not-initialized SDK has no SmartUI failure of its own, so it is reported
                    // as a generic server error.
                    TSIdentityVerificationError.SdkNotInitialized -> SmartUIFailedError.GenericServerError
                },
            ),
        )
    }
}
