/*
 * Builds the payload for a named risk event and attaches location data when the configured
 * collection mode allows it. For each of the four fetching modes, it turns the mode into a fetch
 * strategy and wraps that strategy in a request to the shared collector. It then waits for the
 * result. When the mode is Disable or no configuration is given, collection is skipped. In every
 * case the caller's options, transaction data and extras go into the payload unchanged.
 */
package risk.core

import android.content.Context

import collector.BaseCollector.EventRecord
import app.location.model.LocationFetchOutcome
import a.SessionInfo

import com.obridex.accountprotection.api.ActionEventOptions
import com.obridex.accountprotection.api.TransactionData
import com.obridex.accountprotection.collection.datamanagement.location.DefaultLocationCollector
import com.obridex.accountprotection.collection.datamanagement.location.LocationFetchStrategy
import com.obridex.accountprotection.collection.datamanagement.location.LocationRequest
import com.obridex.accountprotection.collection.datamanagement.location.TSLocationCollectionMode
import com.obridex.accountprotection.collection.datamanagement.location.TSLocationConfig
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog

import runtime.strings.StringDecoder

object LocationFetcher {
    suspend fun fetchLocation(
        context: Context,
        eventName: String,
        options: ActionEventOptions?,
        transactionData: TransactionData?,
        extras: Map<String, Any?>?,
        config: TSLocationConfig?
    ): EventRecord.Payload {
        // This stays null when the mode disables collection or the collector itself reports
        // collection disabled, so the payload then carries no location.
        var locationInfo: SessionInfo? = null
        when (val mode = config?.mode) {
            is TSLocationCollectionMode.LastKnown,
            is TSLocationCollectionMode.ForceLastKnown,
            is TSLocationCollectionMode.ForceCurrent,
            is TSLocationCollectionMode.Default -> {
                val dataApi = DefaultLocationCollector.getInstance(context)
                // This switch sits on the collector and is checked separately from the configured
                // mode, so a fetching mode alone does not guarantee a fetch.
                if (!dataApi.isCollectionDisabled()) {
                    try {
                        val locationFetchStrategy =
                            LocationFetchStrategy.fromConfig(mode)
                        val request =
                            LocationRequest(context, eventName, locationFetchStrategy)
                        TSLog.d(
                            context,
                            TSModuleInfoRiskIDImp,
                            "${StringDecoder.decode("Y0P6")}$eventName, " +
                                    "with interval: ${request.getFetchStrategy().value} " +
                                    "minutes, timeout: ${request.getFetchTimeout()} ms"
                        )
                        // This suspends until the collector answers. The result is kept and passed
                        // into the payload even when it is null or not valid; only the success log
                        // below is skipped.
                        locationInfo = dataApi.fetchLocation(request)
                        if (locationInfo?.isValid() == true) {
                            TSLog.d(
                                context,
                                TSModuleInfoRiskIDImp,
                                "${StringDecoder.decode("Y0PF")}$locationInfo"
                            )
                        }
                    } catch (e: Exception) {
                        // An exception from building the strategy or request, or from fetching,
                        // becomes a location value made from that exception, so the event is still
                        // returned rather than failing.
                        locationInfo = SessionInfo.fromException(e)
                    }
                }
            }
            // No configuration is handled the same as an explicit Disable
            TSLocationCollectionMode.Disable, null -> {
                TSLog.d(
                    context,
                    TSModuleInfoRiskIDImp,
                    StringDecoder.decode("Y0PN")
                )
            }
        }
        // The timestamp is read here, after any fetch has finished, so it can lag the moment the
        // event was requested by up to the fetch time.
        return LocationFetchOutcome(
            eventName = eventName,
            timestamp = System.currentTimeMillis(),
            options = options,
            transactionData = transactionData,
            extras = extras,
            locationInfo = locationInfo
        )
    }
}
