package com.obridex.authentication.network.startauth

import android.content.Context
import app.auth.ApiConfig
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Asks the authentication server (at the base URL given at initialization) to start a WebAuthn
 * authentication, on the configured start-authentication path.
 */
internal class TSStartAuthenticationServerProvider(private val context: Context, private val baseUrl: String) {

    interface TSAAA {
        fun a(webAuthnSessionID: String?, credentialRequestOptions: TSCredentialRequestOptions?)
        fun a(error: TSNetworkResponse<*>)
    }

    interface StartAuthenticationApi {
        @POST
        fun startAuthentication(@Url path: String, @Body payload: StartAuthenticationPayload): TSCall<TSWebAuthnAuthenticationData>
    }

    fun a(payload: StartAuthenticationPayload, callback: TSAAA, moduleInfo: ITSModuleInfo) {
        // If no client can be built, the callback gets an external network error at once and
        // nothing is sent.
        val api = TSNetworkManager.create(
            context, moduleInfo, baseUrl, moduleInfo.endpointIgnoreList(context), StartAuthenticationApi::class.java
        ) ?: return callback.a(TSNetworkResponse.TSExternalNetworkError("Cannot reach $baseUrl"))
        api.startAuthentication(ApiConfig.apiPaths.startAuthentication, payload)
            .enqueue(object : TSCallback<TSWebAuthnAuthenticationData> {
                override fun success(response: TSNetworkResponse<TSWebAuthnAuthenticationData>) {
                    // success() also delivers server error responses, so only a Success reaches
                    // the session overload. Any other response goes to the error overload.
                    if (response is TSNetworkResponse.Success) {
                        callback.a(response.body.webAuthnSessionId, response.body.credentialRequestOptions)
                    } else {
                        callback.a(response)
                    }
                }

                override fun error(error: TSNetworkResponse<*>) {
                    callback.a(error)
                }
            })
    }
}
