/*
 * Terminal state reached once the provider reports that the session is completed. Every action
 * returns this same state. It hands the detection provider on to the UI through its Completed
 * state type.
 */
package com.obridex.identityverification.logic.states

import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.logic.statemachine.VerifyAction
import com.obridex.identityverification.logic.statemachine.VerifyState

 class TSCompletedState(private val cameraImageDetectionProvider: TSCameraImageDetectionProvider) :
    VerifyState {
    override suspend fun consumeAction(action: VerifyAction): VerifyState {
        return this
    }

    override fun getVerifyStateType(): UIVerifyStateType {
        return UIVerifyStateType.Completed(cameraImageDetectionProvider)
    }
}
