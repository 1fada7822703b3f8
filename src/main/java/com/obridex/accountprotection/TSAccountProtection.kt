/*
 * Singleton entry point that owns one RiskIDController, created on the first initialization and
 * never replaced or cleared afterwards. initializeSDK, every initialize overload and the
 * deprecated init wrappers all funnel into initRiskID, which runs under lock. A repeat call keeps
 * the existing controller, records the caller in InitializerRegistry and clears ConfigUpdater's
 * stopped flag. clearUser, setUserID and getSessionToken use the stored controller's context and
 * do nothing before initialization, whereas triggerAction reports an initialize error to its
 * callback.
 */
package com.obridex.accountprotection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import pending.PendingStore as InitializerRegistry
import a.SdkInitializer as RiskIDController

import c.DynamicCollectionUtils as BundleExtras
import collectables.Collectables
import config.RiskIdConfigManager as ConfigUpdater

import com.obridex.accountprotection.api.ActionEventOptions
import com.obridex.accountprotection.api.TransactionData
import com.obridex.accountprotection.collection.configuration.broadcasts.ConfigurationDataListenerBR
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager
import com.obridex.accountprotection.collection.datamanagement.location.TSLocationConfig
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.userdetails.ISessionTokenCallback
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.TSLog
import com.ts.coresdk.errors.TSErrorFactory

import app.error.ErrorListException

import runtime.content.BroadcastSender

import kotlin.jvm.JvmStatic

public object TSAccountProtection {

    /**
     * Names of the string resources initializeSDK looks up in the app's own package; a missing or
     * empty one is reported under this name.
     */
    private const val KEY_TS_BASE_URL = "transmit_security_base_url"
    private const val KEY_TS_CLIENT_ID = "transmit_security_client_id"
    private const val DEPRECATED_MSG = "The init() method replaced by initialize() method"
    private const val TAG = "RiskId"

    /**
     * Null until the first initRiskID call and only assigned there, so later initialize calls
     * reuse it and the user, session and action methods act only once it is set.
     */
    private var transmitSecurityRiskIDController: RiskIDController? = null
    /**
     * Read only when the controller is first created and never set back to false, so
     * disableInteractionCollector must run before the first initialization.
     */
    private var isInteractionCollectorDisabled: Boolean = false
    private val lock = Any()

    /*
   * Enables or disables SDK logging.
   *
   * @param loggingEnabled Value of enable log
   */
    @JvmStatic
    public fun setLoggingEnabled(loggingEnabled: Boolean) {
        TSLog.setLoggingEnabled(loggingEnabled)
    }

    /*
   * [clearUser()]
   * clears the identified SDK user.
   *
   */
    @JvmStatic
    public fun clearUser() {
        // Identifying with all-null arguments clears the user; setUserID calls the same method
        // with the id in the last slot.
        transmitSecurityRiskIDController?.let { riskIDController ->
            riskIDController.context.let { applicationContext ->
                TSLog.d(applicationContext, TSModuleInfoRiskIDImp, "Set user id controller user api")
                riskIDController.identityController.identifyUser(applicationContext, null, null, null)
            }
        }
    }

    /*
    * [initializeSDK(Context context)]
    * initializes the SDK with the client id and base url read from the string resources
    *
    */
    @JvmStatic
    @Throws(ErrorListException::class)
    public fun initializeSDK(context: Context) {
        // Collects every missing name so one exception reports both when both are absent, e.g.
        // [transmit_security_client_id, transmit_security_base_url].
        val recognizedParameters = arrayListOf<String>()
        // getIdentifier returns 0 for an unknown name and getString(0) then throws; the catch
        // turns that, or any other failure, into null.
        val clientID = try { context.getString(context.resources.getIdentifier(KEY_TS_CLIENT_ID,
            "string", context.packageName)) } catch (exc: Throwable) { null }
        if (clientID.isNullOrEmpty()) {
            recognizedParameters.add(KEY_TS_CLIENT_ID)
        }
        val baseURL = try {
            context.getString(context.resources.getIdentifier(KEY_TS_BASE_URL, "string", context.packageName))
        } catch (exc: Throwable) { null }
        if (baseURL.isNullOrEmpty()) {
            recognizedParameters.add(KEY_TS_BASE_URL)
        }
        if (recognizedParameters.isNotEmpty()) {
            throw ErrorListException(recognizedParameters)
        } else {
            // The non-null assertion holds because a null or empty client id would have been
            // listed and thrown above; userID and configuration stay null.
            initRiskID(context, baseURL, clientID!!, null, null)
        }
    }

    /**
     * On the first call, creates and initializes the controller with all arguments; on any later
     * call, baseUrl, clientID, userID and configuration are ignored and only the caller is
     * recorded and configuration collection un-stopped.
     */
    private fun initRiskID(
        context: Context,
        baseUrl: String?,
        clientID: String,
        userID: String?,
        configuration: TSInitSDKConfiguration?
    ) {

        synchronized(lock) {
            // Resolve the calling class, skipping a frame of this object itself
            var caller = Thread.currentThread().stackTrace[4].className
            // The fixed indices assume the current number of frames between the public entry point
            // and here; if frame 4 is still this object, as when one public method forwards to
            // another, frame 5 is used, so adding or removing a forwarding layer changes which
            // class is recorded.
            if (TSAccountProtection::class.java.canonicalName == caller) {
                caller = Thread.currentThread().stackTrace[5].className
            }
            val existingController = transmitSecurityRiskIDController
            if (existingController != null) {
                InitializerRegistry.pending.add (
                    InitializerRegistry.firstThreeParts(caller)
                )
                val configUpdater = ConfigUpdater.getInstance(existingController.context)
                // Sampling isRunning before clearing isStopped lets the check below detect whether
                // that change flipped the running state; if it was already running, nothing is
                // broadcast.
                val wasRunning = configUpdater.isRunning
                configUpdater.isStopped = false
                if (configUpdater.isRunning != wasRunning) {
                    // Only RUNNING_STATE is reported as changed, packed into the extras by
                    // BundleExtras.putCollectionModes and sent to ConfigurationDataListenerBR with
                    // the configurationUpdated action.
                    val changes = arrayListOf(Collectables.Collectable.RUNNING_STATE)
                    try {
                        val applicationContext = configUpdater.applicationContext
                        val intent = Intent(applicationContext, ConfigurationDataListenerBR::class.java)
                        intent.action = "configurationUpdated"
                        val bundle = Bundle()
                        BundleExtras.putCollectionModes(bundle, changes)
                        intent.putExtras(bundle)
                        BroadcastSender.sendBroadcast(applicationContext, intent)
                    } catch (e: Throwable) {
                        // A broadcast failure is logged only if it carries a message, and
                        // initialization still returns normally.
                        e.message?.let { message ->
                            TSLog.e(configUpdater.applicationContext, TSModuleInfoRiskIDImp, message, e)
                        }
                    }
                }
            } else {
                transmitSecurityRiskIDController = RiskIDController(context)
                transmitSecurityRiskIDController!!.initialize(
                    caller,
                    baseUrl,
                    clientID,
                    userID,
                    configuration,
                    isInteractionCollectorDisabled
                )
                // Logged only by the creating call; a repeat initialization prints nothing.
                TSLog.d(context, TSModuleInfoRiskIDImp, "Account Protection SDK 2.2.3 was successfully initialized")
                Log.d(TAG, "---------------------------------------------------------------------------------------------------------------------")
                Log.d(TAG, "******************************* Account Protection SDK 2.2.3 was successfully initialized *******************************")
                Log.d(TAG, "---------------------------------------------------------------------------------------------------------------------")
            }
        }
    }

    /**
     * Base URL and user id stay null; like every overload, this has no effect on the controller
     * after the first initialization.
     */
    @JvmStatic
    public fun initialize(context: Context, clientID: String, configuration: TSInitSDKConfiguration? = null) {
        initRiskID(context, null, clientID, null, configuration)
    }

    @JvmStatic
    public fun initialize(context: Context, baseUrl: String, clientID: String, configuration: TSInitSDKConfiguration? = null) {
        initRiskID(context, baseUrl, clientID, null, configuration)
    }

    /**
     * The only initialize overload that forwards a user id, which reaches the controller only on
     * the first initialization.
     */
    @JvmStatic
    public fun initialize(context: Context, baseUrl: String, clientID: String, userID: String? = null, configuration: TSInitSDKConfiguration? = null) {
        initRiskID(context, baseUrl, clientID, userID, configuration)
    }

    @JvmStatic
    @Deprecated(DEPRECATED_MSG, ReplaceWith("TSAccountProtection.initialize(context, clientID)"), DeprecationLevel.WARNING)
    public fun init(context: Context, clientID: String) {
        initialize(context, clientID)
    }

    @JvmStatic
    @Deprecated(DEPRECATED_MSG, ReplaceWith("TSAccountProtection.initialize(context, baseUrl, clientID)"), DeprecationLevel.WARNING)
    public fun init(context: Context, baseUrl: String, clientID: String) {
        initialize(context, baseUrl, clientID)
    }

    @JvmStatic
    @Deprecated(DEPRECATED_MSG, ReplaceWith("TSAccountProtection.initialize(context, baseUrl, clientID, userID)"), DeprecationLevel.WARNING)
    public fun init(context: Context, baseUrl: String, clientID: String, userID: String? = null) {
        initialize(context, baseUrl, clientID, userID)
    }

    @JvmStatic
    public fun disableInteractionCollector() {
        isInteractionCollectorDisabled = true
    }

    @JvmStatic
    public fun getSessionToken(callback: ISessionTokenCallback) {
        // Before initialization the callback is neither registered nor invoked, unlike
        // triggerAction, which reports an error.
        transmitSecurityRiskIDController?.let { riskIDController ->
            riskIDController.context.let { applicationContext ->
                TSLog.d(applicationContext, TSModuleInfoRiskIDImp, "Session token controller")
                TSRuntimeParamsManager.addSessionTokenCallback(applicationContext, callback)
            }
        }
    }

    /*
* [setUserID(String userID)]
* sets an SDK user to be identified using its user id.
*
* @param userID the id of the user to be identified with
*/
    @JvmStatic
    public fun setUserID(userID: String) {
        transmitSecurityRiskIDController?.let { riskIDController ->
            riskIDController.context.let { applicationContext ->
                TSLog.d(applicationContext, TSModuleInfoRiskIDImp, "Set user id controller user api")
                riskIDController.identityController.identifyUser(applicationContext, null, null, userID)
            }
        }
    }

    /**
     * Each overload below fills the parameters it lacks with null and forwards to the six-argument
     * version.
     */
    @JvmStatic
    public fun triggerAction(actionType: String, customAttributes: Map<String, Any?>?, callback: ITransmitSecurityTriggerActionEventCallback?) {

        triggerAction(actionType, null, null, customAttributes, null, callback)
    }

    @JvmOverloads
    @JvmStatic
    public fun triggerAction(actionType: String, locationConfig: TSLocationConfig? = null , callback: ITransmitSecurityTriggerActionEventCallback?) {

        triggerAction(actionType, null, null, null, locationConfig, callback)
    }

    @JvmOverloads
    @JvmStatic
    public fun triggerAction(actionType: String, options: ActionEventOptions?, transactionData: TransactionData?, locationConfig: TSLocationConfig? = null, callback: ITransmitSecurityTriggerActionEventCallback? ) {

        triggerAction(actionType, options, transactionData, null, locationConfig, callback)
    }

    @JvmStatic
    public fun triggerAction(actionType: String, options: ActionEventOptions?, transactionData: TransactionData?, customAttributes: Map<String, Any?>?, callback: ITransmitSecurityTriggerActionEventCallback?) {

        triggerAction(actionType, options, transactionData, customAttributes, null, callback)
    }

    @JvmStatic
    public fun triggerAction(actionType: String, options: ActionEventOptions?, transactionData: TransactionData?, customAttributes: Map<String, Any?>?, locationConfig: TSLocationConfig?, callback: ITransmitSecurityTriggerActionEventCallback?) {

        // Copied to a local so the null check and the use below see the same controller.
        val riskIDController = transmitSecurityRiskIDController
        if (riskIDController != null) {
            riskIDController.context.let { applicationContext ->
                TSLog.d(applicationContext, TSModuleInfoRiskIDImp, "Trigger action controller user api.")
                // The caller's callback is wrapped in RiskIDController.ActionEventForwarder before
                // TSEventsManager receives it.
                TSEventsManager.getInstance(applicationContext).triggerActionEvent( actionType,
                    options,
                    RiskIDController.ActionEventForwarder(callback),
                    transactionData,
                    customAttributes,
                    locationConfig
                )
            }
        } else {
            // Reported synchronously on the calling thread as an InternalError built by
            // TSErrorFactory; with a null callback the call does nothing.
            callback?.onFailed(
                TransmitSecurityAccountProtectionError.InternalError(
                    TSErrorFactory.createInitializeError("TSAccountProtection"))
            )
        }
    }
}
