/*
 * Defines a sealed set of actions, each a data class that overrides the open context property, so
 * a when over them can be exhaustive without an else. Start and Recapture carry a base URL and
 * start token, StartFaceAuth pairs a base URL with a device session id, and UserInteraction
 * bundles a camera detection provider, a coroutine scope, a flow of UI verify states and a start
 * callback.
 */
package com.obridex.identityverification.manager.systemstatemanager

import android.content.Context
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

sealed class SystemVerifyAction(open val context: Context) {
    data class None(override val context: Context): SystemVerifyAction(context)
    data class Start(
        override val context: Context,
        val baseUrl: String,
        val startToken: String
    ): SystemVerifyAction(context)
    data class Polling(override val context: Context): SystemVerifyAction(context)
    /**
     * As a data class, its equality includes the startUIAction lambda, which compares by identity,
     * so two instances built with separate lambdas are not equal.
     */
    data class UserInteraction(
        override val context: Context,
        // User interaction:- camera image detection
        val cameraImageDetectionProvider: TSCameraImageDetectionProvider,

        val uiScope: CoroutineScope,
        val verifyStateFlow: Flow<UIVerifyStateType>,
    val startUIAction: () -> Unit
    ): SystemVerifyAction(context)
    data class PreUserInteraction(override val context: Context): SystemVerifyAction(context)
    /**
     * Holds the same fields as Start but is a distinct type, so a when can tell a recapture apart
     * from a first start.
     */
    data class Recapture(
        override val context: Context,
        val baseUrl: String,
        val startToken: String,
    ): SystemVerifyAction(context)
    data class Completed(override val context: Context): SystemVerifyAction(context)

    data class UIActivityFinished(override val context: Context): SystemVerifyAction(context)
    data class ShouldRecapture(override val context: Context): SystemVerifyAction(context)
    data class StartFaceAuth(
        override val context: Context,
        val baseUrl : String,
        val deviceSessionId: String
    ): SystemVerifyAction(context)
}
