package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.logic.statemachine.UIVerifyStateType

import kotlinx.coroutines.flow.SharedFlow

/**
 * Shared flow of the verification UI state; null is a valid emission that collectors must handle.
 */
interface ITSUIState {
    var uiState: SharedFlow<UIVerifyStateType?>
}
