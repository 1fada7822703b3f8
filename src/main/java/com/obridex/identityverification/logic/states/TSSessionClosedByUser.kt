/*
 * Terminal state for a session the user closed. Every action returns this same state. Its UI type
 * carries the camera image type of the step that was active when the user closed the session.
 */
package com.obridex.identityverification.logic.states

import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.logic.statemachine.VerifyAction
import com.obridex.identityverification.logic.statemachine.VerifyState

class TSSessionClosedByUser(private val cameraImageType: CameraImageTypes) :
    VerifyState {
    override suspend fun consumeAction(action: VerifyAction): VerifyState {
        return this
    }

    override fun getVerifyStateType(): UIVerifyStateType {
        return UIVerifyStateType.SessionClosedByUser(cameraImageType)
    }
}
