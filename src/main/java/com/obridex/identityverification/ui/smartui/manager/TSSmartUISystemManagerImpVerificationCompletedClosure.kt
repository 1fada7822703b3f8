/*
 * Suspending callback that, when run in a coroutine scope, hands the OnCompleted SmartUI event to
 * the system manager's pending-event notifier.
 */
package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import kotlinx.coroutines.CoroutineScope

internal class TSSmartUISystemManagerImpVerificationCompletedClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TSSmartUISystemManagerImp.notifyPendingSmartUIEvent(SmartUIEvent.OnCompleted)
    }
}
