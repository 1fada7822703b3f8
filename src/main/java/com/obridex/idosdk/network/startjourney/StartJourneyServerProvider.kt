/*
 * Sends a start-journey payload as a JSON POST to an anonymous invoke endpoint and reports the
 * outcome through a nullable SessionCallback. The public sendDataToServer overloads either hand
 * the payload to startCryptoSession or call internalSendDataToServer directly with no crypto
 * session. internalSendDataToServer builds the API service through TSNetworkManager and enqueues
 * the call. Error results are mapped by type to onFailure, while results delivered as success go
 * through handleSucessResponse, which forwards the body text to onSuccess2. Exceptions thrown
 * during setup or response handling are caught and reported through onFailure instead of
 * propagating.
 */
package com.obridex.idosdk.network.startjourney

import android.content.Context
import app.location.model.SessionStarter
import app.location.model.SessionStarter.SessionCallback
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.controllers.TSDataSyncServer
import com.ts.coresdk.crypto.session.CryptoSession
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class StartJourneyServerProvider(
    override val context: Context,
    override val serverUrl: String,
    override val appId: String,
    override val resourceUri: String? = null,
    val locale: String? = null
) : SessionStarter<StartJourneyPayload>(context, serverUrl, appId, resourceUri), TSDataSyncServer<StartJourneyPayload, SessionCallback> {

    /**
     * Retrofit request definition that TSNetworkManager.create turns into a service for serverUrl;
     * Retrofit leaves out a query parameter whose value is null, so a missing resource or locale
     * is simply not sent.
     */
    interface StartJourneyApiService {
        @Headers("content-type: application/json; charset=UTF-8")
        @POST("api/v2/auth/anonymous_invoke")
        fun sendStartJourney(
            @Query("clientId") clientId: String,
            @Query("aid") appId: String,
            @Query("resource") resource: String?,
            @Query("locale") locale: String?,
            @Body data: StartJourneyPayload
        ): TSCall<ResponseBody>
    }

    /**
     * Called only from the enqueue success handler, which catches anything thrown here and reports
     * it as failure code 0.
     */
    private fun handleSucessResponse(
        result: TSNetworkResponse<ResponseBody>,
        callback: SessionCallback?,
        cryptoSession: CryptoSession?
    ) {
        if (result is TSNetworkResponse.Success) {
            // The body may be null, so onSuccess2 can receive a null string; string() reads the
            // whole body.
            val response = result.body?.string()
            // The crypto session is forwarded only when both it and the callback are present;
            // otherwise onSuccess2 receives null for it.
            if ((cryptoSession != null) && (callback != null)) callback.onSuccess2(
                response,
                cryptoSession
            )
            else callback?.onSuccess2(response, null)
        } else if (result is TSNetworkResponse.ApiError) {
            // An ApiError can still arrive through the success handler, and it is reported as a
            // failure with its code and error body.
            callback?.onFailure(result.code, result.body.string())
        } else {
            callback?.onFailure(null, result.toString())
        }
    }

    /**
     * Request path for both modes; the non-crypto overload passes null for cryptoSession.
     */
    override fun internalSendDataToServer(
        payload: StartJourneyPayload,
        callback: SessionCallback?,
        moduleInfo: ITSModuleInfo,
        cryptoSession: CryptoSession?
    ) {
        try {
            // create may return null, and that case is reported as a service API error further
            // down.
            val stream = TSNetworkManager.create(
                context,
                moduleInfo,
                serverUrl,
                null,
                StartJourneyApiService::class.java,
                false,
                null,
                false,
                null,
                cryptoSession
            )

            // The clientId query value is the tenant ID taken from moduleInfo.
            val response = stream?.sendStartJourney(
                moduleInfo.tenantID(), appId, resourceUri, locale, payload
            )
            if (response != null) {
                // Asynchronous, so this method returns before either handler runs.
                response.enqueue(object : TSCallback<ResponseBody> {
                    override fun error(result: TSNetworkResponse<*>) {
                        TSLog.e(context, moduleInfo, "Server response: $result")
                        // Each error type is turned into a code and message pair; network-level
                        // errors carry no code, so null is passed.
                        when (result) {
                            is TSNetworkResponse.ApiError -> callback?.onFailure(
                                result.code,
                                result.body.string()
                            )

                            is TSNetworkResponse.TSNetworkError -> callback?.onFailure(
                                null,
                                result.error.message
                            )

                            is TSNetworkResponse.UnknownError -> callback?.onFailure(
                                result.code, result.error?.message ?: result.toString()
                            )

                            is TSNetworkResponse.TSExternalNetworkError -> callback?.onFailure(
                                null, result.error
                            )

                            else -> callback?.onFailure(null, result.toString())
                        }
                    }

                    override fun success(result: TSNetworkResponse<ResponseBody>) {
                        try {
                            handleSucessResponse(result, callback, cryptoSession)
                        } catch (t: Throwable) {
                            TSLog.e(context, moduleInfo, "Failed to handle server response", t)
                            callback?.onFailure(0, t.toString())
                        }
                    }
                })
            } else {
                // Reached when no service instance could be created.
                callback?.onFailure(null, "Start journey service API error")
            }
        } catch (t: Throwable) {
            // Covers synchronous failures in service creation, building the call or enqueueing it.
            TSLog.e(context, moduleInfo, "Failed to send request", t)
            callback?.onFailure(null, t.toString())
        }
    }

    override fun sendDataToServer(
        payload: StartJourneyPayload,
        callback: SessionCallback?,
        moduleInfo: ITSModuleInfo
    ) {
        // The three-argument form always takes the non-crypto path.
        sendDataToServer(payload, callback, moduleInfo, false)
    }

    override fun sendDataToServer(
        payload: StartJourneyPayload,
        callback: SessionCallback?,
        moduleInfo: ITSModuleInfo, isCryptoSession: Boolean, cryptoSession: CryptoSession?
    ) {
        // The crypto path hands the payload and its headers to startCryptoSession.
        if (isCryptoSession) {
            startCryptoSession(payload, payload.headers, callback, moduleInfo)
        } else {
            internalSendDataToServer(payload, callback, moduleInfo, null)
        }
    }

    override fun sendDataToServer(
        dataList: List<StartJourneyPayload>, callback: SessionCallback?, moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }
}
