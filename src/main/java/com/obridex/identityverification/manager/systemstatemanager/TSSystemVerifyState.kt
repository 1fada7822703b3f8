/*
 * Serves as the base for each step of a verification session. A state reports where the session
 * came from, its SystemState phase and a listening flag, may produce a follow-up state from start,
 * and returns the next state from consumeAction. Each instance owns two shared flows with no
 * replay, one for external errors and one for session status. A notify call therefore waits for
 * current collectors and is lost if there are none. The subscription counts let a caller see
 * whether anyone is listening before it notifies.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class TSSystemVerifyState {

    /**
     * Recapture is the only variant that carries data, and toIDVType and notifyBIEvent both branch
     * on these variants.
     */
    sealed interface ComeFrom {
        object Start : ComeFrom

        object StartFaceAuth : ComeFrom

        data class Recapture(
            val recaptureParameters: RecaptureParameters
        ) : ComeFrom

        object None : ComeFrom
    }

    // states
    //region States
    abstract val comeFrom: ComeFrom

    abstract val systemVerifyStateType: TSSystemStateManager.SystemState

    abstract val isListenToTheNextState: Boolean
    //endregion

    // start
    open suspend fun start(): TSSystemVerifyState? {
        // States that do not override start yield null.
        return null
    }

    // actions
    abstract suspend fun consumeAction(action: SystemVerifyAction): TSSystemVerifyState

    //region Notify Feature own the error
    private val identityVerificationErrorChannel: MutableSharedFlow<TSExternalErrors> =
        MutableSharedFlow()
    private val identityVerificationError = identityVerificationErrorChannel.asSharedFlow()

    fun getIdentityVerificationError(): SharedFlow<TSExternalErrors> {
        return identityVerificationError
    }

    suspend fun notifyIdentityVerificationError(externalErrors: TSExternalErrors) {
        identityVerificationErrorChannel.emit(externalErrors)
    }

    fun registerForIdentityVerificationErrorCollectorsCount(): Flow<Int> {
        // subscriptionCount is a StateFlow, so a caller can wait for a value above zero before
        // calling notifyIdentityVerificationError; the status count below works the same way.
        return identityVerificationErrorChannel.subscriptionCount
    }

    //endregion
    //region verification status
    private val identityVerificationStatusChannel = MutableSharedFlow<TSSessionStatus>()
    private val identityVerificationStatus = identityVerificationStatusChannel.asSharedFlow()

    fun getIdentityVerificationStatus(): SharedFlow<TSSessionStatus> {
        return identityVerificationStatus
    }

    suspend fun notifyIdentityVerificationStatus(identityVerificationStatus: TSSessionStatus) {
        identityVerificationStatusChannel.emit(identityVerificationStatus)
    }

    fun registerForIdentityVerificationStatusCollectorsCount(): Flow<Int> {
        return identityVerificationStatusChannel.subscriptionCount
    }
    //endregion
}
