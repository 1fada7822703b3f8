/*
 * Starts a mobile approve journey by POSTing a StartJourneyPayload to api/v2/auth/mobile_approve
 * and reports the outcome through a SessionStarter.SessionCallback. The five-argument
 * sendDataToServer chooses the route: when the crypto flag is set it hands off to the base class's
 * startCryptoSession, otherwise it calls internalSendDataToServer with no crypto session.
 * internalSendDataToServer builds the service through TSNetworkManager, sends tenant ID, app ID,
 * resource and locale as query parameters, and enqueues the call. Success bodies go to onSuccess2,
 * while API errors, network errors and thrown exceptions go to onFailure.
 */
package com.obridex.idosdk.network.mobileapprove

import android.content.Context
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.network.startjourney.StartJourneyPayload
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
import app.location.model.SessionStarter

/**
 * Passes the shared constructor values to SessionStarter; locale is the only extra field and is
 * used only as a query parameter.
 */
class MobileApproveJourneyServerProvider(
    override val context: Context,
    override val serverUrl: String,
    override val appId: String,
    override val resourceUri: String? = null,
    val locale: String? = null
) : SessionStarter<StartJourneyPayload>(context, serverUrl, appId, resourceUri), TSDataSyncServer<StartJourneyPayload, SessionStarter.SessionCallback> {

    /**
     * Only the isCryptoSession flag decides the route; neither branch uses the cryptoSession
     * argument.
     */
    open override fun sendDataToServer(
        payload: StartJourneyPayload,
        callback: SessionStarter.SessionCallback?,
        moduleInfo: ITSModuleInfo,
        isCryptoSession: Boolean,
        cryptoSession: CryptoSession?
    ) {
        if (isCryptoSession) {
            // Delegates to the base class's startCryptoSession with the payload's own headers.
            startCryptoSession(
                payload,
                payload.headers,
                callback,
                moduleInfo
            )
        } else {
            // Passing an explicit null cryptoSession makes the success handler report null as the
            // session.
            internalSendDataToServer(
                payload = payload,
                callback = callback,
                moduleInfo = moduleInfo,
                cryptoSession = null
            )
        }
    }

    open override fun sendDataToServer(
        payload: StartJourneyPayload,
        callback: SessionStarter.SessionCallback?,
        moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }

    open override fun sendDataToServer(
        dataList: List<StartJourneyPayload>,
        callback: SessionStarter.SessionCallback?,
        moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }

    /**
     * If the callback is null, every outcome, success or failure, passes silently.
     */
    override fun internalSendDataToServer(
        payload: StartJourneyPayload,
        callback: SessionStarter.SessionCallback?,
        moduleInfo: ITSModuleInfo,
        cryptoSession: CryptoSession?,
    ) {
        var serviceSender: TSCall<ResponseBody?>? = null
        try {
            // The result may be null, which leaves serviceSender null through the safe call below.
            val manager = TSNetworkManager.create(
                context,
                moduleInfo,
                serverUrl,
                null,
                MobileApproveJourneyApiService::class.java,
                false,
                null,
                false,
                null,
                cryptoSession
            )
            // Tenant ID from moduleInfo becomes the clientId query value and appId is sent as aid;
            // Retrofit omits null query values, so a missing resource or locale is not sent.
            serviceSender = manager?.sendStartMobileApprove(
                clientId = moduleInfo.tenantID(),
                appId = appId,
                resource = resourceUri,
                locale = locale,
                data = payload
            )

            // When no call was created, the elvis branch reports a fixed failure message instead
            // of enqueuing.
            serviceSender?.enqueue(object : TSCallback<ResponseBody?> {
                override fun success(response: TSNetworkResponse<ResponseBody?>) {
                    when (response) {
                        is TSNetworkResponse.Success -> {
                            // string() reads the whole body and can be called only once per body;
                            // a null body yields a null string for onSuccess2.
                            val body = response.body?.string()
                            TSLog.d(context, IdoSDKModule, "Server response received")

                            // Both branches pass on the session when there is one and null
                            // otherwise.
                            if(cryptoSession != null ) {
                                callback?.onSuccess2(body, cryptoSession)
                            } else {
                                callback?.onSuccess2(body, null)

                            }
                        }

                        is TSNetworkResponse.ApiError -> {
                            // An ApiError can arrive through success() too, so it is reported with
                            // its HTTP code and body text, as in error().
                            callback?.onFailure(response.code, response.body.string())
                        }

                        else -> {
                            callback?.onFailure(null, response.toString())
                        }
                    }
                }

                // Only ApiError and UnknownError supply a status code; the other failure kinds
                // report null.
                override fun error(response: TSNetworkResponse<*>) {
                    when (response) {
                        is TSNetworkResponse.ApiError -> {
                            callback?.onFailure(response.code, response.body.string())
                        }

                        is TSNetworkResponse.TSNetworkError -> {
                            callback?.onFailure(null, response.error.message)
                        }

                        is TSNetworkResponse.UnknownError -> {
                            // Falls back to the response's toString text when the error has no
                            // message.
                            callback?.onFailure(
                                response.code,
                                response.error?.message ?: response.toString()
                            )
                        }

                        is TSNetworkResponse.TSExternalNetworkError -> {
                            // Here error is passed as is, while for TSNetworkError the message is
                            // taken from the exception.
                            callback?.onFailure(
                                null,
                                response.error
                            )
                        }

                        else -> {
                            callback?.onFailure(
                                null,
                                response.toString()
                            )
                        }
                    }
                }
            }) ?: callback?.onFailure(null, "Mobile Approve service API error")
        } catch (ex: Throwable) {
            // Exceptions thrown while building or enqueuing the call are logged and reported as a
            // failure with their toString text.
            TSLog.e(context, IdoSDKModule, "Failed to send request", ex)
            callback?.onFailure(null, ex.toString())
        }
    }

    /**
     * The path is resolved against serverUrl, and the header declares a JSON UTF-8 body.
     */
    internal interface MobileApproveJourneyApiService {
        @Headers("content-type: application/json; charset=UTF-8")
        @POST("api/v2/auth/mobile_approve")
        fun sendStartMobileApprove(
            @Query("clientId") clientId: String?,
            @Query("aid") appId: String?,
            @Query("resource") resource: String?,
            @Query("locale") locale: String?,
            @Body data: StartJourneyPayload?
        ): TSCall<ResponseBody?>
    }

}
