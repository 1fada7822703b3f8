package com.obridex.authentication.network.startregister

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
 * registration, on the configured start-registration path.
 */
internal class TSStartRegistrationServerProvider(private val context: Context, private val baseUrl: String) {

    interface TSAAA {
        fun a(webAuthnSessionID: String?, credentialCreationOptions: TSCredentialCreationOptions?)
        fun a(error: TSNetworkResponse<*>)
    }

    interface StartRegistrationApi {
        @POST
        fun startRegistration(@Url path: String, @Body payload: StartRegistrationPayload): TSCall<TSStartRegistrationResponse>
    }

    fun a(payload: StartRegistrationPayload, callback: TSAAA, moduleInfo: ITSModuleInfo) {
        // If no client can be built, the callback gets an external network error at once and no
        // request is made.
        val api = TSNetworkManager.create(
            context, moduleInfo, baseUrl, moduleInfo.endpointIgnoreList(context), StartRegistrationApi::class.java
        ) ?: return callback.a(TSNetworkResponse.TSExternalNetworkError("Cannot reach $baseUrl"))
        api.startRegistration(ApiConfig.apiPaths.startRegistration, payload)
            .enqueue(object : TSCallback<TSStartRegistrationResponse> {
                override fun success(response: TSNetworkResponse<TSStartRegistrationResponse>) {
                    // success() also delivers non-Success responses, and those go to the error
                    // overload. The snake_case body fields are passed on as they are.
                    if (response is TSNetworkResponse.Success) {
                        callback.a(response.body.webauthn_session_id, response.body.credential_creation_options)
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
