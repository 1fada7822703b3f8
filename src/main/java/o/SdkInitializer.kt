/*
 * Performs the main-thread half of SDK setup and supplies the step logging and user identification
 * that runSdkInit calls. initializeOnMainThread runs initialize directly when already on the main
 * looper. From any other thread it blocks until initialize has run on the main dispatcher.
 * initialize stores the config, adds the process lifecycle observer when none exists yet, and
 * registers activity and event lifecycle callbacks. identifyUser updates the shared runtime
 * parameters and triggers an identification event carrying both the new and the previous user ID.
 */
package o

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import runtime.strings.StringDecoder
import c.SdkConfigHolder
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager
import com.obridex.accountprotection.collection.dynamic.TSAppLifecycleObserver
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.TSLog
import identification.IdentificationEvent
import sdk.collector.InteractionCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class SdkInitializer {
    /**
     * Runs the initialization phase on the main thread,
     * switching to it first when called from another thread.
     */
    @Throws(InterruptedException::class)
    fun initializeOnMainThread(context: Context, params: SdkInitParams) {
        try {
            val mainLooper = Looper.getMainLooper()
            val currentLooper = Looper.myLooper()
            val isMainThread = (currentLooper == mainLooper)

            if (isMainThread) {
                TSLog.d(context, TSModuleInfoRiskIDImp, "Executing main thread initialization phase (already on main thread)")
                initialize(context, params)
            } else {
                TSLog.d(context, TSModuleInfoRiskIDImp, "Switching to main thread for initialization phase")
                // The calling thread stays blocked until initialize finishes on the main
                // dispatcher, so an exception thrown there surfaces here and reaches the catch
                // below.
                runBlocking(Dispatchers.Main) {
                    initialize(context, params)
                }
            }
        }
        catch (e: Exception){
            TSLog.e(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF80E"), e)
            throw e
        }
    }

    /**
     * The context must be the Application itself because it is cast to Application. Any other
     * context throws ClassCastException, which initializeOnMainThread logs and rethrows.
     */
    private fun initialize(context: Context, params: SdkInitParams) {
        // Store config
        SdkConfigHolder.config = params.initConfig

        TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF80U"))

        // Register lifecycle callbacks
        val application = context as Application
        // The null check keeps a repeated call from adding a second observer to the process
        // lifecycle.
        if (TSAppLifecycleObserver.instance == null)
            ProcessLifecycleOwner.get().lifecycle.addObserver(TSAppLifecycleObserver.getInstance(application))

        TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF80X"))
        InteractionCollector.getInstance(context).collector.registerActivityCallbacks()
        TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF801"))
        TSEventsManager.getInstance(context).registerLifecycleCallbacks()
        TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF809"))
        TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF80f"))
    }
    fun logStep(context: Context, message: String) {
        TSLog.d(context, TSModuleInfoRiskIDImp, message)
    }

    /**
     * Identifies a user by triggering the identification event.
     *
     */
    fun identifyUser(context: Context, baseUrl: String?, clientId: String?, userId: String?) {
        try {
            TSLog.d(context, TSModuleInfoRiskIDImp, "${StringDecoder.decode("YF80x")}$baseUrl, clientId: $clientId, userID: $userId")

            // Set base URL if provided
            baseUrl?.let {
                TSRuntimeParamsManager.setBaseUrl(it)
                TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF80W") + it)
            }

            // Set client ID if provided
            clientId?.let {
                TSRuntimeParamsManager.clientID = it
                TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF80r") + it)
            }

            // The stored ID is read before it is overwritten below, so the event reports both the
            // old and the new value.
            val currentUserId = TSRuntimeParamsManager.userID
            val event = IdentificationEvent (
                userId,
                currentUserId,
                System.currentTimeMillis()
            )
            TSEventsManager.getInstance(context).triggerCollectable(event)
            TSLog.d(context, TSModuleInfoRiskIDImp, "Identification event triggered")
            // Set the user ID itself
            if (userId != null) {
                TSRuntimeParamsManager.userID = userId
                TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF807") + userId)
            }else{
                // A null userId replaces the stored ID with an empty string instead of keeping the
                // previous one.
                TSRuntimeParamsManager.userID = ""
                TSLog.d(context, TSModuleInfoRiskIDImp, "User ID cleared")
            }
        } catch (e: Exception) {
            // Exceptions are only logged here, so a failed identification does not stop runSdkInit
            // from starting collection.
            TSLog.e(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF80b"), e)
        }
    }
}
