/*
 * Terminal error state. It ignores every action by returning itself. It exposes the stored
 * external error to the UI as a DeveloperError state type.
 */
package com.obridex.identityverification.logic.states

import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.logic.statemachine.VerifyAction
import com.obridex.identityverification.logic.statemachine.VerifyState

class TSDeveloperErrorState(private val externalErrors: TSExternalErrors) : VerifyState {
    override suspend fun consumeAction(action: VerifyAction): VerifyState {
        return this
    }

    override fun getVerifyStateType(): UIVerifyStateType {
        return UIVerifyStateType.DeveloperError(externalErrors)
    }
}
