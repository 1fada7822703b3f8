/*
 * Maps UI verification states to BI events. Entering the front, back or selfie camera screen
 * reports a page view for that step. A session closed by the user reports a Cancel user action on
 * the step named by the closing state's image type. Every other state is ignored, and each event
 * carries the comeFrom of the state current at the moment of emission.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.bi.PageViewAttributes
import com.obridex.identityverification.bi.PageViewStep
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.bi.UserActionEventAttributes
import com.obridex.identityverification.bi.UserActionType
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType

import kotlinx.coroutines.flow.FlowCollector

internal object UIVerifyStateCollector : FlowCollector<UIVerifyStateType> {
    override suspend fun emit(value: UIVerifyStateType) {
        // This when is a statement with an else, so new UIVerifyStateType cases compile but send
        // nothing until a branch is added for them.
        when (value) {
            is UIVerifyStateType.FrontSideTSCamera -> {
                TSSystemStateManager.notifyBIEvent(
                    TSSystemStateManager.currentState.comeFrom,
                    TSBIEvent.PageViewEvent(pageViewAttributes = PageViewAttributes(PageViewStep.DocumentFront))
                )
            }

            is UIVerifyStateType.BackSideTSCamera -> {
                TSSystemStateManager.notifyBIEvent(
                    TSSystemStateManager.currentState.comeFrom,
                    TSBIEvent.PageViewEvent(pageViewAttributes = PageViewAttributes(PageViewStep.DocumentBack))

                )
            }

            is UIVerifyStateType.SelfieTSCamera -> {
                TSSystemStateManager.notifyBIEvent(
                    TSSystemStateManager.currentState.comeFrom,
                    TSBIEvent.PageViewEvent(pageViewAttributes = PageViewAttributes(PageViewStep.Selfie))
                )
            }

            is UIVerifyStateType.SessionClosedByUser -> {
                // This inner when is an expression without an else, so a new CameraImageTypes
                // value breaks compilation until it is mapped here. For example, a close on Selfie
                // reports Cancel with step Selfie.
                val pageViewStep = when (value.cameraImageTypes) {
                    CameraImageTypes.DocumentFront -> {
                        PageViewStep.DocumentFront
                    }

                    CameraImageTypes.DocumentBack -> {
                        PageViewStep.DocumentBack
                    }

                    CameraImageTypes.Selfie -> {
                        PageViewStep.Selfie
                    }
                }
                TSSystemStateManager.notifyBIEvent(
                    TSSystemStateManager.currentState.comeFrom,
                    TSBIEvent.UserActionEvent(
                        userActionEventAttributes = UserActionEventAttributes(
                            UserActionType.Cancel,
                            pageViewStep
                        )
                    )
                )
            }

            else -> {}
        }

    }
}
