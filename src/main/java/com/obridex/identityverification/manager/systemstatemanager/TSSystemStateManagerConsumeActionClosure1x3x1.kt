/*
 * Coroutine block that feeds the state's uiState flow into UIVerifyStateCollector; it runs until
 * the flow ends or the coroutine is cancelled.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.manager.systemstatemanager.systemstates.ITSUIState

import kotlinx.coroutines.CoroutineScope

internal class TSSystemStateManagerConsumeActionClosure1x3x1(private val state: ITSUIState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.uiState.collect(UIVerifyStateCollector)
    }
}
