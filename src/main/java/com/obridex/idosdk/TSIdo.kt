package com.obridex.idosdk

import android.content.Context
import android.util.Log
import com.obridex.idosdk.exceptions.TSIdoInitializeException
import com.obridex.idosdk.network.debugpin.DebugPinPayload
import com.ts.coresdk.TSLog
import a.DebugPinCallback as DebugPinResultHandler
import ido.JourneyExceptionHandler
import journey.SdkConfiguration as TSIDataManager
import journey.ServerCommunicator as TSIdoController
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Identity Orchestration (IDO) main SDK entry point.
 */
object TSIdo {

    /**
     * Holds the single controller; null means not initialized. Every public call checks it first
     * and reports NotInitialized instead of proceeding.
     */
    private var idoController: TSIdoController? = null
    /**
     * Guards creation of the controller so two concurrent initialize calls cannot both create and
     * initialize one.
     */
    private val lock = Any()

    /**
     * Initialize the Identity Orchestration (IDO) SDK and allow usage of other functionality in the SDK.<br></br>
     * The SDK uses resources defined in res/values/strings.xml.<br></br>
     * Notice:
     * The following line must be added to your string.xml file before usage:<br></br>
     * &lt;string name="transmit_security_client_id"&gt;YOUR-CLIENT-ID&lt;/string&gt;
     * &lt;string name="transmit_security_base_url"&gt;UR-PATH&lt;/string&gt;
     *
     * @param context Application context is used to set up the SDK. The context parameter is required so that we can use some of the application resources.
     */
    @Throws(TSIdoInitializeException::class)
    fun initializeSDK(context: Context) {
        // Collects every missing resource name so a single exception reports all of them at once,
        // not just the first.
        val missingParam = mutableListOf<String>()

        var clientId: String? = null
        // getIdentifier returns 0 when the resource is absent, so getString throws; swallowing it
        // leaves the value null and it is reported as missing.
        try {
            clientId = context.getString(context.resources.getIdentifier("transmit_security_client_id", "string", context.packageName))
        } catch (throwable: Throwable) {}

        if (clientId.isNullOrEmpty()) {
            missingParam.add("transmit_security_client_id")
        }

        var baseUrl: String? = null
        try {
            baseUrl = context.getString(context.resources.getIdentifier("transmit_security_base_url", "string", context.packageName))
        } catch (throwable: Throwable) {}

        if (baseUrl.isNullOrEmpty()) {
            missingParam.add("transmit_security_base_url")
        }

        // Throwing here happens before the lock, so a bad configuration never creates a
        // controller.
        if (missingParam.isNotEmpty()) {
            throw TSIdoInitializeException(missingParam)
        }

        // Only the first successful call initializes; later calls with other values are ignored
        // without error.
        synchronized(lock = lock) {
            if (idoController == null) {
                idoController = TSIdoController()
                // The non-null assertions hold because both values were checked non-empty above.
                // The application context is passed so the controller does not keep an Activity
                // alive.
                idoController?.initialize(context.applicationContext, clientId!!, TSIdoInitOptions(baseUrl!!))

                Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
                Log.d("TSIdo", "******************************* IDO SDK 1.0.28.1.60 was successfully initialized *******************************")
                Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
            }
        }
    }

    /**
     * Initialize the Identity Orchestration (IDO) SDK and allow usage of other functionality in the SDK.
     *
     * @param context Application Activity context is used to set up the SDK. The context parameter is required so that we can use some of the application resources.
     * @param clientId The unique identifier for your application.
     * @param options The IDO options that are used to initialize the IDO SDK.
     */
    fun initializeSDK(context: Context, clientId: String, options: TSIdoInitOptions) {
        // Same first-call-wins rule as the resource-based overload; this overload does no
        // validation of clientId or options.
        synchronized(lock = lock) {
            if (idoController == null) {
                idoController = TSIdoController()
                idoController?.initialize(context.applicationContext, clientId, options)

                Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
                Log.d("TSIdo", "******************************* IDO SDK 1.0.28.1 was successfully initialized *******************************")
                Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
            }
        }
    }

    /**
     * Enable or disable logging.
     *
     * @param loggingEnabled True to enable logging, false to disable it.
     */
    fun setLoggingEnabled(loggingEnabled: Boolean) {
        TSLog.setLoggingEnabled(enabled = loggingEnabled)
    }

    /**
     * Registers the push token and its type with the SDK.
     *
     * @param token the push token
     * @param type the type of the push token
     *
     * @throws Exception You will receive an exception is the sdk wasn't initialized
     */
    @Throws(Exception::class)
    fun setPushToken(token: String, type: TSPushTokenType) {
        // Unlike the callback methods, this one reports an uninitialized SDK by throwing rather
        // than through a callback.
        val controller = idoController ?: throw Exception("TSIdo SDK wasn't initialized.")

        controller?.let {
            TSLog.d(context = it.context, module = IdoSDKModule, message = "Setting push token")
            // The token is stored globally, not on the controller, so it outlives any single
            // journey.
            TSIDataManager.pushConfig = PushConfig(token, type)
        }
    }

    /**
     * This function starts the Identity Orchestrator flow and creates the session between the client identity validation and the server orchestration flow.
     *
     * @param journeyId The unique identifier of the journey
     * @param options TSIdo start journey options
     * @param serviceCallback Callback that returns a valid response from the IDO Server
     */
    fun startJourney(journeyId: String, options: TSIdoStartJourneyOptions?, serviceCallback: TSIdoCallback<TSIdoServiceResponse>) {

        // Reports NotInitialized synchronously on the caller's thread, while later errors arrive
        // from coroutines.
        val controller = idoController ?: return serviceCallback.idoError(TSIdoSdkError(TSIdoErrorCode.NotInitialized, "TSIdo SDK wasn't initialized."))

        controller?.let {
            try {
                // The journey runs on the IO dispatcher; the catch below covers failures in
                // launching, and exceptions inside the coroutine go through JourneyExceptionHandler.
                GlobalScope.launch(context = Dispatchers.IO + JourneyExceptionHandler(CoroutineExceptionHandler, it, serviceCallback)) {
                    it.startJourney(options, journeyId, callback = serviceCallback)
                }
            } catch (throwable: Throwable) {
                CoroutineScope(Dispatchers.Main).launch {
                    serviceCallback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, throwable.message ?: ""))
                }
            }
        }
    }


    /**
     * This function starts the Identity Orchestrator flow and creates the session between the client identity validation and the server orchestration flow.
     *
     * @param additionalParameters The push notification payload
     * @param options TSIdo start journey options
     * @param serviceCallback Callback that returns a valid response from the IDO Server
     */
    fun startMobileApproveJourney(additionalParameters: Map<String, String>, options: TSIdoStartJourneyOptions?, serviceCallback: TSIdoCallback<TSIdoServiceResponse>) {

        val controller = idoController ?: return serviceCallback.idoError(TSIdoSdkError(TSIdoErrorCode.NotInitialized, "TSIdo SDK wasn't initialized."))

        controller?.let {
            // Here exceptions inside the coroutine are routed through JourneyExceptionHandler to
            // the callback instead of being lost.
            GlobalScope.launch(context = Dispatchers.IO + JourneyExceptionHandler(CoroutineExceptionHandler, it, serviceCallback)) {
                it.startJourney(options, additionalParameters, serviceCallback)
            }
        }
    }

    /**
     * Use this function to submit the client response and progress the identity orchestration flow.
     *
     * @param optionId The unique identifier of the client-response option. This value received in the TSIdoClientResponseOption
     * @param input The data of the client response
     * @param serviceCallback Callback that returns a valid response from the IDO Server
     */
    fun <DATA_TYPE> submitClientResponse(optionId: String, input: DATA_TYPE, serviceCallback: TSIdoCallback<TSIdoServiceResponse>) {

        val controller = idoController ?: return serviceCallback.idoError(TSIdoSdkError(TSIdoErrorCode.NotInitialized, "TSIdo SDK wasn't initialized."))

        controller?.let {
            // Runs on the caller's thread with no dispatcher switch.
            it.handleClientOption(optionId, input, serviceCallback)
        }
    }


    /**
     * Generates a debug pin for the current journey.
     *
     * @param callback Callback that returns a valid response from the IDO Server
     */
    fun generateDebugPin(callback: TSIdoCallback<String>) {
        val controller = idoController ?: return callback.idoError(TSIdoSdkError(TSIdoErrorCode.NotInitialized, "TSIdo SDK wasn't initialized."))

        // A pin is only generated while a journey is in progress (not finished with success or rejection)
        var save = false
        // With no last response at all, save stays false and the request fails with ServerError.
        controller.journeyManager?.lastResponse?.let {
            if (it.journeyStepId != TSIdoJourneyActionType.Success.type && it.journeyStepId != TSIdoJourneyActionType.Rejection.type) {
                save = true
            }
        }

        // The error is posted to the main thread, so the callback is never invoked before this
        // method returns.
        if (!save) {
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(TSIdoSdkError(TSIdoErrorCode.ServerError, "Failed to generate pin"))
            }
            return
        }

        // The request headers are sent as query parameters of the debug pin payload.
        val queryParams = controller.buildRequestHeaders()

        TSLog.d(context = controller.context, message = "Generate debug pin", module = IdoSDKModule)

        // If the journey state has no url or redirect url, the method returns without calling the
        // callback at all.
        val journeyUrl = controller.journeyManager?.journeyState?.url ?: return
        val redirectUrl = controller.journeyManager?.journeyState?.redirectUrl ?: return
        controller.debugPinServerProvider?.sendDataToServer(DebugPinPayload(data = JSONObject(), headers = queryParams), DebugPinResultHandler(controller, callback), IdoSDKModule, journeyUrl, redirectUrl, controller.cryptoSession)
    }
}
