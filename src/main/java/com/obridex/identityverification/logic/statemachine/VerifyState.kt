package com.obridex.identityverification.logic.statemachine

/**
 * A state exposes its UI type and returns the state that follows each consumed action.
 */
interface VerifyState {
    fun getVerifyStateType(): UIVerifyStateType

    /**
     * @param action the action that is consumed.
     * @return the next [VerifyState] depending on the given action.
     */
    suspend fun consumeAction(action: VerifyAction): VerifyState
}
