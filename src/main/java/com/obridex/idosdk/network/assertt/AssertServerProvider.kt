package com.obridex.idosdk.network.assertt

import android.content.Context

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.JsonStringConvertor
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

import app.location.model.SessionStarter as TSSessionServerProvider

/**
 * This class is responsible for sending assert requests to the server. After calling the server, the callback onSuccess or onFailure will be called, based on the server response.
 * @param context the application context.
 * @param serverUrl the API server url.
 */
class AssertServerProvider(override val context: Context, override val serverUrl: String,
                           override val appId: String) :
    TSSessionServerProvider<AssertPayload>(
        context,
        serverUrl,
        appId, null
    ), TSDataSyncServer<AssertPayload, AssertServerProvider.ResultCallback> {


    /**
     * Retrofit interface for the assert endpoint. The four query parameters are sent next to the
     * JSON body and are not part of the payload.
     */
    interface AssertApiService {
        /**
         * This path is relative, so it resolves against the serverUrl passed to
         * TSNetworkManager.create.
         */
        @POST("api/v2/auth/assert")
        @Headers("content-type: application/json; charset=UTF-8")
        fun sendAssert(
            @Query("clientId") clientId:String,
            @Query("aid") appId:String,
            @Query("did") did:String,
            @Query("sid") sid:String,
            @Body data:AssertPayload,
        ) : TSCall<ResponseBody>
    }

    /**
     * Either method may receive null arguments. onFailure gets a null code for transport errors
     * and external errors that carry no HTTP status.
     */
    interface ResultCallback{
        fun onSuccess(response: String?)
        fun onFailure(responseErrorCode:Int?, responseBody: String?)
    }

    override fun internalSendDataToServer(
        payload: AssertPayload,
        callback: TSSessionServerProvider.SessionCallback?,
        moduleInfo: ITSModuleInfo,
        cryptoSession: CryptoSession?
    ) {
        TODO("Not yet implemented")
    }

    override fun sendDataToServer(payload: AssertPayload, callback: ResultCallback?,moduleInfo: ITSModuleInfo) {
        TODO("Not yet implemented")
    }

    override fun sendDataToServer(dataList: List<AssertPayload>, callback: ResultCallback?,moduleInfo: ITSModuleInfo) {
        TODO("Not yet implemented")
    }

    /**
     * This method sends an assert request to the server, which leads to invoking one of the callback methods:
     * onSuccess or onFailure,
     * @param payload this represents the data sent to the assert server.
     * @param callback this will be called with a specific rawBody response or a valid Error.
     * @param moduleInfo the ModuleInfo of the module called this method, it is used mainly in logging.
     * @param did device identifier, used in the request calls /auth/assert.
     * @param sid the started session id.
     */
    fun sendDataToServer(payload: AssertPayload, callback: ResultCallback?,moduleInfo: ITSModuleInfo,
                         did: String,sid: String,cryptoSession: CryptoSession? = null) {
        // Every exception is caught and reported through onFailure. Callers therefore get one
        // callback instead of a thrown error.
        try {
            // The final argument passes the optional crypto session on to the network layer. When
            // no session is given, the default null is passed through.
            val apiService = TSNetworkManager.create(
                context,
                moduleInfo,
                serverUrl,
                null,
                AssertApiService::class.java,
                false,
                null,
                false,
                null,
                cryptoSession
            )

            // Logs the whole serialized payload, assertion values included, at debug level.
            TSLog.d(context, moduleInfo, "payload: ${JsonStringConvertor.convertModelToJsonString(payload)}")
            // Parameter order must match AssertApiService: the tenant ID from moduleInfo goes in
            // as clientId, then appId, did and sid.
            val request = apiService?.sendAssert(moduleInfo.tenantID(),appId, did, sid, payload)
            // If the service or the request is null, the elvis branch reports a failure. This
            // means the callback still fires even when nothing is enqueued.
            request?.enqueue(object : TSCallback<ResponseBody> {
                override fun success(response: TSNetworkResponse<ResponseBody>) {
                    when (response) {
                        is TSNetworkResponse.Success -> {
                            // The body is read to a string here, and the raw text is what gets
                            // delivered. Parsing it is left to the callback.
                            val responseString = response.body?.string()
                            callback?.onSuccess(responseString)
                        }
                        is TSNetworkResponse.ApiError -> {
                            callback?.onFailure(
                                response.code,
                                response.body.string()
                            )
                        }
                        is TSNetworkResponse.UnknownError -> {
                            callback?.onFailure(
                                response.code,
                                response.error?.message
                            )
                        }

                        else -> {
                            // Any other response type is reported with a null code and its
                            // toString text.
                            callback?.onFailure(null,response.toString())
                        }
                    }
                }

                // This path handles the same response types as success, plus network and external
                // errors. That way each failure kind gets a message.
                override fun error(response: TSNetworkResponse<*>) {
                    TSLog.e(context,moduleInfo,"Server response: $response")
                    when(response){
                        is TSNetworkResponse.ApiError ->{
                            callback?.onFailure(
                                response.code,
                                response.body.string()
                            )
                        }
                        is TSNetworkResponse.TSNetworkError ->{
                            // Transport failures have no HTTP status, so the code passed on is
                            // null.
                            callback?.onFailure(
                                null,
                                response.error.message
                            )
                        }
                        is TSNetworkResponse.UnknownError ->{
                            // Falls back to the response's toString when the error has no message,
                            // so the body argument is never left without text.
                            callback?.onFailure(
                                response.code,
                                response.error?.message ?: response.toString()
                            )
                        }
                        is TSNetworkResponse.TSExternalNetworkError ->{
                            callback?.onFailure(
                                null, response.error
                            )
                        }
                        else ->{
                            callback?.onFailure(
                                null, response.toString()
                            )
                        }
                    }
                }
            }) ?: callback?.onFailure(null, "Couldn't create Assert API service.")
        } catch (t: Throwable) {
            TSLog.e(context,moduleInfo,"Failed to send request",t)
            callback?.onFailure(null, t.toString())
        }
    }
}
