/*
 * Suspending callback that, when run in a coroutine scope, reports capturing as the Processing
 * SmartUI event to the system manager's pending-event notifier.
 */
package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import kotlinx.coroutines.CoroutineScope

internal class TSSmartUISystemManagerImpVerificationStartCapturingClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TSSmartUISystemManagerImp.notifyPendingSmartUIEvent(SmartUIEvent.Processing)
    }
}
