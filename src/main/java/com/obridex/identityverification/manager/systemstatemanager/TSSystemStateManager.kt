/*
 * Drives a verification session from one object. The public entry points and the wizard activity's
 * destruction are wrapped as SystemVerifyAction values and launched on a dispatcher that runs one
 * coroutine at a time, where consumeActionBody receives them. Assigning currentState publishes the
 * new state's SystemState on verifySystemState, but only when that type changes. BI events reach
 * biEvents through their own supervised scope. All five flows have no replay or buffer, so a value
 * emitted while nobody collects is lost, and emit waits for every current collector.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState.ComeFrom
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.lifecycle.TSActivityLifeCycleHandler
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.manager.systemstatemanager.systemstates.TSNoneSystemState
import com.obridex.identityverification.ui.TSVIDWizardActivity
import kotlin.properties.Delegates
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

//region comeFrom extensions
fun TSSystemVerifyState.ComeFrom.toIDVType(): IDVType {
    // Start and every Recapture both map to Verification, so a recapture counts as the same kind
    // of session as a fresh start. The when is exhaustive over the sealed interface, so a new
    // ComeFrom variant must be added here.
    return when (this) {
        ComeFrom.Start, is ComeFrom.Recapture -> {
            IDVType.Verification
        }
        is ComeFrom.StartFaceAuth -> {
            IDVType.FaceAuthentication
        }
        is ComeFrom.None -> {
            IDVType.None
        }
    }
}
//endregion

/**
 * This object is responsible for the orchestration of the flow between
 * start -> recapture (optional) -> user interaction -> internal polling -> result (completed)
 */
object TSSystemStateManager : TSActivityLifeCycleHandler {
    /**
     * Coroutines launched on this view of the IO pool never run in parallel with each other,
     * though one may run while another is suspended.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * The backing flows are internal so other classes in the module can emit, while outside
     * callers get the read-only views.
     */
    internal val _verifyUserParameters = MutableSharedFlow<UserParameters>()
    var verifyUserParameters = _verifyUserParameters.asSharedFlow()

    internal val _verifyStatus = MutableSharedFlow<TSSessionStatus>()
    var verifyStatus = _verifyStatus.asSharedFlow()

    internal val _verifyExternalError = MutableSharedFlow<TSExternalErrors>()
    var verifyExternalError = _verifyExternalError.asSharedFlow()

    internal val _verifySystemState = MutableSharedFlow<SystemState>()
    var verifySystemState = _verifySystemState.asSharedFlow()

    internal val _biEvents = MutableSharedFlow<TSBIEvent>()
    internal var biEvents = _biEvents.asSharedFlow()

    /**
     * SupervisorJob keeps one failed BI emission from cancelling the scope, so later events can
     * still be launched.
     */
    private val biScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The observer runs after every assignment but emits only when the SystemState differs. For
     * example, replacing a Polling state with another Polling state emits nothing, while Polling
     * to Completed emits Completed. The emission is launched, so the setter returns before
     * collectors see it.
     */
    internal var currentState: TSSystemVerifyState by Delegates.observable(TSNoneSystemState()) { _, oldState, newState ->
        if (oldState.systemVerifyStateType != newState.systemVerifyStateType)
            GlobalScope.launch(dispatcher) {
                TSSystemStateManagerCurrentStateClosure2x1(newState)(this)
            }
    }

    /**
     * Several state classes may report the same value, which is why the observer compares these
     * instead of the state objects.
     */
    enum class SystemState {
        None,
        Recapture,
        PreUserInteraction,
        UserInteraction,
        Polling,
        Completed
    }

    @Suppress("EqualsOrHashCode", "KDocUnresolvedReference", "CanBeParameter")
    data class TSCameraCaptureResult(val cameraImageType: CameraImageTypes, val processSuccess: Boolean, val requestTotalTime: Long, val requestProcessingTime: Long, val requestBuildTime: Long) {
        override fun equals(other: Any?): Boolean = false

        override fun hashCode(): Int = Random.nextInt()

    }

    @Suppress("EqualsOrHashCode", "KDocUnresolvedReference", "CanBeParameter")
    data class TSCameraCaptureDetails(val cameraImageType: CameraImageTypes) {
        override fun equals(other: Any?): Boolean = false

        override fun hashCode(): Int = Random.nextInt()
    }

    /**
     * Returns at once, and the action is handled later on the single-parallelism dispatcher.
     * idvType is null when the trigger is the wizard being destroyed.
     */
    private fun consumeAction(action: SystemVerifyAction, idvType: IDVType?) {
        GlobalScope.launch(dispatcher) {
            consumeActionBody(idvType, action)
        }
    }

    @Suppress("NestedBlockDepth")
    internal fun notifyBIEvent(comeFrom: TSSystemVerifyState.ComeFrom?, biEvent: TSBIEvent?) {
        // Forwards only for Start or a Recapture. null, None and StartFaceAuth are all dropped;
        // for null, the outer test passes and the inner one fails. A null biEvent is dropped too.
        if (comeFrom !is TSSystemVerifyState.ComeFrom.None && comeFrom != TSSystemVerifyState.ComeFrom.StartFaceAuth) {
            if (comeFrom is TSSystemVerifyState.ComeFrom.Recapture || comeFrom == TSSystemVerifyState.ComeFrom.Start) {
                biEvent?.let { biScope.launch { TSSystemStateManagerNotifyBIEventClosure(it)(this) } }
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
        super.onActivityCreated(activity, bundle)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Compares exact classes, so a subclass of the wizard activity does not trigger this. The
        // action receives the application context rather than the destroyed activity.
        if (activity::class.java == TSVIDWizardActivity::class.java) consumeAction(SystemVerifyAction.UIActivityFinished(activity.applicationContext), null)
    }

    override fun onActivityPaused(activity: Activity?) {
        super.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        super.onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
        super.onActivitySaveInstanceState(activity, bundle)
    }

    override fun onActivityStarted(activity: Activity?) {
        super.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity?) {
        super.onActivityStopped(activity)
    }

    fun recapture(context: Context, baseUrl: String, startToken: String) {
        // Unlike start, this does not register lifecycle callbacks, so the wizard's destruction is
        // seen only if an earlier start or startFaceAuth registered them.
        consumeAction(SystemVerifyAction.Recapture(context, baseUrl, startToken), IDVType.Verification)
    }

    /**
     * Registers for lifecycle callbacks before the action is queued, so the wizard's destruction
     * is seen. Calling this more than once keeps a single registration.
     */
    fun start(context: Context, baseUrl: String, startToken: String) {
        (context.applicationContext as? Application)?.let {
            it.unregisterActivityLifecycleCallbacks(this)
            it.registerActivityLifecycleCallbacks(this)
        }
        // If applicationContext is not an Application, registration is skipped but the action is
        // still queued.
        consumeAction(SystemVerifyAction.Start(context, baseUrl, startToken), IDVType.Verification)
    }

    fun startFaceAuth(context: Context, baseUrl: String, deviceSessionId: String) {
        (context.applicationContext as? Application)?.let {
            it.unregisterActivityLifecycleCallbacks(this)
            it.registerActivityLifecycleCallbacks(this)
        }
        // This uses the same registration as start. The action carries the device session id in
        // place of a start token and is tagged FaceAuthentication.
        consumeAction(SystemVerifyAction.StartFaceAuth(context, baseUrl, deviceSessionId), IDVType.FaceAuthentication)
    }

    fun startUi(application: Application, cameraImageDetectionProvider: TSCameraImageDetectionProvider, uiScope: CoroutineScope, verifyStateFlow: Flow<UIVerifyStateType>, idvType: IDVType?, startUIAction: () -> Unit) {
        // idvType is passed through as given and may be null, and startUIAction is carried inside
        // the action rather than run here.
        consumeAction(SystemVerifyAction.UserInteraction(application, cameraImageDetectionProvider, uiScope, verifyStateFlow, startUIAction), idvType)
    }
}
