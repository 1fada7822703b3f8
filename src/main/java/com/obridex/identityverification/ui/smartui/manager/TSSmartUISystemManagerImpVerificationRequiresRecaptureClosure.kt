/*
 * Suspending callback that wraps an optional recapture reason in a Recapture SmartUI event and
 * passes it to the system manager's pending-event notifier. The five standard reasons map by name
 * to their SmartUI counterparts.
 */
package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.TSRecaptureReason
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import com.obridex.identityverification.ui.smartui.models.SmartUIRecaptureReason
import kotlinx.coroutines.CoroutineScope

internal class TSSmartUISystemManagerImpVerificationRequiresRecaptureClosure(
    private val reason: TSRecaptureReason?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TSSmartUISystemManagerImp.notifyPendingSmartUIEvent(
            SmartUIEvent.Recapture(
                when (reason) {
                    TSRecaptureReason.ImageMissing -> SmartUIRecaptureReason.ImageMissing
                    TSRecaptureReason.DocExpired -> SmartUIRecaptureReason.DocExpired
                    TSRecaptureReason.DocNotSupported -> SmartUIRecaptureReason.DocNotSupported
                    TSRecaptureReason.DocDamaged -> SmartUIRecaptureReason.DocDamaged
                    TSRecaptureReason.PoorImageQuality -> SmartUIRecaptureReason.PoorImageQuality
                    is TSRecaptureReason.Custom -> null
                    // Custom reasons and a missing reason both become a null SmartUI reason, but a
                    // Recapture event is still sent.
                    null -> null
                },
            ),
        )
    }
}
