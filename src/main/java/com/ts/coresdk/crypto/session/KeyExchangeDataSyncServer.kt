/*
 * Sends one key exchange payload to the server and reports the outcome through a two-method
 * callback. sendDataToServer builds a Retrofit service through TSNetworkManager and issues a POST
 * with tenant, application, resource and locale query parameters. It then enqueues the call with a
 * TSCallback that maps each TSNetworkResponse variant either to onSuccess with the raw body text
 * or to onError with an optional status code and a message. In the single-payload path, failures
 * end in onError rather than propagating, and a null callback drops the outcome without notice.
 */
package com.ts.coresdk.crypto.session

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.controllers.TSDataSyncServer
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * resource and locale default to null, and Retrofit omits null query parameters, so those two are
 * sent only when given.
 */
class KeyExchangeDataSyncServer(
    val context: Context,
    private val baseUrl: String,
    private val applicationId: String,
    private val resource: String? = null,
    private val locale: String? = null
) : TSDataSyncServer<KeyExchangePayload, KeyExchangeDataSyncServer.KeyExchangeCallback> {

    /**
     * statusCode comes only from ApiError and UnknownError responses; on every other failure,
     * including a missing service or a thrown exception, it is null.
     */
    interface KeyExchangeCallback {
        fun onSuccess(serverResponse: String?)
        fun onError(statusCode: Int?, errorMessage: String?)
    }

    /**
     * clientId carries the module's tenant id, and the JSON content-type header is fixed on every
     * request.
     */
    interface KeyExchangeApi {
        @Headers("content-type: application/json; charset=UTF-8")
        @POST("api/v2/auth/key_exchange")
        fun keyExchange(
            @Query("clientId") clientId: String,
            @Query("aid") applicationId: String,
            @Query("resource") resource: String?,
            @Query("locale") locale: String?,
            @Body payload: KeyExchangePayload
        ): TSCall<ResponseBody>
    }

    override fun sendDataToServer(data: KeyExchangePayload, callback: KeyExchangeCallback?, moduleInfo: ITSModuleInfo) {
        TSLog.d(context, moduleInfo, "Initiating key exchange.")

        try {
            // The service is created anew on each call. A null result leads to the branch below
            // that reports a service error.
            val keyExchangeApi = TSNetworkManager.create(
                context = context,
                tsModuleInfo = moduleInfo,
                baseUrl = baseUrl,
                endPointToLog = null,
                serviceClass = KeyExchangeApi::class.java
            )

            // Arguments follow the interface order: tenant id as clientId, then application id,
            // resource and locale, with the payload sent as the JSON body.
            val call = keyExchangeApi?.keyExchange(
                moduleInfo.tenantID(), applicationId, resource, locale, data
            )

            if (call != null) {
                call.enqueue(object : TSCallback<ResponseBody> {
                    override fun error(networkResponse: TSNetworkResponse<*>) {
                        TSLog.e(context, moduleInfo, "@@@ Server response: $networkResponse")
                        when (networkResponse) {
                            is TSNetworkResponse.ApiError -> {
                                callback?.onError(networkResponse.code, networkResponse.body.string())
                            }
                            is TSNetworkResponse.TSNetworkError -> {
                                callback?.onError(null, networkResponse.error.message)
                            }
                            is TSNetworkResponse.UnknownError -> {
                                // Prefers the throwable's message and falls back to the response's
                                // own toString when there is no error or it has no message.
                                callback?.onError(
                                    networkResponse.code,
                                    networkResponse.error?.message ?: networkResponse.toString()
                                )
                            }
                            is TSNetworkResponse.TSExternalNetworkError -> {
                                // This variant's error is already a string, so it is passed
                                // through as the message.
                                callback?.onError(null, networkResponse.error)
                            }
                            else -> {
                                callback?.onError(null, networkResponse.toString())
                            }
                        }
                    }

                    override fun success(networkResponse: TSNetworkResponse<ResponseBody>) {
                        // success may still deliver a non-Success variant. An ApiError here is
                        // reported the same way as in error, so callers see one shape of outcome
                        // whichever TSCallback method fires.
                        when (networkResponse) {
                            is TSNetworkResponse.Success -> {
                                // The body is read as text once, then both logged and handed on; a
                                // missing body yields onSuccess(null).
                                val responseBody = networkResponse.body?.string()
                                TSLog.d(context, moduleInfo, "Start crypto session server response: $responseBody")
                                callback?.onSuccess(responseBody)
                            }
                            is TSNetworkResponse.ApiError -> {
                                callback?.onError(networkResponse.code, networkResponse.body.string())
                            }
                            else -> {
                                callback?.onError(null, networkResponse.toString())
                            }
                        }
                    }
                })
            } else {
                // Reached when the service could not be created; it is reported with no status
                // code.
                callback?.onError(null, "Key exchange API service error")
            }

        } catch (t: Throwable) {
            // Catches any Throwable from creating the service, building the call or enqueueing it,
            // logs it and reports its toString, so nothing propagates to the caller.
            TSLog.e(context, moduleInfo, "Failed to create KeyExchangeApiService: ${t.message}", t)
            callback?.onError(null, t.toString())
        }
    }

    override fun sendDataToServer(batch: List<KeyExchangePayload>, callback: KeyExchangeCallback?, moduleInfo: ITSModuleInfo) {
        TODO("Not yet implemented")
    }
}
