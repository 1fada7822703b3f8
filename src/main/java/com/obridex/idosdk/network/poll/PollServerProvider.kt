/*
 * Sends a poll request to the server's auth poll endpoint and reports the outcome through a
 * two-method callback. The six-argument sendDataToServer builds a service through TSNetworkManager
 * and logs the payload as JSON. It then enqueues a POST that carries the tenant, appId, did and
 * sid as query parameters, with the payload as the body. Both the success and error paths of
 * TSCallback map each response variant to onSuccess with the body text, or to onError with an
 * optional code and a message. Setup failures and thrown exceptions also end in onError.
 */
package com.obridex.idosdk.network.poll

import android.content.Context
import app.location.model.SessionStarter
import com.google.gson.Gson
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

/**
 * Extends SessionStarter for PollPayload, passing null as its fourth argument, and implements
 * TSDataSyncServer with PollResultCallback as its callback type.
 */
class PollServerProvider(
    override val context: Context,
    override val serverUrl: String,
    override val appId: String
) :
    SessionStarter<PollPayload>(context, serverUrl, appId, null),
    TSDataSyncServer<PollPayload, PollServerProvider.PollResultCallback> {

    /**
     * onSuccess gets the body text, which may be null; onError gets a code that is null for
     * network, external and unrecognised failures.
     */
    interface PollResultCallback {
        fun onSuccess(body: String?)
        fun onError(code: Int?, message: String?)
    }

    override fun internalSendDataToServer(
        payload: PollPayload,
        callback: SessionStarter.SessionCallback?,
        moduleInfo: ITSModuleInfo,
        cryptoSession: CryptoSession?
    ) {
        TODO("Not yet implemented")
    }

    override fun sendDataToServer(
        payload: PollPayload,
        callback: PollResultCallback?,
        moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }

    override fun sendDataToServer(
        dataList: List<PollPayload>,
        callback: PollResultCallback?,
        moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }

    /**
     * did and sid go straight into the query string, and cryptoSession, which defaults to null, is
     * forwarded to TSNetworkManager.create.
     */
    fun sendDataToServer(
        payload: PollPayload,
        moduleInfo: ITSModuleInfo,
        did: String,
        sid: String,
        callback: PollResultCallback?,
        cryptoSession: CryptoSession? = null
    ) {
        // Any Throwable raised while creating the service, building the call or enqueuing it is
        // logged and turned into onError.
        try {
            // The result may be null; the elvis after enqueue reports that case.
            val serviceObj = TSNetworkManager.create(
                context,
                moduleInfo,
                serverUrl,
                null,
                PollApiService::class.java,
                false,
                null,
                false,
                null,
                cryptoSession
            )
            // The JSON here is only for the log line; if serialising fails the request is still
            // sent with the payload object.
            val payloadJson: String? = try {
                Gson().toJson(payload)
            } catch (e: Throwable) {
                null
            }
            // A null payloadJson logs as "payload: null".
            TSLog.d(context, moduleInfo, "payload: " + payloadJson)
            // moduleInfo.tenantID() fills the clientId parameter; a null serviceObj leaves
            // networkRequest null.
            val networkRequest: TSCall<ResponseBody>? = serviceObj?.sendPoll(
                moduleInfo.tenantID(),
                appId,
                did,
                sid,
                payload
            )
            // When networkRequest is null, the elvis branch reports "Couldn't create poll API
            // service".
            networkRequest?.enqueue(object : TSCallback<ResponseBody> {
                // success can still deliver error variants, so each is mapped and only Success
                // reaches onSuccess.
                override fun success(response: TSNetworkResponse<out ResponseBody>) {
                    when (response) {
                        is TSNetworkResponse.Success -> {
                            // string() reads the body once; a null body gives onSuccess(null).
                            val body = response.body?.string()
                            callback?.onSuccess(body)
                        }

                        is TSNetworkResponse.ApiError -> {
                            callback?.onError(response.code, response.body.string())
                        }

                        is TSNetworkResponse.UnknownError -> {
                            callback?.onError(response.code, response.error?.toString())
                        }

                        else -> {
                            // Unrecognised variants fall back to the response's toString with no
                            // code.
                            callback?.onError(null, response.toString())
                        }
                    }
                }

                // Logs the whole response before mapping; unlike success, this path also handles
                // TSNetworkError and TSExternalNetworkError.
                override fun error(response: TSNetworkResponse<*>) {
                    TSLog.e(
                        context, moduleInfo,
                        "Server response: $response"
                    )
                    when (response) {
                        is TSNetworkResponse.ApiError -> {
                            callback?.onError(
                                response.code,
                                response.body.string()
                            )
                        }

                        is TSNetworkResponse.TSNetworkError -> {
                            // Transport failures carry no HTTP code, so only the error message is
                            // passed.
                            callback?.onError(null, response.error.message)
                        }

                        is TSNetworkResponse.UnknownError -> {
                            // Falls back to response.toString() when the error or its message is
                            // null.
                            callback?.onError(
                                response.code,
                                response.error?.message ?: response.toString()
                            )
                        }

                        is TSNetworkResponse.TSExternalNetworkError -> {
                            callback?.onError(null, response.error)
                        }

                        else -> {
                            callback?.onError(null, response.toString())
                        }
                    }
                }
            }) ?: callback?.onError(null, "Couldn't create poll API service")
        } catch (exception: Throwable) {
            TSLog.e(context, moduleInfo, "Failed to send request", exception)
            // The exception's toString keeps its class name in the message.
            callback?.onError(null, exception.toString())
        }
    }

    interface PollApiService {

        /**
         * Example: tenant t1, app a1, did d1, sid s1 gives POST
         * api/v2/auth/poll?clientId=t1&aid=a1&did=d1&sid=s1 with the payload as a JSON body.
         */
        @POST("api/v2/auth/poll")
        @Headers("content-type: application/json; charset=UTF-8")
        fun sendPoll(
            @Query("clientId") clientId: String,
            @Query("aid") appId: String,
            @Query("did") did: String,
            @Query("sid") sid: String,
            @Body data: PollPayload
        ):  TSCall<ResponseBody>
    }
}
