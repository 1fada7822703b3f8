/*
 * Runs the suspendable part of SDK setup. It initializes the runtime parameters and optionally
 * disables the interaction collector. It then adds firstThreeParts of the key to
 * KeyRegistry.pending and identifies the user through the initializer. Finally it starts
 * background data collection on the IO dispatcher, logging a step between stages.
 */
package o

import android.content.Context
import runtime.strings.StringDecoder
import c.DynamicCollector as DataCollector
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.TSLog
import sdk.collector.InteractionCollector
import pending.PendingStore as KeyRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun runSdkInit(initializer: SdkInitializer, context: Context, params: SdkInitParams) {
    initializer.logStep(context, StringDecoder.decode("YF80"))
    TSRuntimeParamsManager.init(context)

    initializer.logStep(context, StringDecoder.decode("YF8Y"))


    // Handle interaction collector
    if (params.disableInteractionCollector) {
        try {
            InteractionCollector.getInstance(context).let { interCol ->
                interCol.disabled = true
            }
            TSLog.d(context, TSModuleInfoRiskIDImp, "Interaction collector disabled by user")
        } catch (e: Exception) {
            TSLog.e(context, TSModuleInfoRiskIDImp, StringDecoder.decode("YF8o"), e)
            // Rethrowing stops setup before the key is recorded or the user identified.
            throw e
        }
    }
    KeyRegistry.pending.add(KeyRegistry.firstThreeParts(params.key))
    initializer.logStep(context, StringDecoder.decode("YF8F"))
    initializer.identifyUser(context, params.baseUrl, params.clientId, params.userId)
    initializer.logStep(context, StringDecoder.decode("YF85"))
    // Launch background data collection
    val collector = DataCollector.getInstance(context)
    // The job belongs to GlobalScope, so this function returns before collection finishes and
    // cancelling the caller does not stop it.
    GlobalScope.launch(Dispatchers.IO) {
        collector.runCollection()
    }
    initializer.logStep(context, StringDecoder.decode("YF8N"))

    initializer.logStep(context, StringDecoder.decode("YF8M"))
}
