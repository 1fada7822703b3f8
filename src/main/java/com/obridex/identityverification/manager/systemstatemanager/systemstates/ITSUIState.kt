package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.logic.statemachine.UIVerifyStateType

import kotlinx.coroutines.flow.SharedFlow

/**
 * Shared flow of the verification UI state.
 */
interface ITSUIState {
    var uiState: SharedFlow<UIVerifyStateType>
}
