/*
 * Declares the smart UI system contract: streams of events, state, user parameters and analytics
 * events, plus calls to initialize, start, stop and move between steps, with one shared instance.
 */
package com.obridex.identityverification.ui.smartui.manager

import android.content.Context
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

internal interface TSSmartUISystemManager {
    /**
     * The notification manager collects this flow to drive its listener callbacks.
     */
    val smartUIEvents: Flow<SmartUIEvent>

    val state: SmartUIEvent

    val userParameters: SharedFlow<UserParameters>

    suspend fun start(
        context: Context,
        baseUrl: String,
        startToken: String,
    )

    fun stop()

    val biEvents: SharedFlow<TSBIEvent>

    suspend fun init()

    suspend fun cancelStep(context: Context)

    suspend fun goToNextStep(context: Context)
}

/**
 * Shared instance of the SmartUI system manager.
 */
internal val smartUISystemManager: TSSmartUISystemManager = TSSmartUISystemManagerImp
