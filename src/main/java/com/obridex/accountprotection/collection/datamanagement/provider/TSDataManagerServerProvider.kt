/*
 * Uploads batches of JSON event records to the server's "events" endpoint and reports the outcome
 * through ITSDataManagerServerCallback. The list overload of sendDataToServer picks a callback and
 * checks that a public key is configured. It then wraps the events with device, app and user
 * identifiers in a TSDataModel and encrypts it on the IO dispatcher. On the main dispatcher it
 * hands the result to sendEvents, which builds a network client from RiskIdConfigManager settings
 * and enqueues the POST. TSEventsTSCallback turns the network result into onSuccess or onError,
 * always passing back the same events list. The single-object overload sends nothing.
 */
package com.obridex.accountprotection.collection.datamanagement.provider

import android.content.Context
import config.RiskIdConfigManager
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskActionEventResponse
import com.obridex.accountprotection.collection.datamanagement.models.TSDataModel
import com.obridex.accountprotection.crypto.EncryptedParams
import encryption.PayloadEncryptor
import com.obridex.accountprotection.errors.AccountProtectionErrors
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.RetrofitDispatcherFullConfig
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.TSVersionsUtil
import com.ts.coresdk.controllers.TSDataSyncServer
import com.ts.coresdk.errors.TSErrorFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class TSDataManagerServerProvider(
    val context: Context,
    val defaultCallback: ITSDataManagerServerCallback?,
) : TSDataSyncServer<JSONObject, TSDataManagerServerProvider.ITSDataManagerServerCallback> {

    private fun createDataRequest(
        context: Context,
        clientID: String,
        userID: String,
        events: List<JSONObject>,
    ): TSDataModel? {
        // Any exception while gathering the fields makes this return null, which the caller
        // reports as an internal error. The inner return exits createDataRequest directly, so
        // getOrNull only matters on failure.
        return runCatching {
            val timestamp = System.currentTimeMillis()
            val deviceID = android.provider.Settings.Secure.getString(
                context.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID,
            )
            val appId = context.packageName
            val appVersion = TSVersionsUtil.getAppVersion(context)
            val sdkVersion = "2.2.3"
            // Without a stored key pair, keyIdentifier is sent as null rather than failing the
            // request.
            val keyId = RiskIdConfigManager.getInstance(context).keyPair?.keyId

            return TSDataModel(
                requestTimeStamp = timestamp,
                clientId = clientID,
                deviceId = deviceID,
                userId = userID,
                events = events,
                applicationId = appId,
                appVersion = appVersion,
                sdkVersion = sdkVersion,
                keyIdentifier = keyId,
            )
        }.getOrNull()
    }

    private fun createRetrofitDispatcherFullConfig(): RetrofitDispatcherFullConfig? {
        val riskIdConfigManager = RiskIdConfigManager.getInstance(context)
        val connectionCounterNumber: Int? = riskIdConfigManager.configuration?.requestRetryCount
        // Only a positive parallel-request limit is kept. For example, 0 or -3 becomes null, while
        // 4 stays 4.
        val connectionLimitNumber: Int? = riskIdConfigManager.maxParallelRequests()?.let { maxParallelRequests ->
            if (maxParallelRequests.toInt() > 0) maxParallelRequests.toInt() else null
        }
        val connectionIdleTimeout: Long? = riskIdConfigManager.configuration?.connectionTimeout
        val securityConfigCertificatePins = riskIdConfigManager.certificatePins()
        // If retry count, parallel limit, timeout and certificate pins are all absent, this
        // returns null and the network manager gets no custom dispatcher config.
        return if (connectionCounterNumber != null ||
            connectionLimitNumber != null ||
            connectionIdleTimeout != null ||
            securityConfigCertificatePins != null
        ) {
            RetrofitDispatcherFullConfig(
                connectionLimitNumber,
                null,
                connectionCounterNumber,
                connectionIdleTimeout,
                securityConfigCertificatePins,
                true,
            )
        } else {
            null
        }
    }

    private fun sendEvents(
        dataJson: EncryptedParams,
        events: List<JSONObject>,
        callback: ITSDataManagerServerCallback?,
    ) {
        TSLog.d(
            context,
            TSModuleInfoRiskIDImp,
            "max parallel request is ${
                RiskIdConfigManager.getInstance(context)
                    .maxParallelRequests()
            }",
        )
        // If the manager or the call cannot be created, the elvis branch reports an internal error
        // with the original events instead of sending.
        TSNetworkManager.create(
            context,
            TSModuleInfoRiskIDImp,
            createRetrofitDispatcherFullConfig(),
            TSRuntimeParamsManager.baseUrl,
            TSDataManagerApiService::class.java,
        )?.sendEvents(dataJson)?.let {
            // The reply arrives asynchronously. TSEventsTSCallback keeps the events so the caller
            // can tell which batch succeeded or failed.
            it.enqueue(TSEventsTSCallback(context, events, callback))
        } ?: callback?.onError(
            AccountProtectionErrors.internalError(),
            events,
        )
    }

    /**
     * This overload never invokes the callback, so single records passed here are neither sent nor
     * reported.
     */
    override fun sendDataToServer(
        data: JSONObject,
        callback: ITSDataManagerServerCallback?,
        moduleInfo: ITSModuleInfo,
    ) {
        // No-op
    }

    override fun sendDataToServer(
        dataList: List<JSONObject>,
        callback: ITSDataManagerServerCallback?,
        moduleInfo: ITSModuleInfo,
    ) {

        // An explicit callback takes precedence over defaultCallback. If both are null, every
        // failure and success in this flow is dropped silently.
        val safeCallback = callback ?: defaultCallback

        // Without the public key the payload cannot be encrypted, so the batch fails before any
        // request is built.
        val keyEncryption = RiskIdConfigManager.getInstance(context).configuration?.publicKeyObj
        if (keyEncryption == null) {
            safeCallback?.onError(
                TransmitSecurityAccountProtectionError.InternalError(TSErrorFactory.createInternalError()),
                dataList,
            )
            return
        }

        // Client and user IDs are read from TSRuntimeParamsManager at call time, so changes made
        // later do not affect a batch already in flight.
        val payload = createDataRequest(
            context = context,
            clientID = TSRuntimeParamsManager.clientID,
            userID = TSRuntimeParamsManager.userID,
            events = dataList,
        )

        if (payload == null) {
            safeCallback?.onError(
                TransmitSecurityAccountProtectionError.InternalError(TSErrorFactory.createInternalError()),
                dataList,
            )
            return
        }

        // Encrypt on a background thread, then send from the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // Exceptions thrown by the encryptor are turned into null and handled by the same
            // branch as a null result.
            val encryptedData = runCatching {
                PayloadEncryptor.getInstance(context).encryptData(payload.toJson().toString(), keyEncryption)
            }.getOrNull()
            // Switching back to Main means both the error report below and sendEvents, with its
            // enqueue, run on the main thread.
            withContext(Dispatchers.Main) {
                // If encryption fails or returns null, the batch is reported as an internal error.
                if (encryptedData == null) {
                    safeCallback?.onError(
                        TransmitSecurityAccountProtectionError.InternalError(TSErrorFactory.createInternalError()),
                        dataList,
                    )
                } else {
                    sendEvents(encryptedData, dataList, safeCallback)
                }
            }
        }
    }

    /**
     * Retrofit service. The path "events" resolves against TSRuntimeParamsManager.baseUrl, and
     * EncryptedParams is sent as the JSON body.
     */
    interface TSDataManagerApiService {
        @Headers(
            "Accept: application/json",
            "content-type: application/json",
        )
        @POST("events")
        fun sendEvents(@Body dataJson: EncryptedParams): TSCall<TSRiskActionEventResponse>
    }

    class TSEventsTSCallback(
        private val context: Context,
        private val events: List<JSONObject>,
        private val callback: ITSDataManagerServerCallback?,
    ) : TSCallback<TSRiskActionEventResponse> {
        /**
         * A TSNetworkError becomes a ConnectionError, and any other failure becomes an
         * InternalError. Either way the original events are returned to the caller.
         */
        override fun error(tsNetworkResponse: TSNetworkResponse<*>) {
            callback?.onError(
                when (tsNetworkResponse) {
                    is TSNetworkResponse.TSNetworkError -> TransmitSecurityAccountProtectionError.ConnectionError(TSErrorFactory.createConnectionError())
                    else -> TransmitSecurityAccountProtectionError.InternalError(TSErrorFactory.createInternalError())
                },
                events,
            )
        }

        /**
         * Only the Success variant produces onSuccess. A null body still calls onSuccess, with all
         * three tokens null.
         */
        override fun success(tsNetworkResponse: TSNetworkResponse<TSRiskActionEventResponse>) {
            when (tsNetworkResponse) {
                is TSNetworkResponse.Success -> {
                    TSLog.d(context, TSModuleInfoRiskIDImp, "Server response: $tsNetworkResponse")
                    (tsNetworkResponse.body as TSRiskActionEventResponse?).let { riskActionEventResponse ->
                        callback?.onSuccess(
                            actionToken = riskActionEventResponse?.actionToken,
                            sessionToken = riskActionEventResponse?.sessionToken,
                            userID = riskActionEventResponse?.userId,
                            events = events,
                        )
                    }
                }

                else -> {
                    // Non-success variants delivered through this method are logged at error level
                    // and reported as an internal error.
                    TSLog.e(context, TSModuleInfoRiskIDImp, "Server response: $tsNetworkResponse")
                    callback?.onError(
                        AccountProtectionErrors.internalError(),
                        events,
                    )
                }
            }
        }
    }

    /**
     * Each method receives the batch it concerns, so a caller can requeue or discard exactly those
     * events.
     */
    interface ITSDataManagerServerCallback {
        fun onError(errorResponse: TransmitSecurityAccountProtectionError, events: List<JSONObject>)
        fun onSuccess(actionToken: String?, sessionToken: String?, userID: String?, events: List<JSONObject>)
    }
}
