/*
 * Emits one captured BI event on the manager's internal BI flow when invoked, and ignores the
 * scope argument.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.bi.TSBIEvent

import kotlinx.coroutines.CoroutineScope

//region Notify BI Event
internal class TSSystemStateManagerNotifyBIEventClosure(
    private val biEvent: TSBIEvent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TSSystemStateManager._biEvents.emit(biEvent)
    }
}
//endregion
