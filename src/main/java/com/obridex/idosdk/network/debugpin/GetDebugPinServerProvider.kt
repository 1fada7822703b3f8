/*
 * Posts a DebugPinPayload to a debug-token endpoint and reports the result through ResultCallback.
 * The six-argument sendDataToServer builds a service through TSNetworkManager from the server URL
 * and an optional crypto session. It passes the tenant ID, appId, did and sid as query parameters
 * and enqueues the call. The TSCallback handler sends a Success body's text to onSuccess. Every
 * other response variant, a null service, or any Throwable goes to onFailure as a string. A null
 * callback means results are silently dropped.
 */
package com.obridex.idosdk.network.debugpin

import android.content.Context
import com.obridex.idosdk.IdoSDKModule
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

class GetDebugPinServerProvider(
    val context: Context,
    val serverUrl: String,
    val appId: String
) : TSDataSyncServer<DebugPinPayload, GetDebugPinServerProvider.ResultCallback> {

    override fun sendDataToServer(payload: DebugPinPayload, callback: ResultCallback?, moduleInfo: ITSModuleInfo) {
        TODO("Not yet implemented")
    }

    /**
     * Use this overload, not the interface override: it also needs did, sid and a cryptoSession
     * that may be null, and it reports its result only through callback, never as a return value.
     */
    fun sendDataToServer(
        payload: DebugPinPayload,
        callback: ResultCallback?,
        moduleInfo: ITSModuleInfo,
        did: String,
        sid: String,
        cryptoSession: CryptoSession?
    ) {
        // Any Throwable raised while creating the service, logging or enqueueing becomes
        // onFailure(e.toString()), so callers see errors only through callback.
        try {
            // endPointToLog is left null, and cryptoSession is handed through unchanged.
            val service = TSNetworkManager.create(context, moduleInfo, serverUrl,
                endPointToLog = null,
                serviceClass = DebugPinApiService::class.java,
                session = cryptoSession
            )

            TSLog.d(context, moduleInfo, "payload: $payload")

            // clientId comes from moduleInfo.tenantID(), appId from the constructor, and did and
            // sid from the arguments; payload becomes the request body.
            val serviceResponse = service?.sendAssert(
                clientId = moduleInfo.tenantID(),
                appId = appId,
                did = did,
                sid = sid,
                data = payload
            )

            // If create returned null, the safe call leaves serviceResponse null and the else
            // branch reports the failure.
            if (serviceResponse != null) {
                serviceResponse.enqueue(callback = object : TSCallback<ResponseBody> {
                    override fun success(response: TSNetworkResponse<ResponseBody>) {
                        when (response) {
                            is TSNetworkResponse.Success -> {
                                val bodyResult: ResponseBody? = response.body
                                // string() reads the body; a missing body gives null, which is
                                // still passed to onSuccess.
                                val bodyString = bodyResult?.string()
                                TSLog.d(context, IdoSDKModule, "Server response: $bodyString")
                                callback?.onSuccess(bodyString)
                            }

                            is TSNetworkResponse.ApiError -> {
                                // Non-success variants can also reach success(); each one is
                                // mapped to onFailure, so only Success ever calls onSuccess.
                                callback?.onFailure(response.body.string())
                            }

                            is TSNetworkResponse.UnknownError -> {
                                // Unlike the matching branch in error(), there is no toString()
                                // fallback here, so onFailure may receive null.
                                callback?.onFailure(response.error?.message)
                            }

                            else -> {
                                callback?.onFailure(response.toString())
                            }
                        }
                    }

                    // Every variant reaching error() ends in onFailure; only the chosen message
                    // differs, with toString() as the last resort.
                    override fun error(response: TSNetworkResponse<*>) {
                        TSLog.e(context, moduleInfo, "Server response: $response")

                        when (response) {
                            is TSNetworkResponse.ApiError -> {
                                callback?.onFailure(response.body.string())
                            }

                            is TSNetworkResponse.TSNetworkError -> {
                                callback?.onFailure(response.error.message)
                            }

                            is TSNetworkResponse.UnknownError -> {
                                // A missing message falls back to the whole response's toString(),
                                // so the string is never null here.
                                callback?.onFailure(response.error?.message ?: response.toString())
                            }

                            is TSNetworkResponse.TSExternalNetworkError -> {
                                callback?.onFailure(response.error)
                            }

                            else -> {
                                callback?.onFailure(response.toString())
                            }
                        }
                    }
                })
            } else {
                callback?.onFailure("Couldn't create debug pin API service")
            }
        } catch (e: Throwable) {
            callback?.onFailure(e.toString())
        }
    }

    override fun sendDataToServer(dataList: List<DebugPinPayload>, callback: ResultCallback?, moduleInfo: ITSModuleInfo) {
        TODO("Not yet implemented")
    }

    /**
     * Receives the server's response body on success, or an error description on failure.
     */
    interface ResultCallback {
        /**
         * response may be null when the server body was absent.
         */
        fun onSuccess(response: String?)

        /**
         * error holds response body text, an exception message, or a toString() of the response or
         * throwable.
         */
        fun onFailure(error: String?)
    }

    /**
     * Interface instantiated by TSNetworkManager.create; sendAssert POSTs JSON to
     * api/v2/auth/create_debug_token with four query parameters and the payload as body.
     */
    interface DebugPinApiService {
        @Headers("content-type: application/json; charset=UTF-8")
        @POST("api/v2/auth/create_debug_token")
        fun sendAssert(
            @Query("clientId") clientId: String,
            @Query("aid") appId: String,
            @Query("did") did: String,
            @Query("sid") sid: String,
            @Body data: DebugPinPayload
        ): TSCall<ResponseBody>
    }
}
