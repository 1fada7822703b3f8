/*
 * Abstract state in the verification state machine that handles start, recapture and face-auth
 * actions. For these it launches TSVIDWizardActivity with a matching InitializedActions payload
 * and moves to TSPreUserInteractionSystemState. Subclasses decide which actions to honour through
 * four boolean flags. UIActivityFinished returns to TSNoneSystemState when its flag is set, and a
 * gated action whose flag is false leaves the state unchanged, as does every other action.
 * consumeAction dispatches, goToUi picks the payload and next state, and initFlow fires the
 * intent.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates.gotoui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obridex.identityverification.manager.systemstatemanager.SystemVerifyAction
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState
import com.obridex.identityverification.manager.systemstatemanager.systemstates.TSNoneSystemState
import com.obridex.identityverification.manager.systemstatemanager.systemstates.TSPreUserInteractionSystemState
import com.obridex.identityverification.ui.InitializedActions
import com.obridex.identityverification.ui.TSVIDWizardActivity

/**
 * This class is a handler for go to UI actions
 */
abstract class TSGoToUIState: TSSystemVerifyState() {

    /**
     * Selects which InitializedActions payload and ComeFrom value goToUi uses, with one entry per
     * action that launches the wizard.
     */
    enum class GoToUiStateType {
        Start,
        Recapture,
        StartFaceAuth,
    }

    /**
     * When false, a Start action is ignored and this same state is returned.
     */
    abstract val shouldStart: Boolean

    abstract val shouldRecapture: Boolean

    /**
     * When true, UIActivityFinished ends the UI phase by returning TSNoneSystemState; when false,
     * the finish signal is ignored.
     */
    abstract val shouldConsumeActivityFinished: Boolean

    abstract val shouldStartFaceAuth: Boolean

    /**
     * The when is an expression with no else branch, so it must cover every SystemVerifyAction
     * subtype, and adding a new action type requires a branch here.
     */
    override suspend fun consumeAction(action: SystemVerifyAction): TSSystemVerifyState = when (action) {
        is SystemVerifyAction.None         -> this
        is SystemVerifyAction.PreUserInteraction      -> this
        is SystemVerifyAction.Polling      -> this
        is SystemVerifyAction.ShouldRecapture    -> this
        is SystemVerifyAction.Start        -> {
            if (shouldStart) {
                goToUi(
                    context = action.context,
                    goToUiStateType = GoToUiStateType.Start,
                    baseUrl = action.baseUrl,
                    startToken = action.startToken,
                    recapture = null
                )
            } else this
        }

        is SystemVerifyAction.Recapture    -> {
            if (shouldRecapture) {
                goToUi(
                    context = action.context,
                    goToUiStateType = GoToUiStateType.Recapture,
                    baseUrl = action.baseUrl,
                    startToken = action.startToken,
                    recapture = null
                )
            } else this
        }

        is SystemVerifyAction.UserInteraction -> this

        is SystemVerifyAction.UIActivityFinished -> if (shouldConsumeActivityFinished) TSNoneSystemState() else this

        is SystemVerifyAction.Completed -> this

        is SystemVerifyAction.StartFaceAuth -> {
            if (shouldStartFaceAuth) {
                // Face auth carries no start token; the action's deviceSessionId travels in the
                // slot named recapture and becomes the second argument of
                // InitializedActions.StartFaceAuth.
                goToUi(
                    context = action.context,
                    goToUiStateType = GoToUiStateType.StartFaceAuth,
                    baseUrl = action.baseUrl,
                    startToken = null,
                    recapture = action.deviceSessionId
                )
            } else this
        }
    }

    /**
     * The activity is started before the new state is returned, so the wizard is already opening
     * when the state machine switches.
     */
    private fun goToUi(
        context: Context,
        goToUiStateType: GoToUiStateType,
        baseUrl: String?,
        startToken: String?,
        recapture: String?
    ): TSSystemVerifyState {

        when (goToUiStateType) {
            GoToUiStateType.Start -> {
                // Start user interaction
                initFlow(context, InitializedActions.Start(baseUrl, startToken))

                // ComeFrom.Start tags the next state so it can tell a fresh start apart from face
                // auth or recapture.
                return TSPreUserInteractionSystemState(ComeFrom.Start)
            }

            GoToUiStateType.StartFaceAuth -> {
                // Start user interaction
                initFlow(context, InitializedActions.StartFaceAuth(baseUrl, recapture))

                return TSPreUserInteractionSystemState(ComeFrom.StartFaceAuth)
            }

            // The wizard is launched only when this state's comeFrom is ComeFrom.Recapture, since
            // only that case holds the previous session data.
            GoToUiStateType.Recapture -> {
                // Recapture
                when (val comeFrom = comeFrom) {
                    is ComeFrom.Recapture -> {
                        // The previous session ID, user token and device session ID come from the
                        // stored recapture parameters, while baseUrl and startToken come from the
                        // new action.
                        val recaptureParams = comeFrom.recaptureParameters
                        initFlow(
                            context,
                            InitializedActions.Recapture(
                                baseUrl = baseUrl,
                                startToken = startToken,
                                previousSessionID = recaptureParams.previousSessionID,
                                previousUserToken = recaptureParams.previousUserToken,
                                previousDeviceSessionId = recaptureParams.previousDeviceSessionId
                            )
                        )
                    }

                    else                  -> TSNoneSystemState()
                }
                // Whichever branch ran above, the returned state carries the current comeFrom
                // unchanged.
                return TSPreUserInteractionSystemState(comeFrom)
            }
        }
    }

    private fun initFlow(context: Context, initializedAction: InitializedActions) {
        // Create an Intent for starting the activity
        val intent = Intent(context.applicationContext, TSVIDWizardActivity::class.java)
        // The wizard activity must read the action under this same key.
        intent.putExtra("initializedActions", initializedAction)

        // If the context is not an Activity, set the FLAG_ACTIVITY_NEW_TASK flag
        if (context !is Activity) {
            // Android requires this flag when an activity is started from a non-Activity context
            // such as the application context, and otherwise throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // Start the activity with the retrieved context and intent
        context.startActivity(intent)
    }
}
