/*
 * Completes the supplied deferred on the first positive count emitted; zero and negative counts
 * are ignored, and later positive counts leave it unchanged.
 */
package com.obridex.identityverification.manager.systemstatemanager

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

internal class IdentityVerificationStatusCollector(private val identityVerificationStatusDeferred: CompletableDeferred<Unit>) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > 0)
            identityVerificationStatusDeferred.complete(Unit)
    }
}
