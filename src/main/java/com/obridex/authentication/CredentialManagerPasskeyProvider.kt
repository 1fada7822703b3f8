/*
 * Connects the SDK's WebAuthn option and result types to the Android CredentialManager passkey
 * API, for both registration and authentication. Incoming options carry a standard Base64
 * challenge, and for authentication standard Base64 credential ids. These are re-encoded as
 * URL-safe Base64 without padding, serialized to JSON, and passed to CredentialManager from a
 * coroutine on Dispatchers.Default. The platform's JSON reply is parsed with org.json into the SDK
 * credential types, and platform exceptions are mapped onto the SDK error hierarchies. Results
 * reach the caller only through the TSAuthCallback, invoked from that background coroutine, so
 * callers cannot assume the callback runs on the main thread.
 */
package com.obridex.authentication

import android.content.Context
import android.util.Base64

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialCustomException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialInterruptedException
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialCustomException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.exceptions.domerrors.DomError
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialException

import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.network.completeauth.TSPublicKeyCredential
import com.obridex.authentication.network.completeauth.TSPublicKeyCredentialResponse
import com.obridex.authentication.network.completereg.TSRegPublicKeyCredential
import com.obridex.authentication.network.completereg.TSRegPublicKeyCredentialResponse
import com.obridex.authentication.network.startauth.TSAllowCredentials
import com.obridex.authentication.network.startauth.TSCredentialRequestOptions
import com.obridex.authentication.network.startregister.TSCredentialCreationOptions
import com.obridex.authentication.network.startregister.TSWebAuthnAuthenticatorSelection
import com.obridex.authentication.webauthn.PasskeyProvider
import com.ts.coresdk.JsonStringConvertor
import com.ts.coresdk.TSLog

import kotlin.collections.listOf
import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.json.JSONObject

/**
 * Handles passkey interactions using the CredentialManager API.
 *
 * @property credentialManager the CredentialManager used for passkey requests.
 * @constructor Creates a CredentialManagerPasskeyProvider for the given context.
 */
class CredentialManagerPasskeyProvider(context: Context) : PasskeyProvider {
    /**
     * Created once from the constructor's context and shared by every create and get request;
     * because it is a public var, it can be replaced after construction.
     */
    var credentialManager = CredentialManager.create(context)

    /**
     * Parses the platform's registration JSON. "response" is mandatory, since getJSONObject throws
     * JSONException when it is absent, while every other field uses optString and becomes "" when
     * missing. Unlike getPublicKeyCredential, no value is re-encoded, so clientDataJSON,
     * attestationObject, id and rawId reach the SDK type in whatever encoding the platform JSON
     * used.
     */
    private fun createRegistrationKeyCredential(credentialStr: String): TSRegPublicKeyCredential {
        val jsonResponse = JSONObject(credentialStr)

        val responseObj = jsonResponse.getJSONObject("response")
        val clientToAuthenticatorResponse = responseObj.optString("clientDataJSON")
        val attestationObject = responseObj.optString("attestationObject")
        val responseDto =
            TSRegPublicKeyCredentialResponse(
                clientToAuthenticatorResponse,
                attestationObject,
            )

        val id = jsonResponse.optString("id")
        val rawId = jsonResponse.optString("rawId")
        val type = jsonResponse.optString("type")

        return TSRegPublicKeyCredential(id, rawId, responseDto, type)
    }

    /**
     * Returns a copy of the allow list in which only each id is converted from standard to
     * URL-safe Base64, while type and transports are copied unchanged and order and length are
     * kept. A null list stays null and an empty array yields an empty array.
     */
    private fun getFixedAllowedCreds(allowCredentials: Array<TSAllowCredentials>?): Array<TSAllowCredentials>? =
        if (allowCredentials != null) {
            // The placeholder elements exist only because Array needs an initializer, and the loop
            // below overwrites every one of them.
            val fixedAllowCredentials = Array(allowCredentials.size) { TSAllowCredentials("", "", null) }
            allowCredentials.indices.forEach {
                fixedAllowCredentials[it] =
                    TSAllowCredentials(
                        allowCredentials[it].type,
                        toCredManagerEncoding(allowCredentials[it].id),
                        allowCredentials[it].transports,
                    )
            }
            fixedAllowCredentials
        } else {
            null
        }

    /**
     * Parses the platform's authentication JSON and converts clientDataJSON, authenticatorData,
     * signature, id and rawId from URL-safe to standard Base64 with toServerEncoding. Type is
     * copied as is, and the fourth response argument is always null. As in the registration
     * parser, a missing "response" object throws JSONException and other missing fields start out
     * as "".
     */
    private fun getPublicKeyCredential(credentialStr: String): TSPublicKeyCredential {
        val jsonResponse = JSONObject(credentialStr)

        val responseObj = jsonResponse.getJSONObject("response")
        val clientToAuthenticatorResponseStr = responseObj.optString("clientDataJSON")
        val clientToAuthenticatorResponse = toServerEncoding(clientToAuthenticatorResponseStr)
        val authenticatorData = responseObj.optString("authenticatorData")
        val authenticatorDataFixed = toServerEncoding(authenticatorData)
        val signature = responseObj.optString("signature")
        val signatureFixed = toServerEncoding(signature)
        val responseDto =
            TSPublicKeyCredentialResponse(
                clientToAuthenticatorResponse,
                authenticatorDataFixed,
                signatureFixed,
                null,
            )

        val id = jsonResponse.optString("id")
        val idFixed = toServerEncoding(id)
        val rawId = jsonResponse.optString("rawId")
        val rawIdFixed = toServerEncoding(rawId)
        val type = jsonResponse.optString("type")

        return TSPublicKeyCredential(idFixed, rawIdFixed, responseDto, type)
    }

    /**
     * The first matching branch wins, so the order matters. GetPublicKeyCredentialDomException is
     * a subclass of GetPublicKeyCredentialException, and both precede the GetCredentialException
     * catch-all. A DOM exception therefore becomes RequestCannotBeValidated, not
     * GeneralPasskeyError. Interrupted, unsupported and cancellation errors always use fixed text,
     * while the other branches prefer the exception's own message.
     */
    private fun handleAuthenticationError(
        e: GetCredentialException,
        callback: TSAuthCallback<TSPublicKeyCredential, TSWebAuthnAuthenticationError>,
    ) {
        val errorMessage =
            when (e) {
                is GetPublicKeyCredentialDomException ->
                    TSWebAuthnAuthenticationError.RequestCannotBeValidated(e.message ?: "Dom exception", e)

                is GetCredentialCustomException ->
                    TSWebAuthnAuthenticationError.GeneralPasskeyError(
                        e.message ?: "Get credentials custom exception.",
                         e,
                    )

                is GetPublicKeyCredentialException ->
                    TSWebAuthnAuthenticationError.GeneralPasskeyError(
                        e.message ?: "Get public key credential exception",
                         e,
                    )

                is GetCredentialInterruptedException ->
                    TSWebAuthnAuthenticationError.InterruptedError(
                        "Interruption occurred during credentials retrieval",
                         e,
                    )

                is GetCredentialProviderConfigurationException ->
                    TSWebAuthnAuthenticationError.GeneralPasskeyError(
                        e.message ?: "Get credential provider configuration exception",
                         e,
                    )

                is GetCredentialUnknownException ->
                    TSWebAuthnAuthenticationError.GeneralPasskeyError(
                        e.message ?: "Get credential unknown exception",
                         e,
                    )

                is NoCredentialException -> TSWebAuthnAuthenticationError.NoCredentials(
                    e.message ?: "No credentials exception",
                     e,
                )

                is GetCredentialUnsupportedException -> TSWebAuthnAuthenticationError.CredentialUnsupported(
                    "Credential manager is unsupported",
                     e,
                )

                is GetCredentialCancellationException -> TSWebAuthnAuthenticationError.UserCancelled(
                    "User cancelled.",
                     e,
                )

                is GetCredentialException -> TSWebAuthnAuthenticationError.GeneralPasskeyError(
                    e.message ?: "Get credential general exception",
                     e,
                )

                else -> return
            }
        // Exactly one error reaches the callback for each mapped exception.
        callback.error(errorMessage)
    }

    /**
     * Decides the outcome from the runtime subtype of the returned credential. Only a
     * PublicKeyCredential leads to success. Password and custom credentials are rejected with
     * dedicated errors, and any other subtype is logged and reported as
     * UnexpectedTypeOfCredential.
     */
    private fun handleAuthenticationResult(
        context: Context,
        result: GetCredentialResponse,
        callback: TSAuthCallback<TSPublicKeyCredential, TSWebAuthnAuthenticationError>,
    ) {
        when (val credential = result.credential) {
            is PublicKeyCredential -> {
                // authenticationResponseJson is the WebAuthn assertion as a JSON string, and
                // getPublicKeyCredential turns it into the server-encoded DTO.
                val tsPublicKeyCredential =
                    getPublicKeyCredential(credential.authenticationResponseJson)
                callback.success(tsPublicKeyCredential)
            }

            is PasswordCredential -> {
                val username = credential.id
                val password = credential.password
                callback.error(
                    TSWebAuthnAuthenticationError.PasswordCredentialsNotSupported(
                        "Password credentials are not supported.",
                    ),
                )
            }

            is CustomCredential -> {
                callback.error(
                    TSWebAuthnAuthenticationError.CustomCredentialsNotSupported(
                        "Custom credentials are not supported.",
                    ),
                )
            }

            else ->{
                TSLog.e(context, AuthSDKModule, "Unexpected type of credential")
                callback.error(
                    TSWebAuthnAuthenticationError.UnexpectedTypeOfCredential(
                        "Unexpected type of credentials.",
                    ),
                )
            }
        }
    }

    private fun handlePasskeyError(domError: DomError) {
    }

    /**
     * Requires the response to be a CreatePublicKeyCredentialResponse; the cast throws
     * ClassCastException for any other subtype. The registration JSON is then parsed into a
     * TSRegPublicKeyCredential and passed to callback.success.
     */
    private fun handlePasskeyRegistrationResult(
        context: Context,
        result: CreateCredentialResponse,
        callback: TSAuthCallback<TSRegPublicKeyCredential, TSWebAuthnRegistrationError>,
    ) {
        val response = result as CreatePublicKeyCredentialResponse
        TSLog.w(context, AuthSDKModule, "result: ${response.registrationResponseJson}")
        val key = createRegistrationKeyCredential(response.registrationResponseJson)
        callback.success(key)
    }

    /**
     * Converts standard Base64 into the URL-safe, unpadded form used in CredentialManager request
     * JSON, and null passes through as null. For example, "+/8=" decodes to the bytes 0xFB 0xFF
     * and re-encodes as "-_8".
     */
    private fun toCredManagerEncoding(src: String?): String? =
        src?.let {
            val decodedBytes = Base64.decode(it, Base64.NO_WRAP)

            // URL-safe encode without padding or line breaks
            val base64Encoded = Base64.encode(decodedBytes, Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)

            // Convert byte array to string
            base64Encoded.toString(Charsets.UTF_8)
        }

    /**
     * Performs the inverse of toCredManagerEncoding for values coming back from the platform. For
     * example, "-_8" decodes to 0xFB 0xFF and re-encodes as "+/8=" with padding restored and no
     * line breaks.
     */
    private fun toServerEncoding(src: String): String {
        val keybytes = Base64.decode(src, Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)
        return Base64.encodeToString(keybytes, Base64.NO_WRAP)
    }

    /**
     * Returns as soon as the coroutine is launched, and the result arrives later through the
     * callback. The platform uses activityContext to show its own UI. Only
     * CreateCredentialException is caught here and mapped by handleRegistrationFailure, while a
     * successful response goes to handlePasskeyRegistrationResult.
     */
    fun createPasskey(
        activityContext: Context,
        requestJson: String,
        preferImmediatelyAvailableCredentials: Boolean,
        callback: TSAuthCallback<TSRegPublicKeyCredential, TSWebAuthnRegistrationError>,
    ) {
        val createPublicKeyCredentialRequest =
            CreatePublicKeyCredentialRequest(
                requestJson = requestJson,
                preferImmediatelyAvailableCredentials = preferImmediatelyAvailableCredentials,
            )

        // createCredential is a suspend function, so it must run inside this coroutine instead of
        // on the caller's thread.
        GlobalScope.launch(Dispatchers.Default) {
                    try {
                        val result = credentialManager.createCredential(
                            context = activityContext,
                            request = createPublicKeyCredentialRequest,
                        )
                        handlePasskeyRegistrationResult(activityContext, result, callback)
                    } catch (e: CreateCredentialException) {
                        TSLog.e(activityContext, AuthSDKModule, "Failed to create passkey", e)
                        handleRegistrationFailure(activityContext, e, callback)
                    }
                }
    }

    /**
     * Rebuilds the request options before serializing them. The challenge and the allow-list ids
     * are converted to URL-safe Base64, the third constructor argument is fixed to "required"
     * rather than copied, and every other field is copied unchanged. If serialization fails, the
     * method returns without launching a request or invoking the callback.
     */
    override fun executeWebauthnAuthentication(
        activityContext: Context,
        credentialRequestOptions: TSCredentialRequestOptions,
        callback: TSAuthCallback<TSPublicKeyCredential, TSWebAuthnAuthenticationError>,
    ) {
        // Applies the same conversion as toCredManagerEncoding, but keeps the result as bytes. A
        // challenge of "+/8=" becomes the bytes of "-_8", which are turned into a String below.
        val challenge =
            Base64.encode(
                Base64.decode(credentialRequestOptions.challenge, Base64.NO_WRAP),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
            )
        val credentialRequest =
            TSCredentialRequestOptions(
                challenge.toString(Charsets.UTF_8),
                credentialRequestOptions.rawChallenge,
                "required",
                credentialRequestOptions.extensions,
                getFixedAllowedCreds(credentialRequestOptions.allowCredentials),
                credentialRequestOptions.rpId,
                credentialRequestOptions.timeout,
                credentialRequestOptions.attestation,
            )

        // getOrNull turns a serialization failure into null, and that null is what the check below
        // tests.
        val requestJson = JsonStringConvertor.obsoleteEncodeToString(credentialRequest).getOrNull()
        TSLog.d(activityContext, AuthSDKModule, "requestJson: $requestJson")
        if (requestJson != null) {
            val getCredRequest =
                GetCredentialRequest(
                    listOf(GetPublicKeyCredentialOption(requestJson)),
                )
            TSLog.d(activityContext, AuthSDKModule, "getCredRequest: $getCredRequest")
            // Every outcome of getCredential, either the response or a GetCredentialException, is
            // handed on from this coroutine to the result or error mapper.
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    val result =
                        credentialManager.getCredential(
                            context = activityContext,
                            request = getCredRequest,
                        )
                    handleAuthenticationResult(activityContext, result, callback)
                } catch (e: GetCredentialException) {
                    TSLog.e(activityContext, AuthSDKModule, "Failed to get passkey", e)
                    handleAuthenticationError(e, callback)
                }
            }
        }
    }

    /**
     * Only the challenge is re-encoded here, from standard to URL-safe Base64; rp, user,
     * pubKeyCredParams, timeout and attestation are copied unchanged. The authenticator selection
     * is rebuilt with its third argument fixed to "required". The options are then serialized with
     * the default kotlinx Json instance, which throws on the caller's thread if encoding fails.
     * Finally, createPasskey is called with preferImmediatelyAvailableCredentials set to false.
     */
    override fun executeWebauthnRegistration(
        context: Context,
        credentialCreationOptions: TSCredentialCreationOptions,
        callback: TSAuthCallback<TSRegPublicKeyCredential, TSWebAuthnRegistrationError>,
    ) {
        val challenge =
            Base64.encode(
                Base64.decode(credentialCreationOptions.challenge, Base64.NO_WRAP),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
            )
        // Rebuilt rather than reused so that its third field can be forced to "required" while
        // attachment, user verification and requireResidentKey keep their incoming values.
        val authSelection =
            TSWebAuthnAuthenticatorSelection(
                credentialCreationOptions.authenticatorSelection.authenticatorAttachment,
                credentialCreationOptions.authenticatorSelection.userVerification,
                "required",
                credentialCreationOptions.authenticatorSelection.requireResidentKey,
            )

        val credentialCreationOption =
            TSCredentialCreationOptions(
                credentialCreationOptions.rp,
                credentialCreationOptions.user,
                challenge.toString(Charsets.UTF_8),
                credentialCreationOptions.pubKeyCredParams,
                credentialCreationOptions.timeout,
                authSelection,
                credentialCreationOptions.attestation,
            )
        val requestJson = Json.encodeToString<TSCredentialCreationOptions>(credentialCreationOption)

        createPasskey(context, requestJson, false, callback)
    }

    /**
     * Starts from a GeneralPasskeyError default that each recognized exception type replaces. An
     * unrecognized type is logged at warning level and still reported with that default, so
     * exactly one error reaches the callback. For example, a CreateCredentialCancellationException
     * with a null message becomes UserCancelled("User cancelled.").
     */
    fun handleRegistrationFailure(
        context: Context,
        e: Exception,
        callback: TSAuthCallback<TSRegPublicKeyCredential, TSWebAuthnRegistrationError>,
    ) {
        var error: TSWebAuthnRegistrationError
        error =
            TSWebAuthnRegistrationError.GeneralPasskeyError(
                "General Passkey error.",
                 e,
            )
        when (e) {
            is CreatePublicKeyCredentialDomException -> {
                error =
                    TSWebAuthnRegistrationError.RequestCannotBeValidated(
                        e.message ?: "Request cannot be validated.",
                        
                        e,
                    )
            }

            is CreateCredentialCancellationException -> {
                error =
                    TSWebAuthnRegistrationError.UserCancelled(
                        e.message ?: "User cancelled.",
                        
                        e,
                    )
            }

            is CreateCredentialInterruptedException -> {
                error =
                    TSWebAuthnRegistrationError.CreateCredentialsInterrupted(
                        e.message ?: "Create credentials interrupted.",
                        
                        e,
                    )
            }

            is CreateCredentialProviderConfigurationException -> {
                error =
                    TSWebAuthnRegistrationError.ProviderConfigurationError(
                        e.message ?: "Missing provider configuration",
                        
                        e,
                    )
            }

            is CreateCredentialUnknownException -> {
                error =
                    TSWebAuthnRegistrationError.GeneralPasskeyError(
                        e.message ?: "General passkey error.",
                        
                        e,
                    )
            }

            is CreateCredentialCustomException -> {
                error =
                    TSWebAuthnRegistrationError.GeneralPasskeyError(
                        e.message ?: "General passkey error.",
                        
                        e,
                    )
            }
            else -> {
                TSLog.w(context, AuthSDKModule, "Unexpected exception type ${e::class.java.name}")
            }
        }
        callback.error(error)
    }

    /**
     * Returns true unconditionally; this method checks neither the API level nor whether a
     * credential provider is available.
     */
    override fun isWebAuthnSupported(): Boolean {
        return true
    }
}
