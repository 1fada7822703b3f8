/*
 * Relays every session status into the manager's _verifyStatus flow, and for a Completed status
 * only, also reports a ProcessingComplete BI event using the current state's comeFrom.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.bi.ProcessingCompleteAttributes
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus

import kotlinx.coroutines.flow.FlowCollector

internal object SessionStatusCollector : FlowCollector<TSSessionStatus> {
    override suspend fun emit(sessionStatusValue: TSSessionStatus) {
        // Forwarding happens first, so for Completed the BI event follows the status emission.
        TSSystemStateManager._verifyStatus.emit(sessionStatusValue)

        when(sessionStatusValue) {
            is TSSessionStatus.Completed -> {
                TSSystemStateManager.notifyBIEvent(
                    TSSystemStateManager.currentState.comeFrom,
                    TSBIEvent.ProcessingCompleteEvent(processingCompleteAttributes = ProcessingCompleteAttributes())
                )
            }
            else -> {}
        }
    }
}
