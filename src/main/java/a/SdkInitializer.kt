/*
 * Starts the SDK in two phases from the application context: a synchronous step on the calling
 * thread, then a background step on an IO coroutine. Both phases use one SdkInitParams and the
 * same engine instance held in identityController. Errors in either phase are logged rather than
 * passed to the caller. A nested forwarder adapts action events from TSEventsManager to an
 * optional callback.
 */
package a

import android.content.Context
import com.obridex.accountprotection.ITransmitSecurityTriggerActionEventCallback
import com.obridex.accountprotection.TSInitSDKConfiguration
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager
import com.obridex.accountprotection.collection.datamanagement.models.TransmitSecurityTriggerActionResponseModel
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import com.ts.coresdk.errors.TSErrorFactory

import runtime.strings.StringDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import o.SdkInitializer as SdkEngine
import o.SdkInitParams
import o.runSdkInit as backgroundInit

class SdkInitializer(context: Context) {

    /**
     * The application context is kept instead of the one passed in, so this instance does not hold
     * on to an activity.
     */
    val context = context.applicationContext
    val identityController = SdkEngine()

    /**
     * Runs the main-thread initialization phase, then the rest on an IO coroutine; failures are logged
     */
    fun initialize(
        idoClientKey: String,
        idoServerURL: String?,
        idoBackendToken: String,
        idoTSUserID: String?,
        initConfig: TSInitSDKConfiguration?,
        disableInteractionsCollector: Boolean,
    ) {
        TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0I6S"))
        
        val params = SdkInitParams(
            key = idoClientKey,
            baseUrl = idoServerURL,
            clientId = idoBackendToken,
            userId = idoTSUserID,
            initConfig = initConfig,
            disableInteractionCollector = disableInteractionsCollector
        )

        TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0I6s"))
        try {
            // This phase runs first; if it throws, the background phase is never launched and the
            // error goes to the outer handler.
            identityController.initializeOnMainThread(context, params)
            
            try {
                // launch returns at once, so an exception thrown inside backgroundInit is caught and
                // logged inside the coroutine; the handlers here only see a failure to start it.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Receives the same engine instance that the main-thread phase has already
                        // set up.
                        backgroundInit(identityController, context, params)
                    } catch (e: Exception) {
                        TSLog.e(context, TSModuleInfoRiskIDImp, "Background initialization phase failed", e)
                    }
                }
            } catch (e: Exception) {
                TSLog.e(context, TSModuleInfoRiskIDImp, "Background initialization phase failed", e)
                // The rethrown exception is caught by the outer handler below, so it is logged a
                // second time and does not reach the caller.
                throw e
            }
        } catch (e: Exception) {
            TSLog.e(context, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0I6t"), e)
        }
    }

    /**
     * Forwards events from TSEventsManager to a callback; a null or empty response is reported as an internal error
     */
    class ActionEventForwarder(private val callback: ITransmitSecurityTriggerActionEventCallback?) :
        TSEventsManager.ITSActionEventCallback {

        override fun onFailed(error: TransmitSecurityAccountProtectionError) {
            // With a null callback the error is dropped.
            callback?.onFailed(error)
        }

        override fun onResponse(actionResponse: String?) {
            // Both null and "" take this path, so the model below is only built from a non-empty
            // string.
            if (actionResponse.isNullOrEmpty()) {
                callback?.onFailed(TransmitSecurityAccountProtectionError.InternalError(TSErrorFactory.createInternalError()))
                return
            }
            callback?.onResponse(TransmitSecurityTriggerActionResponseModel(actionResponse))
        }
    }
}
