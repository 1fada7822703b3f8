/*
 * Routes collected JSON events and action events to a data sync controller, holding them in a
 * pending list until an activity has been created or the app was in the foreground when the
 * manager was built. A single instance is built from the Application. Its init wires the
 * controller to a data source and to a provider whose callback bridges back to this manager.
 * triggerData and addData check the SDK enabled flag, then either queue into pendingData or launch
 * IO coroutines; the observable isFirstActivityCreated flag replays the queue through addData once
 * it turns true. addData buffers once a session token exists or a direct send has happened, and
 * otherwise sends directly, which marks the session as created.
 */
package com.obridex.accountprotection.collection.datamanagement

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.obridex.accountprotection.api.ActionEventOptions
import com.obridex.accountprotection.api.TransactionData
import com.obridex.accountprotection.collection.datamanagement.datasource.TSEventsDataSource
import com.obridex.accountprotection.collection.datamanagement.location.TSLocationConfig
import com.obridex.accountprotection.collection.datamanagement.provider.TSDataManagerServerProvider
import com.obridex.accountprotection.errors.AccountProtectionErrors
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.TSLog
import com.ts.coresdk.controllers.TSDataSyncServerController

import org.json.JSONObject

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import app.auth.CollectionResult
import app.config.changes.ConfigChangeManager
import collectables.Collectables
import collector.BaseCollector
import app.foreground.ForegroundChecker
import config.RiskIdConfigManager as RiskIdSdk
import session.SessionUpdate as SessionState

/**
 * Serves both as a configuration change listener and as activity lifecycle callbacks. The
 * lifecycle callbacks take effect only after registerLifecycleCallbacks has been called.
 */
class TSEventsManager(
    val application: Application
) : ConfigChangeManager.ConfigChangeListener,
    Application.ActivityLifecycleCallbacks {

    companion object InstanceProvider {
        @Volatile
        var instance: TSEventsManager? = null

        @JvmStatic
        fun getInstance(context: Context): TSEventsManager {
            // Double-checked locking: the volatile field lets most calls skip the lock, and the
            // second null check inside the lock stops two threads from each building an instance.
            // The cast requires the first caller to pass the Application itself; an Activity
            // context would throw ClassCastException.
            return instance ?: synchronized(this) {
                if (instance == null) {
                    instance = TSEventsManager(context as Application)
                }
                instance!!
            }
        }
    }

    // Set once data has been sent directly to the server
    internal var isSessionCreated: Boolean = false

    /**
     * With the default replay of zero, values emitted while nobody is collecting are not kept for
     * later collectors.
     */
    internal val mutableEvents = MutableSharedFlow<SessionState>()
    val events = mutableEvents.asSharedFlow()

    /**
     * The observer runs after each assignment but acts only on a false-to-true change, when the
     * stored value is already true. addData therefore takes its launch path rather than
     * re-queuing. The list is copied because addData hands it to a coroutine that reads it later,
     * and the clear on the next step would otherwise empty it under that coroutine.
     */
    private var isFirstActivityCreated: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue && newValue) {
            if (pendingData.isNotEmpty()) {
                val listOfData = pendingData.toMutableList()

                addData(listOfData)
                pendingData.clear()
            }
        }
    }

    private val appContext: Context = application.applicationContext
    private val dataSyncController: TSDataSyncServerController<JSONObject, TSDataManagerServerProvider.ITSDataManagerServerCallback>

    /**
     * Holds events that arrive before the flag turns true. It is emptied only by the observer
     * above.
     */
    private val pendingData = ArrayList<JSONObject>()
    internal val sendMutex = Mutex()

    /**
     * Properties declared above are initialized before this block, so pendingData exists when the
     * flag is seeded. It is still empty at this point, so seeding to true causes no flush; it only
     * makes later calls send at once.
     */
    init {
        val controllerDataSource = TSEventsDataSource()
        // This bridge carries no action callback and is the one the provider holds, unlike the
        // per-call bridges built in sendDataToServer.
        val controllerCallback = createServerCallback(TSEventsManager@this)
        val controllerProvider = TSDataManagerServerProvider(
            appContext,
            controllerCallback
        )
        dataSyncController = TSDataSyncServerController(appContext, controllerDataSource, controllerProvider, 0, 0L, null)

        val isAppInForeground = ForegroundChecker.isAppInForeground(appContext)
        updateFirstActivityCreated(isAppInForeground)
    }

    private fun createServerCallback(listener: TSEventsManager): EventsCallbackBridge = EventsCallbackBridge(listener, null)

    /**
     * isSessionCreated is set under the mutex before the send, so later addData calls buffer
     * through the controller instead of sending directly again. Each call gets its own bridge
     * holding the optional callback.
     */
    internal suspend fun sendDataToServer(data: List<JSONObject>, callback: ITSActionEventCallback?) {
        sendMutex.withLock {
            isSessionCreated = true
        }

        TSLog.d(appContext, TSModuleInfoRiskIDImp, "triggerDataToServer ${data.toMutableList()}")
        dataSyncController.triggerData(
            data,
            EventsCallbackBridge(this, callback),
            TSModuleInfoRiskIDImp
        )
    }

    // ConfigurationListener
    override fun onReset() {}

    /**
     * Only a non-empty request list pushes parameters. With no configuration, -1 and -1L are
     * passed to the controller as they are.
     */
    override fun onConfigurationChangeRequests(requestConfigurationChanges: ArrayList<Collectables.Collectable>) {
        if (requestConfigurationChanges.isEmpty().not()) {
            val maxBufferItems =
                RiskIdSdk.getInstance(appContext).configuration?.bufferSize ?: -1
            val flushInterval =
                RiskIdSdk.getInstance(appContext).configuration?.bufferInterval ?: -1L
            dataSyncController.changeParameters(
                maxBufferItems = maxBufferItems,
                flushInterval = flushInterval,
                moduleInfo = TSModuleInfoRiskIDImp
            )


        }
    }

    private fun updateFirstActivityCreated(value: Boolean) {
        isFirstActivityCreated = value
    }

    /**
     * Returns false only when the SDK is disabled; it returns true even when nothing is sent or
     * everything is queued. Items that are not JSONObject are dropped without a log: items [jsonA,
     * "text"] give listOfData [jsonA].
     */
    fun triggerData(collectionResult: CollectionResult): Boolean {
        val isDisable = RiskIdSdk.getInstance(appContext).isSdkEnabled().not()
        if (isDisable) {
            TSLog.d(appContext, TSModuleInfoRiskIDImp, "triggerData is ignored because SdkEnabled is false")
            return false
        }

        TSLog.d(appContext, TSModuleInfoRiskIDImp, "triggerData  - $collectionResult")

        val items = collectionResult.getItemsList()
        val listOfData = ArrayList<JSONObject>().apply {
            items.forEach {
                if (it is JSONObject) {
                    add(it)
                }
            }
        }

        // The flag is read once, so a list goes entirely to the sender or entirely to the queue.
        val firstApp = isFirstActivityCreated
        if (firstApp) {
            CoroutineScope(Dispatchers.IO).launch(
                block = DataSender(this@TSEventsManager, listOfData)
            )
        } else {
            pendingData.addAll(listOfData)
        }

        return true
    }

    /**
     * Returns true once data is queued or the coroutine is launched; failures inside the coroutine
     * are only logged and never reach the caller. Example: with an empty token and
     * isSessionCreated false, the first call sends directly and sets isSessionCreated, so the next
     * call buffers.
     */
    internal fun addData(data: List<JSONObject>): Boolean {
        return try {
            val isDisable = RiskIdSdk.getInstance(appContext).isSdkEnabled().not()
            if (isDisable) {
                TSLog.d(appContext, TSModuleInfoRiskIDImp, "addData is ignored because SdkEnabled is false")
                return false
            }

            if (isFirstActivityCreated.not()) {
                pendingData.addAll(data)
                return true
            } else {

                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // isSessionCreated is read here without taking sendMutex.
                        val isCreateSession = TSRuntimeParamsManager.isSessionTokenEmpty().not() || isSessionCreated
                        if (isCreateSession) {
                            TSLog.d(appContext, TSModuleInfoRiskIDImp, "addDataList to buffer")
                            dataSyncController.addData(data, TSModuleInfoRiskIDImp)
                        } else {
                            TSLog.d(appContext, TSModuleInfoRiskIDImp, "completeAddData with triggerDataToServer")
                            sendDataToServer(data, null)
                        }
                    } catch (throwable: Throwable) {
                        // A throwable with a null message is not logged.
                        throwable.message?.let { TSLog.e(appContext, TSModuleInfoRiskIDImp, it, throwable) }
                    }
                }
                return true
            }
        } catch (throwable: Throwable) {
            throwable.message?.let { TSLog.e(appContext, TSModuleInfoRiskIDImp, it, throwable) }

            return false
        }
    }

    /**
     * Every early exit reports through callback.onFailed: disabled SDK, an action missing from
     * supportedActions, or a null supported list, which is reported as an internal error. An
     * exception caught at the end is only logged, and the callback is not called.
     */
    fun triggerActionEvent(action: String,
                           options: ActionEventOptions?,
                           callback: ITSActionEventCallback,
                           data: TransactionData?,
                           map: Map<String, Any?>?,
                           config: TSLocationConfig?) {
        try {
            TSLog.d(appContext, TSModuleInfoRiskIDImp, "triggerActionEvent action: $action.")

            options?.let {
                TSLog.d(appContext,
                    TSModuleInfoRiskIDImp,
                    "triggerActionEvent options: correlationId - ${it.correlationId}, claimUserId - ${it.claimUserId}, referenceUserId - ${it.referenceUserId}")
            }

            data?.let {
                val amount = it.amount
                val currency = it.currency
                val reason = it.reason
                val date = it.transactionDate
                val payer = it.payer
                val payee = it.payee

                TSLog.d(appContext,
                    TSModuleInfoRiskIDImp,
                    "triggerActionEvent transactionData: amount - $amount, currency - $currency, reason - $reason, date - $date payer - $payer, payee - $payee")
            }

            if (RiskIdSdk.getInstance(appContext).isSdkEnabled().not()) {
                TSLog.d(appContext, TSModuleInfoRiskIDImp, "triggerActionEvent is ignored because SdkEnabled is false")
                callback.onFailed(AccountProtectionErrors.disabledError())
                return
            }

            val listOfActions = RiskIdSdk.getInstance(appContext).supportedActions()
            listOfActions?.let {
                // Matching is an exact contains check on the list.
                if (listOfActions.contains(action).not()) {
                    TSLog.d(appContext, TSModuleInfoRiskIDImp, "action $action is not supported")
                    callback.onFailed(AccountProtectionErrors.notSupportedActionError(action))
                    return
                }

                CoroutineScope(Dispatchers.IO).launch(
                    block = ActionEventTrigger(
                        this@TSEventsManager,
                        action,
                        options,
                        data,
                        map,
                        config,
                        callback
                    )
                )
            } ?: run {
                callback.onFailed(AccountProtectionErrors.internalError())
            }


        } catch (throwable: Throwable) {
            throwable.message?.let { TSLog.e(appContext, TSModuleInfoRiskIDImp, it, throwable) }
        }
    }

    /**
     * Receives the outcome of triggerActionEvent. onResponse may get a null token.
     */
    interface ITSActionEventCallback {
        fun onResponse(token: String?)
        fun onFailed(error: TransmitSecurityAccountProtectionError)
    }

    /**
     * The return value of triggerData is discarded. Because triggerData keeps only JSONObject
     * items, this event is sent or queued only if it is a JSONObject instance.
     */
    fun triggerCollectable(collectable: BaseCollector.CollectedEvent) {
        val collectionResult = CollectionResult()
        collectionResult.items.add(collectable)
        triggerData(collectionResult)
    }

    /**
     * Until this is called, the only way the flag can become true is the foreground check in init.
     */
    internal fun registerLifecycleCallbacks() {
        val context: Context = application.applicationContext
        (context as Application).registerActivityLifecycleCallbacks(this)
    }

    /**
     * Any activity creation sets the flag. Apart from the init seed, it is only ever set to true,
     * so once true it stays true.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateFirstActivityCreated(true)
    }

    /**
     * The remaining lifecycle callbacks do nothing; only creation affects this manager.
     */
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
