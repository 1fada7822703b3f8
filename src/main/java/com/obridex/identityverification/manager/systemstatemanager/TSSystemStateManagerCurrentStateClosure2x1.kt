/*
 * Publishes one state's SystemState on the manager's system state flow when invoked, and ignores
 * the scope argument.
 */
package com.obridex.identityverification.manager.systemstatemanager

import kotlinx.coroutines.CoroutineScope

//region current system verify state
internal class TSSystemStateManagerCurrentStateClosure2x1(
    private val state: TSSystemVerifyState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TSSystemStateManager._verifySystemState.emit(state.systemVerifyStateType)
    }
}
//endregion
