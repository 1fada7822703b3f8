/*
 * Coroutine block that lets its caller await the first positive count from the current state's
 * identity-verification collector-count flow, by completing the deferred it was given.
 */
package com.obridex.identityverification.manager.systemstatemanager

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class TSSystemStateManagerConsumeActionClosure1x6x1(
    private val identityVerificationStatusDeferred: CompletableDeferred<Unit>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = TSSystemStateManager.currentState.registerForIdentityVerificationStatusCollectorsCount()
        flow.collect(IdentityVerificationStatusCollector(identityVerificationStatusDeferred))
    }
}
