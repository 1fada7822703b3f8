/*
 * Tests how TSSystemStateManager hands control from one verify state to the next. runFrom
 * initializes the IDV SDK, installs a placeholder current state whose consumeAction returns the
 * given first state, then runs consumeActionBody with a None action on the caller's scope and
 * waits up to ten seconds. Each StepState's start returns the next state, or null to end the
 * chain. The tests collect the manager's error and status flows, waiting until a subscriber is
 * present before any state runs. The last test checks that TSPollingExtraAction unregisters its
 * lifecycle callbacks once it has a result.
 */
package com.obridex.identityverification.manager.systemstatemanager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.identityverification.api.TSIDVInitializerManager
import com.obridex.identityverification.logic.ScriptedDetectionProvider
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.extraactions.TSPollingExtraAction
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** How the system states of a verification hand over to each other, and what they leave behind. */
@RunWith(AndroidJUnit4::class)
class SystemStatesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val v = IDVType.Verification

    /** A state that runs the given start and takes no action. */
    private class StepState(private val onStart: suspend StepState.() -> TSSystemVerifyState?) : TSSystemVerifyState() {
        override val comeFrom: ComeFrom = ComeFrom.Start
        override val systemVerifyStateType = TSSystemStateManager.SystemState.Polling
        override val isListenToTheNextState = true
        /**
         * Actions leave the state unchanged; only start moves the chain on.
         */
        override suspend fun consumeAction(action: SystemVerifyAction): TSSystemVerifyState = this
        override suspend fun start() = onStart()
    }

    /** Makes [first] the state the next action leads to, and runs that action through the states. */
    private fun runFrom(scope: CoroutineScope, first: TSSystemVerifyState) = runBlocking {
        TSIDVInitializerManager.initialize(app, "client", "http://127.0.0.1:9/")
        // This placeholder's consumeAction returns the given first state, so the None action below
        // moves the manager on to it.
        TSSystemStateManager.currentState = object : TSSystemVerifyState() {
            override val comeFrom: ComeFrom = ComeFrom.None
            override val systemVerifyStateType = TSSystemStateManager.SystemState.None
            override val isListenToTheNextState = false
            override suspend fun consumeAction(action: SystemVerifyAction) = first
        }
        val done = CompletableDeferred<Unit>()
        // The chain runs on the given scope rather than the blocking thread, and the 10-second
        // timeout fails the test if it never finishes.
        scope.launch {
            consumeActionBody(v, SystemVerifyAction.None(app))
            done.complete(Unit)
        }
        withTimeout(10_000) { done.await() }
    }

    @Test
    fun aStateThatWasLeftStopsListeningAndReportsNoMore() = runBlocking {
        // The SupervisorJob keeps one failing child from cancelling the host collector or the
        // state chain.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The list is synchronized because collectors add to it from IO threads while the test
        // reads it.
        val errors = Collections.synchronizedList(mutableListOf<TSExternalErrors>())
        val host = scope.launch { TSSystemStateManager.verifyExternalError.collect { errors += it } }
        // Waiting for the subscriber means errors sent afterwards have a collector to reach.
        TSSystemStateManager._verifyExternalError.subscriptionCount.first { it > 0 }

        val last = StepState { null }
        val left = StepState { last }
        // The chain runs from left to last, and last's null start ends it.
        runFrom(scope, left)

        // The state that was left has nobody collecting its status or errors any more.
        withTimeout(5_000) {
            left.registerForIdentityVerificationStatusCollectorsCount().first { it == 0 }
            left.registerForIdentityVerificationErrorCollectorsCount().first { it == 0 }
        }
        // An error it still sends reaches no host; the current state's does.
        left.notifyIdentityVerificationError(TSExternalErrors.GenericServerError(v))
        last.notifyIdentityVerificationError(TSExternalErrors.NetworkError(v))
        withTimeout(5_000) { while (errors.isEmpty()) delay(10) }
        // The extra 200 ms gives any late error from the left state time to arrive before the list
        // is checked.
        delay(200)
        assertEquals(listOf<TSExternalErrors>(TSExternalErrors.NetworkError(v)), errors.toList())
        host.cancel()
        scope.cancel()
    }

    @Test
    fun theLastStatusOfAStateReachesABusyHostAfterTheNextStateTakesOver() = runBlocking {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val statuses = Collections.synchronizedList(mutableListOf<TSSessionStatus>())
        val host = scope.launch {
            TSSystemStateManager.verifyStatus.collect {
                statuses += it
                // The 300 ms pause keeps the host busy with Pending while Processing is sent and
                // the next state takes over.
                delay(300)
            }
        }
        TSSystemStateManager._verifyStatus.subscriptionCount.first { it > 0 }

        val last = StepState { null }
        runFrom(scope, StepState {
            notifyIdentityVerificationStatus(TSSessionStatus.Pending(v))
            notifyIdentityVerificationStatus(TSSessionStatus.Processing(v))
            // The next state is returned right after both notifications, while the host is still
            // handling the first.
            last
        })

        // Both statuses must arrive within 5 seconds, in the order they were sent.
        withTimeout(5_000) { while (statuses.size < 2) delay(10) }
        assertEquals(listOf(TSSessionStatus.Pending(v), TSSessionStatus.Processing(v)), statuses.toList())
        host.cancel()
        scope.cancel()
    }

    @Test
    fun pollingStopsListeningToTheActivitiesOnceItHasItsResult() = runBlocking {
        val registered = mutableListOf<Application.ActivityLifecycleCallbacks>()
        // This Application only records callback registrations, so the test can see what polling
        // adds and removes.
        val application = object : Application() {
            override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) { registered += callback }
            override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) { registered -= callback }
        }
        val provider = ScriptedDetectionProvider()
        provider.statusAnswer = TSCameraImageDetectionResponse.Success(true, null, null, null, TSSessionStatus.Completed(v))
        val polling = TSPollingExtraAction(application, TSSystemVerifyState.ComeFrom.Start, provider)
        // Constructing the polling action registers it for activity callbacks at once.
        assertEquals(listOf<Any>(polling), registered.toList())

        // With Completed scripted as the status answer, start returns Completed and the
        // registration is removed.
        assertEquals(TSPollingExtraAction.PollingCompleteResult.Completed, polling.start().identityVerificationStatus)
        assertEquals(emptyList<Any>(), registered.toList())
    }
}
