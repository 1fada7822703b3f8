/*
 * Gives an app one object for passkey (WebAuthn) registration and authentication, biometric key
 * registration, signing and removal, device-key signing, TOTP registration and generation, and
 * PIN-code flows. The constructor stores the client id and application context, fills the shared
 * ApiConfig with callback URL, server URL, API base URL and WebAuthn paths, and creates the
 * passkey provider that later calls depend on. Many public methods hand work to a key store,
 * server provider or passkey provider together with a callback, then deliver the outcome to the
 * caller's callback from a coroutine launched on Dispatchers.Main. Private mapping functions turn
 * lower-level crypto and network errors into the public error type each flow reports. WebAuthn
 * completion reads the shared webAuthnSessionId field, which the perform methods must set before
 * their ceremony starts.
 */
package app.auth

import android.content.Context
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.CredentialManagerPasskeyProvider
import com.obridex.authentication.DeviceInfo
import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSAuthenticationInitOptions
import com.obridex.authentication.TSDeviceInfoError
import com.obridex.authentication.TSSignError
import com.obridex.authentication.TSSignResult
import com.obridex.authentication.TSWebAuthnApiPaths
import com.obridex.authentication.TSWebAuthnApprovalError
import com.obridex.authentication.TSWebAuthnApprovalResult
import com.obridex.authentication.TSWebAuthnAuthenticationError
import com.obridex.authentication.TSWebAuthnRegistrationError
import com.obridex.authentication.biometrics.BiometricPromptTexts
import com.obridex.authentication.biometrics.TSBiometricsAuthError
import com.obridex.authentication.biometrics.TSBiometricsAuthResult
import com.obridex.authentication.biometrics.TSBiometricsRegistrationError
import com.obridex.authentication.biometrics.TSBiometricsRegistrationResult
import com.obridex.authentication.biometrics.TSBiometricsUnregistrationError
import com.obridex.authentication.biometrics.TSBiometricsUnregistrationResult
import com.obridex.authentication.biometrics.TSNativeBiometricsApprovalError
import com.obridex.authentication.biometrics.TSNativeBiometricsApprovalResult
import com.obridex.authentication.biometrics.TSNativeBiometricsStatus
import com.obridex.authentication.crpto.totp.ITSRegisterTOTPCallback
import com.obridex.authentication.crpto.totp.ITSTOTPGenerateTOTPCallback
import com.obridex.authentication.crpto.totp.TSTOTPSecurityType
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.network.completeauth.CompleteAuthenticationResult
import com.obridex.authentication.network.completeauth.TSPublicKeyCredential
import com.obridex.authentication.network.completereg.CompleteRegistrationResult
import com.obridex.authentication.network.completereg.TSRegPublicKeyCredential
import com.obridex.authentication.network.startauth.StartAuthenticationPayload
import com.obridex.authentication.network.startauth.TSCredentialRequestOptions
import com.obridex.authentication.network.startauth.TSStartAuthenticationServerProvider
import com.obridex.authentication.network.startauth.TSWebAuthnAuthenticationData
import com.obridex.authentication.network.startregister.StartRegistrationPayload
import com.obridex.authentication.network.startregister.TSCredentialCreationOptions
import com.obridex.authentication.network.startregister.TSStartRegistrationServerProvider
import com.obridex.authentication.pincode.TSPinCodeAuthenticationError
import com.obridex.authentication.pincode.TSPinCodeAuthenticationResult
import com.obridex.authentication.pincode.TSPinCodeRegistrationError
import com.obridex.authentication.pincode.TSPinCodeRegistrationResult
import com.obridex.authentication.pincode.TSPinCodeUnregistrationError
import com.obridex.authentication.pincode.TSPinCodeUnregistrationResult
import com.obridex.authentication.webauthn.PasskeyProvider
import com.obridex.authentication.webauthn.TSWebAuthnRegistrationData
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.crypto.api.BaseCryptographyError
import com.ts.coresdk.crypto.api.CryptographyBiometricError
import com.ts.coresdk.crypto.api.CryptographyError
import com.ts.coresdk.crypto.api.CryptographyManager
import com.ts.coresdk.crypto.biometrcis.TSBiometricError
import com.ts.coresdk.crypto.biometrcis.TSBiometricSupportChecker
import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError as CryptographyActionError
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import runtime.strings.StringDecoder
import risk.core.NamePair
import app.location.api.PinCodeService
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult
import com.ts.coresdk.crypto.api.ICryptographyBiometricSignCallback
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.api.KeyPairSignBiometricPromptTexts
import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.ICryptographyRegularSignCallback
import totp.TotpModule
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Entry point of the authentication SDK: WebAuthn, native biometrics, TOTP, PIN code
 * and device key signing.
 */
class TSAuthManager(context: Context, clientID: String, baseUrl: String, domain: String?, initOptions: TSAuthenticationInitOptions?) {
    /**
     * Client identifier put into both the start-authentication and the start-registration payload;
     * assigned once in init from the constructor argument and not changed afterwards.
     */
    private val clientId: String
    /**
     * Fixed set of base URLs filled in init. configureServer checks the suffixed base URL against
     * it to decide whether apiBaseUrl gets an extra path segment, so this array must be assigned
     * before configureServer runs, which the order of statements in init ensures.
     */
    private val allowedBaseUrls: Array<String>

    /**
     * Holds the application context rather than the caller's context, so this long-lived object
     * keeps no reference to an activity. Used for logging and to build the passkey provider and
     * the server providers.
     */
    internal val appContext: Context

    /**
     * Runs the platform passkey ceremonies and answers isWebAuthnSupported. init assigns a
     * CredentialManagerPasskeyProvider. Because the property is public and mutable, a caller can
     * replace it, and every later WebAuthn call then goes through the replacement.
     */
    lateinit var passkeyProvider: PasskeyProvider
    /**
     * Session id of the WebAuthn flow in progress. performWebAuthnAuthentication and
     * performWebAuthnRegistration overwrite it, and completeAuthentication and
     * completeRegistration read it afterwards instead of taking it as a parameter. Overlapping
     * flows on one instance therefore share this single value. init gives it a fixed decoded
     * starting value.
     */
    internal var webAuthnSessionId: String

    /**
     * Converts a key-store failure into the error type that loadDeviceInfo reports. Load and
     * generate failures keep their own kinds. Both internal-error kinds carry their throwable. The
     * six biometric hardware and enrollment statuses all become InternalError with one shared
     * message and no throwable. Only the biometric LoadKeyFailed case passes the original message
     * through; the others use fixed decoded texts. The when is an expression with no else, so it
     * must cover every subtype, and a new error kind will not compile here until it is mapped.
     */
    internal fun toDeviceInfoError(keyError: BaseCryptographyError): TSDeviceInfoError {
        return when (keyError) {
            is CryptographyError.LoadKeyFailed ->
                TSDeviceInfoError.LoadDeviceKeyError(StringDecoder.decode("Y0uYZ"))

            is CryptographyError.GenerateKeyFailed ->
                TSDeviceInfoError.GenerateDeviceKeyError(StringDecoder.decode("Y0uY0"))

            is CryptographyError.InternalError ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYY"), keyError.throwable)

            is CryptographyBiometricError.InternalError ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYY"), keyError.throwable)

            // Bare cases like this one compare the subject by equality with a singleton instead of
            // using is. This case and the five after it collapse into the same InternalError, so
            // callers of loadDeviceInfo cannot tell those statuses apart.
            CryptographyBiometricError.BiometricErrorHWUnavailable ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYo"), null)

            CryptographyBiometricError.BiometricErrorNoHardware ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYo"), null)

            CryptographyBiometricError.BiometricErrorNonEnrolled ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYo"), null)

            CryptographyBiometricError.BiometricErrorSecurityUpdateRequired ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYo"), null)

            CryptographyBiometricError.BiometricErrorStatusUnknown ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYo"), null)

            CryptographyBiometricError.BiometricErrorUnsupported ->
                TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYo"), null)

            is CryptographyBiometricError.GenerateKeyFailed ->
                TSDeviceInfoError.GenerateDeviceKeyError(StringDecoder.decode("Y0uY0"))

            is CryptographyBiometricError.LoadKeyFailed ->
                TSDeviceInfoError.LoadDeviceKeyError(keyError.errorMessage)
        }
    }

    /**
     * Returns a new paths object whose registration and authentication paths have had a leading
     * prefix removed. configureServer uses the result for custom paths, so a caller may supply
     * paths with or without that prefix and get the same stored value.
     */
    private fun normalizePaths(paths: TSWebAuthnApiPaths): TSWebAuthnApiPaths {
        return TSWebAuthnApiPaths(
            stripLeadingSlash(paths.startRegistration),
            stripLeadingSlash(paths.startAuthentication)
        )
    }

    /**
     * Checks for the decoded prefix and then drops exactly one character with substring(1),
     * whatever the prefix's length. Only one occurrence is removed, so a path that starts with the
     * prefix twice keeps the second one. A path without the prefix is returned unchanged.
     */
    private fun stripLeadingSlash(path: String): String {
        return if (path.startsWith(StringDecoder.decode("Y0uYG"))) path.substring(1) else path
    }


    /**
     * Order matters in this block. The allow-list is filled before configureServer reads it.
     * AuthSDKModule receives the application context before anything later calls getContext on it.
     * The passkey provider is created before any WebAuthn method can use it.
     */
    init {
        this.clientId = clientID
        this.appContext = context.applicationContext
        allowedBaseUrls = arrayOf(
            StringDecoder.decode("Y0u0K"),
            StringDecoder.decode("Y0u0e"),
            StringDecoder.decode("Y0u0g"),
            StringDecoder.decode("Y0u0j"),
            StringDecoder.decode("Y0u0h"),
            StringDecoder.decode("Y0u0S"),
            StringDecoder.decode("Y0u02")
        )
        // Stores the application context in the SDK module. signData, loadDeviceKeyPair and the
        // PIN-code logging read it back later through getContext.
        AuthSDKModule.setContext(context.applicationContext)
        // ApiConfig is referenced as one shared object, not a new instance, so these writes are
        // seen by every manager. Constructing a second manager overwrites the first one's callback
        // URL, server URL, base URL and paths. The server URL field receives the clientID
        // argument.
        val config = ApiConfig
        config.callbackUrl = domain
        config.serverUrl = clientID
        this.passkeyProvider = CredentialManagerPasskeyProvider(appContext)

        // An empty domain is treated like a missing one: callbackUrl is stored as null. A null
        // domain already left it null, and a non-empty domain is kept as given.
        val callbackUrl: String? = config.callbackUrl
        if (callbackUrl != null && callbackUrl.isEmpty()) {
            config.callbackUrl = null
        }
        // Runs after clientId and allowedBaseUrls are set, because configureServer reads the
        // allow-list.
        configureServer(baseUrl, initOptions)
        // Placeholder session id until the first WebAuthn flow replaces it through a perform
        // method.
        webAuthnSessionId = StringDecoder.decode("Y0u0t")
    }

    //region WebAuthn
    internal fun toWebAuthnApprovalError(error: TSWebAuthnAuthenticationError): TSWebAuthnApprovalError {
        // One-to-one translation of each authentication error kind into the approval error kind
        // with the same name, so approval callers only ever see approval types. The message is
        // carried over and, where the source kind has one, its throwable too.
        // CredentialUnsupported and InterruptedError expose their text as eM rather than message
        // and are read that way. No else branch exists, so a new authentication error kind must be
        // added here before this compiles.
        return when (error) {
            is TSWebAuthnAuthenticationError.ClientNotFound -> TSWebAuthnApprovalError.ClientNotFound(
                error.message
            )

            is TSWebAuthnAuthenticationError.CredentialUnsupported -> TSWebAuthnApprovalError.CredentialUnsupported(
                error.eM,
                error.t
            )

            is TSWebAuthnAuthenticationError.CustomCredentialsNotSupported -> TSWebAuthnApprovalError.CustomCredentialsNotSupported(
                error.message
            )

            is TSWebAuthnAuthenticationError.GeneralPasskeyError -> TSWebAuthnApprovalError.GeneralPasskeyError(
                error.message, error.t
            )

            is TSWebAuthnAuthenticationError.InternalError -> TSWebAuthnApprovalError.InternalError(
                error.message, error.t
            )

            is TSWebAuthnAuthenticationError.InterruptedError -> TSWebAuthnApprovalError.InterruptedError(
                error.eM,
                error.t
            )

            is TSWebAuthnAuthenticationError.InvalidDomain -> TSWebAuthnApprovalError.InvalidDomain(
                error.message
            )

            is TSWebAuthnAuthenticationError.NetworkError -> TSWebAuthnApprovalError.NetworkError(
                error.message, error.t
            )

            is TSWebAuthnAuthenticationError.NoCredentials -> TSWebAuthnApprovalError.NoCredentials(
                error.message, error.t
            )

            is TSWebAuthnAuthenticationError.NoRegisteredCredentials -> TSWebAuthnApprovalError.NoRegisteredCredentials(
                error.message
            )

            is TSWebAuthnAuthenticationError.PasswordCredentialsNotSupported -> TSWebAuthnApprovalError.PasswordCredentialsNotSupported(
                error.message
            )

            is TSWebAuthnAuthenticationError.RequestCannotBeValidated -> TSWebAuthnApprovalError.RequestCannotBeValidated(
                error.message, error.t
            )

            is TSWebAuthnAuthenticationError.SDKNotInitialized -> TSWebAuthnApprovalError.SDKNotInitialized(
                error.message
            )

            is TSWebAuthnAuthenticationError.UnexpectedTypeOfCredential -> TSWebAuthnApprovalError.UnexpectedTypeOfCredential(
                error.message
            )

            is TSWebAuthnAuthenticationError.Unsupported -> TSWebAuthnApprovalError.Unsupported(
                error.message
            )

            is TSWebAuthnAuthenticationError.UserCancelled -> TSWebAuthnApprovalError.UserCancelled(
                error.message, error.t
            )

            is TSWebAuthnAuthenticationError.UserNotFound -> TSWebAuthnApprovalError.UserNotFound(
                error.message
            )

        }
    }


    /**
     * Runs the passkey authentication ceremony with request options and a session id the caller
     * already has, skipping the server start step that authenticateWithApproval performs. When
     * WebAuthn is unsupported it logs a warning and reports Unsupported from a coroutine on the
     * main dispatcher instead of calling back before returning.
     */
    fun authenticateWithWebAuthn(
        context: Context,
        webAuthnAuthenticationData: TSWebAuthnAuthenticationData,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        if (!isWebAuthnSupported()) {
            TSLog.w(context, AuthSDKModule, StringDecoder.decode("Y0uYt"))
            // UnsupportedAuthenticationAltLambda carries a different message from the one
            // authenticateWithApproval sends in the same situation.
            CoroutineScope(Dispatchers.Main).launch(block = UnsupportedAuthenticationAltLambda(callback))
        } else {
            performWebAuthnAuthentication(
                context,
                webAuthnAuthenticationData.credentialRequestOptions,
                webAuthnAuthenticationData.webAuthnSessionId,
                callback
            )
        }
    }

    /**
     * Registration counterpart of authenticateWithWebAuthn. It uses creation options and a session
     * id obtained earlier and skips the server start step. An unsupported device gets its error on
     * the main dispatcher, and unlike the authentication path nothing is logged.
     */
    fun registerWithWebAuthn(
        context: Context,
        credentialsCreationOptions: TSWebAuthnRegistrationData,
        callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
    ) {
        if (!isWebAuthnSupported()) {
            CoroutineScope(Dispatchers.Main).launch(block = NotifyUnsupportedRegistration(callback))
        } else {
            performWebAuthnRegistration(
                context,
                callback,
                credentialsCreationOptions.webAuthnSessionId,
                credentialsCreationOptions.credentialCreationOptions
            )
        }
    }

    /**
     * Stores the session id first, then starts the ceremony. A credential from the provider goes
     * to completeAuthentication, which encodes it and reports success. A provider error is
     * forwarded unchanged, on the main dispatcher, through AuthErrorContinuation. This method is
     * public and does no support check of its own, so callers who skip the wrappers must check
     * isWebAuthnSupported themselves.
     */
    fun performWebAuthnAuthentication(
        context: Context,
        credentialRequestOptions: TSCredentialRequestOptions,
        webAuthnSessionId: String,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        // Must happen before the ceremony starts, because completeAuthentication reads this field
        // when the provider's success arrives.
        this.webAuthnSessionId = webAuthnSessionId
        passkeyProvider.executeWebauthnAuthentication(context,
            credentialRequestOptions,
            object : TSAuthCallback<TSPublicKeyCredential, TSWebAuthnAuthenticationError> {
                override fun success(publicKeyCredential: TSPublicKeyCredential) {
                    // Success does not switch to the main dispatcher here. completeAuthentication
                    // encodes the result on the provider's calling thread and switches afterwards.
                    completeAuthentication(publicKeyCredential, callback)
                }

                override fun error(error: TSWebAuthnAuthenticationError) {
                    CoroutineScope(Dispatchers.Main).launch(block = AuthErrorContinuation(callback, error))
                }
            })
    }

    /**
     * Delegates to the current passkey provider. The public WebAuthn entry points, apart from the
     * two perform methods, call this first.
     */
    internal fun isWebAuthnSupported(): Boolean {
        return passkeyProvider.isWebAuthnSupported()
    }

    /**
     * Behaves exactly like authenticateWithWebAuthn; nothing is added before delegating.
     */
    fun delegateWebAuthnAuthentication(
        context: Context,
        webAuthnAuthenticationData: TSWebAuthnAuthenticationData,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        authenticateWithWebAuthn(context, webAuthnAuthenticationData, callback)
    }

    /**
     * Runs authenticateWithWebAuthn with the caller's callback wrapped. The wrapper turns the
     * result string into a TSWebAuthnApprovalResult and maps errors through
     * toWebAuthnApprovalError. The wrapper launches its own main-dispatcher coroutine, so the
     * caller is reached after a second dispatch.
     */
    fun approveWithWebAuthn(
        context: Context,
        webAuthnAuthenticationData: TSWebAuthnAuthenticationData,
        callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>
    ) {
        authenticateWithWebAuthn(context, webAuthnAuthenticationData, WebAuthnApprovalCallback(callback, this))
    }

    /**
     * Registration counterpart of performWebAuthnAuthentication. It sets the shared session id,
     * runs the provider's registration ceremony, hands a created credential to
     * completeRegistration, and logs a provider error and forwards it unchanged on the main
     * dispatcher.
     */
    fun performWebAuthnRegistration(
        context: Context,
        callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>,
        webAuthnSessionId: String,
        credentialsCreationOptions: TSCredentialCreationOptions
    ) {
        // Set before the ceremony because completeRegistration reads the field, not a parameter,
        // when building the result.
        this.webAuthnSessionId = webAuthnSessionId
        passkeyProvider.executeWebauthnRegistration(context,
            credentialsCreationOptions,
            object : TSAuthCallback<TSRegPublicKeyCredential, TSWebAuthnRegistrationError> {
                override fun success(regPublicKeyCredential: TSRegPublicKeyCredential) {
                    // A successful registration still needs device info, so completeRegistration
                    // loads the device key before it can report success.
                    completeRegistration(context, regPublicKeyCredential, callback)
                }

                override fun error(error: TSWebAuthnRegistrationError) {
                    // The error object is appended to a fixed decoded prefix for the log, and its
                    // throwable is attached.
                    TSLog.e(
                        appContext,
                        AuthSDKModule,
                        StringDecoder.decode("Y0u0k") + error,
                        error.throwable
                    )
                    CoroutineScope(Dispatchers.Main).launch(block = RegistrationErrorTask(callback, error))
                }
            })
    }

    /**
     * Asks the key store for the device key. KeyPairCallback turns the outcome into DeviceInfo or
     * a TSDeviceInfoError on the main dispatcher. Anything thrown synchronously by loadDeviceKey
     * is caught here, logged and reported straight to the callback on the calling thread as
     * InternalError, not on the main dispatcher.
     */
    fun loadDeviceInfo(
        context: Context,
        callback: TSAuthCallback<DeviceInfo, TSDeviceInfoError>
    ) {
        try {
            CryptographyManager.loadDeviceKey(context, AuthSDKModule, KeyPairCallback(context, callback, this))
        } catch (e: Throwable) {
            TSLog.e(context, AuthSDKModule, StringDecoder.decode("Y0uYv"), e)
            callback.error(TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uYR"), e))
        }
    }

    /**
     * Last step of passkey registration. After device info loads, it puts the client device id,
     * the current session id, the created credential and the device info into
     * CompleteRegistrationResult, serializes it with Gson, and Base64-encodes the UTF-8 bytes
     * without line breaks. That string becomes the RegistrationResult. A device-info failure is
     * logged and becomes a registration InternalError.
     */
    internal fun completeRegistration(
        context: Context,
        regPublicKeyCredential: TSRegPublicKeyCredential,
        callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
    ) {
        loadDeviceInfo(context, object : TSAuthCallback<DeviceInfo, TSDeviceInfoError> {
            override fun success(deviceInfo: DeviceInfo) {
                // The client device id is read from a JVM system property whose key is decoded at
                // runtime.
                val clientDeviceID: String = System.getProperty(StringDecoder.decode("Y0u6a"))
                val completeRegistrationResult = CompleteRegistrationResult(
                    clientDeviceID, webAuthnSessionId, regPublicKeyCredential, deviceInfo
                )
                // Default Gson is used here, unlike completeAuthentication, so characters such as
                // < > & = and ' inside the JSON are written as unicode escapes. The registration
                // and authentication payloads therefore encode such characters differently.
                val json = Gson().toJson(completeRegistrationResult)
                val utf8 = json.toString().toByteArray(Charsets.UTF_8)
                // NO_WRAP keeps the Base64 text on one line with no trailing newline. Example: the
                // JSON {} is the bytes 0x7B 0x7D, which encode to e30=.
                val result = Base64.encodeToString(utf8, Base64.NO_WRAP)
                TSLog.d(
                    appContext,
                    AuthSDKModule,
                    StringDecoder.decode("Y0u6e")
                )
                // Success is delivered on the main dispatcher, even though device info was already
                // delivered on it, because this code runs inside that callback.
                CoroutineScope(Dispatchers.Main).launch(block = RegistrationSuccessContinuation(callback, result))
            }

            override fun error(error: TSDeviceInfoError) {
                // Only the message is carried into the registration error. The throwable is used
                // just for the log line.
                val errorMessage = error.errorMessage
                TSLog.e(
                    appContext,
                    AuthSDKModule,
                    StringDecoder.decode("Y0u6h") + errorMessage,
                    error.throwable
                )
                CoroutineScope(Dispatchers.Main).launch(block = RegistrationErrorContinuation(callback, error))
            }
        })
    }

    /**
     * Builds the authentication result on the calling thread. CompleteAuthenticationResult holds
     * the client device id from a system property, the current session id and the credential. It
     * is serialized to JSON with HTML escaping turned off and Base64-encoded without wrapping. The
     * encoded string is logged at debug level and then delivered to the callback on the main
     * dispatcher.
     */
    internal fun completeAuthentication(
        publicKeyCredential: TSPublicKeyCredential,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        val completeAuthenticationResult = CompleteAuthenticationResult(
            System.getProperty(StringDecoder.decode("Y0uoL")),
            webAuthnSessionId,
            publicKeyCredential
        )
        // disableHtmlEscaping keeps characters such as < > & = and ' literal instead of writing
        // them as unicode escapes, so this JSON and its Base64 differ from default Gson output for
        // the same data.
        val json = GsonBuilder().disableHtmlEscaping().create()
            .toJson(completeAuthenticationResult)
        // json is already a String, so toString returns it unchanged before the UTF-8 encoding.
        val utf8 = json.toString().toByteArray(Charsets.UTF_8)
        val result = Base64.encodeToString(utf8, Base64.NO_WRAP)
        // The full encoded result is appended to the debug log message.
        TSLog.d(
            appContext,
            AuthSDKModule,
            StringDecoder.decode("Y0uof") + result
        )
        CoroutineScope(Dispatchers.Main).launch(block = WebAuthnAuthSuccessContinuation(callback, result))
    }
    //endregion WebAuthn

    internal fun toNativeBiometricsApprovalError(error: TSBiometricsAuthError): TSNativeBiometricsApprovalError {
        // Maps each biometric authentication error kind to the approval error kind of the same
        // name; NOT_REGISTERED becomes NotRegistered. Most kinds carry only their text.
        // NetworkError and Other also pass their throwable. Source kinds expose their text as
        // errorMessage, errorMsg or message depending on the kind, and each is read by its own
        // name. The when has no else, so a new source kind must be mapped here.
        return when (error) {
            is TSBiometricsAuthError.BiometricErrorHWUnavailable -> TSNativeBiometricsApprovalError.BiometricErrorHWUnavailable(
                error.errorMessage
            )

            is TSBiometricsAuthError.BiometricErrorNoHardware -> TSNativeBiometricsApprovalError.BiometricErrorNoHardware(
                error.errorMessage
            )

            is TSBiometricsAuthError.BiometricErrorNonEnrolled -> TSNativeBiometricsApprovalError.BiometricErrorNonEnrolled(
                error.errorMessage
            )

            is TSBiometricsAuthError.BiometricErrorSecurityUpdateRequired -> TSNativeBiometricsApprovalError.BiometricErrorSecurityUpdateRequired(
                error.errorMessage
            )

            is TSBiometricsAuthError.BiometricErrorStatusUnknown -> TSNativeBiometricsApprovalError.BiometricErrorStatusUnknown(
                error.errorMessage
            )

            is TSBiometricsAuthError.BiometricErrorUnsupported -> TSNativeBiometricsApprovalError.BiometricErrorUnsupported(
                error.errorMessage
            )

            is TSBiometricsAuthError.Canceled -> TSNativeBiometricsApprovalError.Canceled(error.errorMsg)
            is TSBiometricsAuthError.InternalError -> TSNativeBiometricsApprovalError.InternalError(
                error.message
            )

            is TSBiometricsAuthError.Lockout -> TSNativeBiometricsApprovalError.Lockout(error.errorMsg)
            is TSBiometricsAuthError.LockoutPermanent -> TSNativeBiometricsApprovalError.LockoutPermanent(
                error.errorMsg
            )

            is TSBiometricsAuthError.NOT_REGISTERED -> TSNativeBiometricsApprovalError.NotRegistered(
                error.message
            )

            is TSBiometricsAuthError.NegativeButton -> TSNativeBiometricsApprovalError.NegativeButton(
                error.errorMsg
            )

            is TSBiometricsAuthError.NetworkError -> TSNativeBiometricsApprovalError.NetworkError(
                error.message,
                error.t
            )

            is TSBiometricsAuthError.NoMatch -> TSNativeBiometricsApprovalError.NoMatch(error.errorMsg)
            is TSBiometricsAuthError.NoSpace -> TSNativeBiometricsApprovalError.NoSpace(error.errorMsg)
            is TSBiometricsAuthError.Other -> TSNativeBiometricsApprovalError.Other(
                error.errorMsg,
                error.t
            )

            is TSBiometricsAuthError.SDKNotInitialized -> TSNativeBiometricsApprovalError.SDKNotInitialized(
                error.message
            )

            is TSBiometricsAuthError.TimeOut -> TSNativeBiometricsApprovalError.TimeOut(error.errorMsg)
            is TSBiometricsAuthError.UnKnown -> TSNativeBiometricsApprovalError.UnKnown(error.errorMsg)
            is TSBiometricsAuthError.UnableToProcess -> TSNativeBiometricsApprovalError.UnableToProcess(
                error.errorMsg
            )

            is TSBiometricsAuthError.UserCanceled -> TSNativeBiometricsApprovalError.UserCanceled(
                error.errorMsg
            )
        }
    }

    /**
     * Runs a synchronous support check and turns it into a status. A success means the device can
     * authenticate. Each failure reason maps to its own status. The outer else reports
     * StatusUnknown for any other result subtype. The inner when is an expression with no else, so
     * it must list every TSBiometricError value.
     */
    fun getBiometricsStatus(context: Context): TSNativeBiometricsStatus {
        return when (val result = TSBiometricSupportChecker.isSupport(context)) {
            is TSBiometricSupportChecker.TSBiometricSupportResult.Failure -> when (result.error) {
                // The status names are used as the enum defines them, spelling included.
                TSBiometricError.BIOMETRIC_ERROR_NO_HARDWARE -> TSNativeBiometricsStatus.NoHarddware
                TSBiometricError.BIOMETRIC_ERROR_HW_UNAVAILABLE -> TSNativeBiometricsStatus.HardwareNotAvailable
                TSBiometricError.BIOMETRIC_ERROR_NONE_ENROLLED -> TSNativeBiometricsStatus.NonEnrolled
                TSBiometricError.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> TSNativeBiometricsStatus.SecurityUpdateRequired
                TSBiometricError.BIOMETRIC_ERROR_UNSUPPORTED -> TSNativeBiometricsStatus.Unsupported
                TSBiometricError.BIOMETRIC_STATUS_UNKNOWN -> TSNativeBiometricsStatus.StatusUnknown
            }

            is TSBiometricSupportChecker.TSBiometricSupportResult.Success -> TSNativeBiometricsStatus.CanAuthenticate
            else -> TSNativeBiometricsStatus.StatusUnknown
        }
    }

    /**
     * Turns a failed start-registration response into a registration error. A transport failure
     * becomes NetworkError with a fixed message. An API error has its body text parsed by Gson as
     * a NamePair: the second field selects the kind and the first supplies the message. External
     * network errors keep only their underlying error, and unknown or unexpected responses become
     * InternalError.
     */
    internal fun toWebAuthnRegistrationError(error: TSNetworkResponse<*>): TSWebAuthnRegistrationError {
        return if (error is TSNetworkResponse.TSNetworkError) {
            TSWebAuthnRegistrationError.NetworkError(
                StringDecoder.decode("Y0uYp"),
                error.error
            )
        } else if (error is TSNetworkResponse.ApiError) {
            // The raw error body text is what Gson parses below.
            val errorBody = error.body.string()
            // A parse exception and a body that Gson maps to null both land on the elvis return.
            // That return leaves the whole function with the fixed internal-error message, so the
            // code match below is skipped.
            val errorResponse = (try {
                Gson().fromJson(errorBody, NamePair::class.java)
            } catch (e: Throwable) {
                null
            }) ?: return TSWebAuthnRegistrationError.InternalError(StringDecoder.decode("Y0uYO"))
            // The code in the second field is matched by exact string equality against decoded
            // constants. Five codes select ClientNotFound, UserNotFound, InvalidDomain,
            // RegistrationUsernameMismatch and UserIdMismatch. The next four, and any unknown
            // code, produce InternalError. In the fallback a null message is replaced by the fixed
            // internal-error text.
            when (errorResponse.second) {
                StringDecoder.decode("Y0uYx") -> TSWebAuthnRegistrationError.ClientNotFound(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYW") -> TSWebAuthnRegistrationError.UserNotFound(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYr") -> TSWebAuthnRegistrationError.InvalidDomain(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uY7") -> TSWebAuthnRegistrationError.RegistrationUsernameMismatch(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYQ") -> TSWebAuthnRegistrationError.UserIdMismatch(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYk") -> TSWebAuthnRegistrationError.InternalError(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uY8") -> TSWebAuthnRegistrationError.InternalError(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYy") -> TSWebAuthnRegistrationError.InternalError(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYP") -> TSWebAuthnRegistrationError.InternalError(
                    errorResponse.first
                )

                else -> TSWebAuthnRegistrationError.InternalError(errorResponse.first ?: StringDecoder.decode("Y0uYO"))
            }
        } else if (error is TSNetworkResponse.TSExternalNetworkError) {
            // External network errors carry only the underlying error, with no fixed message.
            TSWebAuthnRegistrationError.NetworkError(
                error.error
            )
        } else if (error is TSNetworkResponse.UnknownError) {
            // An unknown error keeps its cause and gets a fixed decoded message.
            TSWebAuthnRegistrationError.InternalError(
                StringDecoder.decode("Y0uYb"),
                error.error
            )
        } else {
            // Any other response subtype gets the same fixed message with no cause.
            TSWebAuthnRegistrationError.InternalError(StringDecoder.decode("Y0uYb"))
        }
    }

    /**
     * Authentication counterpart of toWebAuthnRegistrationError, with its own fixed messages and
     * the same parsing rules. Of the nine matched codes, the first four select ClientNotFound,
     * NoRegisteredCredentials, UserNotFound and InvalidDomain. The remaining five, like unknown
     * codes, become InternalError. A parse failure, an unknown response and an unrecognized
     * response subtype all share one fixed message.
     */
    internal fun toWebAuthnAuthenticationError(error: TSNetworkResponse<*>): TSWebAuthnAuthenticationError {
        return if (error is TSNetworkResponse.TSNetworkError) {
            TSWebAuthnAuthenticationError.NetworkError(
                StringDecoder.decode("Y0uY6"),
                error.error
            )
        } else if (error is TSNetworkResponse.ApiError) {
            // The raw error body text is parsed below. A parse failure returns early with the
            // fixed internal-error message, as the registration mapping does.
            val errorBody = error.body.string()
            val errorResponse = (try {
                Gson().fromJson(errorBody, NamePair::class.java)
            } catch (e: Throwable) {
                null
            }) ?: return TSWebAuthnAuthenticationError.InternalError(StringDecoder.decode("Y0uYF"))
            when (errorResponse.second) {
                StringDecoder.decode("Y0uYn") -> TSWebAuthnAuthenticationError.ClientNotFound(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYB") -> TSWebAuthnAuthenticationError.NoRegisteredCredentials(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYu") -> TSWebAuthnAuthenticationError.UserNotFound(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYi") -> TSWebAuthnAuthenticationError.InvalidDomain(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYV") -> TSWebAuthnAuthenticationError.InternalError(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYm") -> TSWebAuthnAuthenticationError.InternalError(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYM") -> TSWebAuthnAuthenticationError.InternalError(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uYN") -> TSWebAuthnAuthenticationError.InternalError(
                    errorResponse.first
                )

                StringDecoder.decode("Y0uY5") -> TSWebAuthnAuthenticationError.InternalError(
                    errorResponse.first
                )

                else -> TSWebAuthnAuthenticationError.InternalError(errorResponse.first ?: StringDecoder.decode("Y0uYF"))

            }
        } else if (error is TSNetworkResponse.TSExternalNetworkError) {
            TSWebAuthnAuthenticationError.NetworkError(
                error.error
            )
        } else if (error is TSNetworkResponse.UnknownError) {
            TSWebAuthnAuthenticationError.InternalError(
                StringDecoder.decode("Y0uYF"),
                error.error
            )
        } else {
            TSWebAuthnAuthenticationError.InternalError(StringDecoder.decode("Y0uYF"))
        }
    }

    /**
     * Maps key-store failures met while loading a biometric key for authentication. Each hardware
     * or enrollment status keeps its own kind with a fixed decoded message. Generate, load and
     * internal failures all become InternalError with the original message and throwable, so
     * callers cannot tell those three apart by kind.
     */
    internal fun toBiometricsAuthError(error: CryptographyBiometricError): TSBiometricsAuthError {
        return when (error) {
            is CryptographyBiometricError.BiometricErrorHWUnavailable -> TSBiometricsAuthError.BiometricErrorHWUnavailable(StringDecoder.decode("Y0uYU"))
            is CryptographyBiometricError.BiometricErrorNoHardware -> TSBiometricsAuthError.BiometricErrorNoHardware(StringDecoder.decode("Y0uYL"))
            is CryptographyBiometricError.BiometricErrorNonEnrolled -> TSBiometricsAuthError.BiometricErrorNonEnrolled(StringDecoder.decode("Y0uYX"))
            is CryptographyBiometricError.BiometricErrorSecurityUpdateRequired -> TSBiometricsAuthError.BiometricErrorSecurityUpdateRequired(
                StringDecoder.decode("Y0uY1")
            )

            is CryptographyBiometricError.BiometricErrorStatusUnknown -> TSBiometricsAuthError.BiometricErrorStatusUnknown(
                StringDecoder.decode("Y0uY9")
            )

            is CryptographyBiometricError.BiometricErrorUnsupported -> TSBiometricsAuthError.BiometricErrorUnsupported(
                StringDecoder.decode("Y0uYA")
            )

            is CryptographyBiometricError.GenerateKeyFailed -> TSBiometricsAuthError.InternalError(
                error.errorMessage,
                error.throwable
            )

            is CryptographyBiometricError.InternalError -> TSBiometricsAuthError.InternalError(
                error.errorMessage,
                error.throwable
            )

            is CryptographyBiometricError.LoadKeyFailed -> TSBiometricsAuthError.InternalError(
                error.errorMessage,
                error.throwable
            )

        }
    }

    /**
     * Maps failures from the biometric sign prompt. Most prompt outcomes keep a kind of the same
     * name and their message. Other and UnKnown both become InternalError and use a fixed fallback
     * text when their message is null. Other keeps its throwable; UnKnown has none to keep.
     */
    internal fun toBiometricsAuthErrorFromAction(error: CryptographyActionError): TSBiometricsAuthError {
        return when (error) {
            is CryptographyActionError.Canceled -> TSBiometricsAuthError.Canceled(error.errorMsg)
            is CryptographyActionError.Lockout -> TSBiometricsAuthError.Lockout(error.errorMsg)
            is CryptographyActionError.LockoutPermanent -> TSBiometricsAuthError.LockoutPermanent(
                error.errorMsg
            )

            is CryptographyActionError.NegativeButton -> TSBiometricsAuthError.NegativeButton(
                error.errorMsg
            )

            is CryptographyActionError.NoMatch -> TSBiometricsAuthError.NoMatch(error.errorMsg)
            is CryptographyActionError.NoSpace -> TSBiometricsAuthError.NoSpace(error.errorMsg)
            is CryptographyActionError.Other -> TSBiometricsAuthError.InternalError(
                error.errorMsg ?: StringDecoder.decode("Y0uYf"),
                error.t
            )

            is CryptographyActionError.TimeOut -> TSBiometricsAuthError.TimeOut(error.errorMsg)
            is CryptographyActionError.UnKnown -> TSBiometricsAuthError.InternalError(
                error.errorMsg ?: StringDecoder.decode("Y0uYf")
            )

            is CryptographyActionError.UnableToProcess -> TSBiometricsAuthError.UnableToProcess(
                error.errorMsg
            )

            is CryptographyActionError.UserCanceled -> TSBiometricsAuthError.UserCanceled(
                error.errorMsg
            )
        }
    }

    /**
     * Registration counterpart of toBiometricsAuthError with its own fixed texts for the hardware
     * and enrollment statuses. Here GenerateKeyFailed keeps its own kind, while internal and load
     * failures become InternalError with message and throwable.
     */
    internal fun toBiometricsRegistrationError(error: CryptographyBiometricError): TSBiometricsRegistrationError {
        return when (error) {
            is CryptographyBiometricError.BiometricErrorHWUnavailable -> TSBiometricsRegistrationError.BiometricErrorHWUnavailable(
                StringDecoder.decode("Y0uYE")
            )

            is CryptographyBiometricError.BiometricErrorNoHardware -> TSBiometricsRegistrationError.BiometricErrorNoHardware(
                StringDecoder.decode("Y0uYq")
            )

            is CryptographyBiometricError.BiometricErrorNonEnrolled -> TSBiometricsRegistrationError.BiometricErrorNonEnrolled(
                StringDecoder.decode("Y0uY3")
            )

            is CryptographyBiometricError.BiometricErrorSecurityUpdateRequired -> TSBiometricsRegistrationError.BiometricErrorSecurityUpdateRequired(
                StringDecoder.decode("Y0uYD")
            )

            is CryptographyBiometricError.BiometricErrorStatusUnknown -> TSBiometricsRegistrationError.BiometricErrorStatusUnknown(
                StringDecoder.decode("Y0uYI")
            )

            is CryptographyBiometricError.BiometricErrorUnsupported -> TSBiometricsRegistrationError.BiometricErrorUnsupported(
                StringDecoder.decode("Y0uYw")
            )

            is CryptographyBiometricError.GenerateKeyFailed -> TSBiometricsRegistrationError.GenerateKeyFailed(
                error.errorMessage,
                error.throwable
            )

            is CryptographyBiometricError.InternalError -> TSBiometricsRegistrationError.InternalError(
                error.errorMessage,
                error.throwable
            )

            is CryptographyBiometricError.LoadKeyFailed -> TSBiometricsRegistrationError.InternalError(
                error.errorMessage,
                error.throwable
            )

        }
    }

    /**
     * @param userName userName
     * @param callback callback implemented by client
     */
    fun authenticate(
        context: Context,
        userName: String?,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        // Server-started WebAuthn authentication with no approval data. The user name may be null;
        // authenticateWithApproval then substitutes a fixed default.
        authenticateWithApproval(context, userName, null, callback)
    }

    fun approveWebAuthnWithData(
        context: Context,
        userName: String?,
        approvalData: Map<String, String>?,
        callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>
    ) {
        // Server-started authentication that carries approval data. The callback is wrapped so the
        // result and errors arrive as approval types, each after an extra main-dispatcher hop
        // inside the wrapper.
        authenticateWithApproval(context, userName, approvalData, WebAuthnApprovalFallbackCallback(callback, this))
    }

    /**
     * Sets the API base URL and the WebAuthn paths; custom paths from [initOptions]
     * are normalized by removing a leading slash.
     * @param baseUrl
     * @param initOptions
     */
    private fun configureServer(baseUrl: String, initOptions: TSAuthenticationInitOptions?) {
        // Writes the API base URL and WebAuthn paths into the shared ApiConfig. Custom paths from
        // initOptions win over the defaults in both branches.
        val config = ApiConfig
        var baseUrlToUse = baseUrl
        // The base URL gets a fixed decoded suffix if it lacks one, so the allow-list test and
        // apiBaseUrl both use the suffixed form. A URL that already ends with the suffix is left
        // as is, and the suffix is never appended twice.
        if (!baseUrlToUse.endsWith(StringDecoder.decode("Y0uo3"))) baseUrlToUse += StringDecoder.decode("Y0uo3")

        // Default endpoint paths, used when initOptions or its webAuthnInitOptions is null.
        val WEBAUTHN_START_REGISTRATION_ENDPOINT = StringDecoder.decode("Y0uoI")
        val WEBAUTHN_START_AUTHENTICATION_ENDPOINT = StringDecoder.decode("Y0uoD")
        // region: dynamically set the paths
        if (allowedBaseUrls.contains(baseUrlToUse)) {
            // Only base URLs found in allowedBaseUrls get an extra decoded segment appended. Any
            // other base URL, after the suffix step, is used as given.
            config.apiBaseUrl = baseUrlToUse + StringDecoder.decode("Y0uoc")
            // Use custom paths if provided, normalized
            config.apiPaths = initOptions?.let { options ->
                options.webAuthnInitOptions?.let { normalizePaths(it) }
            } ?: TSWebAuthnApiPaths(
                WEBAUTHN_START_REGISTRATION_ENDPOINT,
                WEBAUTHN_START_AUTHENTICATION_ENDPOINT
            )
        } else {
            // Paths are chosen the same way in both branches; only apiBaseUrl differs between
            // them.
            config.apiBaseUrl = baseUrlToUse
            config.apiPaths = initOptions?.let { options ->
                options.webAuthnInitOptions?.let { normalizePaths(it) }
            } ?: TSWebAuthnApiPaths(
                WEBAUTHN_START_REGISTRATION_ENDPOINT,
                WEBAUTHN_START_AUTHENTICATION_ENDPOINT
            )
        }
        // endregion
    }

    /**
     * Starts a WebAuthn authentication, optionally carrying approval data.
     * @param userName userName
     * @param approvalData approvalData
     * @param callback callback implemented by client
     */
    fun authenticateWithApproval(
        context: Context,
        userName: String?,
        approvalData: Map<String, String>?,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>

    ) {
        // An unsupported device gets a warning log and an Unsupported error on the main
        // dispatcher, and the server is not contacted. Otherwise the server start step runs,
        // followed by the passkey ceremony.
        if (!isWebAuthnSupported()) {
            TSLog.w(context, AuthSDKModule, StringDecoder.decode("Y0uo7"))
            CoroutineScope(Dispatchers.Main).launch(block = UnsupportedAuthenticationLambda(callback))
        }
        else{


        // A null user name is replaced by a fixed decoded default before the payload is built. An
        // empty name is passed through as is.
        startAuthentication(
            context,
            approvalData,
            callback,
            userName ?: StringDecoder.decode("Y0uor")
        )
    }

    }

    /**
     * Hands a StartAuthenticationPayload with the client id, user name and approval data to
     * TSStartAuthenticationServerProvider, together with a listener that has two overloads. With
     * both a session id and request options, the listener continues into
     * performWebAuthnAuthentication. A missing session id or missing options each report their own
     * error on the main dispatcher. A network response is logged and passed, with this manager, to
     * WebAuthnErrorNotifier.
     */
    private fun startAuthentication(
        context: Context,
        approvalData: Map<String, String>?,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>,
        username: String
    ) {
        // A new provider is built for each call from the apiBaseUrl that configureServer stored at
        // construction.
        val startAuthenticationServerProvider =
            TSStartAuthenticationServerProvider(appContext, ApiConfig.apiBaseUrl)
        startAuthenticationServerProvider.a(
            StartAuthenticationPayload(clientId, username, approvalData),
            object : TSStartAuthenticationServerProvider.TSAAA {
                override fun a(
                    webAuthnSessionID: String?,
                    credentialRequestOptions: TSCredentialRequestOptions?
                ) {
                    // The session id, possibly null, is logged before it is checked.
                    TSLog.d(
                        appContext,
                        AuthSDKModule,
                        StringDecoder.decode("Y0u0o") + webAuthnSessionID
                    )
                    // The session id is checked before the options, so a reply missing both
                    // reports the session-id case through WebAuthnInternalErrorNotifier.
                    if (webAuthnSessionID == null) {
                        CoroutineScope(Dispatchers.Main).launch(block = WebAuthnInternalErrorNotifier(callback))
                    } else if (credentialRequestOptions == null) {
                        CoroutineScope(Dispatchers.Main).launch(block = WebAuthnUnexpectedNotifier(callback))
                    } else {
                        performWebAuthnAuthentication(
                            context,
                            credentialRequestOptions,
                            webAuthnSessionID,
                            callback
                        )
                    }
                }

                // Overload for failed requests. The response is logged as an error and handed to
                // WebAuthnErrorNotifier together with this manager.
                override fun a(
                    error: TSNetworkResponse<*>
                ) {
                    TSLog.e(
                        appContext,
                        AuthSDKModule,
                        StringDecoder.decode("Y0u00") + error
                    )
                    CoroutineScope(Dispatchers.Main).launch(
                        block = WebAuthnErrorNotifier(callback, this@TSAuthManager, error)
                    )
                }
            },
            AuthSDKModule
        )
    }

    /**
     * start web registration for a given username with optional display name.
     *
     * @param username The username for registration.
     * @param display_name The display name for registration (optional).
     */
    fun startRegistration(
        context: Context,
        username: String,
        display_name: String?,
        callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
    ) {
        // An unsupported device gets its error on the main dispatcher and the method returns at
        // once, with no warning log and no server contact.
        if (!isWebAuthnSupported()) {
            CoroutineScope(Dispatchers.Main).launch(block = NotifyUnsupported(callback))
            return
        }

        // A null or empty display name falls back to the user name. Example: user name "user1"
        // with display name "" registers with display name "user1"; a display name of " " is kept
        // because it is not empty.
        val finalDisplayName = display_name?.takeIf { it.isNotEmpty() } ?: username
        // Same pattern as startAuthentication: a fresh provider, a payload with the client id,
        // user name and display name, and a two-overload listener.
        TSStartRegistrationServerProvider(appContext, ApiConfig.apiBaseUrl).a(
            StartRegistrationPayload(clientId, username, finalDisplayName),
            object : TSStartRegistrationServerProvider.TSAAA {
                override fun a(
                    webAuthnSessionID: String?,
                    credentialCreationOptions: TSCredentialCreationOptions?
                ) {
                    // The session id is checked before the creation options, and each missing
                    // value reports its own error on the main dispatcher.
                    if (webAuthnSessionID == null) {
                        CoroutineScope(Dispatchers.Main).launch(block = NotifyInternalError(callback))
                    } else if (credentialCreationOptions == null) {
                        CoroutineScope(Dispatchers.Main).launch(block = NotifyInternalErrorNullable(callback))
                    } else {
                        // Pass the result to performWebAuthnRegistration with the required parameters
                        performWebAuthnRegistration(
                            context,
                            callback,
                            webAuthnSessionID,
                            credentialCreationOptions
                        )
                    }
                }

                override fun a(
                    error: TSNetworkResponse<*>
                ) {
                    // Network failures on this path are logged at debug level, while the
                    // authentication path logs them as errors. The response is then handed, with
                    // this manager, to NotifyResultError.
                    TSLog.d(appContext, AuthSDKModule, StringDecoder.decode("Y0uk") + error)
                    CoroutineScope(Dispatchers.Main).launch(
                        block = NotifyResultError(callback, this@TSAuthManager, error)
                    )
                }
            },
            AuthSDKModule
        )
    }

    /**
     * Generates a new key pair for the user name with the boolean flag set to true, the same value
     * authenticateBiometrics and unregisterBiometrics pass when loading, and lets
     * KeyPairFetchCallback2 report the outcome. Anything thrown synchronously by generateKeyPair
     * is logged and reported on the calling thread as InternalError.
     */
    fun registerBiometrics(
        context: Context,
        userName: String,
        callback: TSAuthCallback<TSBiometricsRegistrationResult, TSBiometricsRegistrationError>
    ) {
        try {
            CryptographyManager.generateKeyPair(
                context,
                userName,
                true,
                AuthSDKModule,
                KeyPairFetchCallback2(context, userName, callback, this)
            )
        } catch (e: Throwable) {
            TSLog.e(context, AuthSDKModule, StringDecoder.decode("Y0uo5"), e)
            callback.error(TSBiometricsRegistrationError.InternalError(StringDecoder.decode("Y0uoN"), e))
        }
    }

    /**
     * Loads the user's key pair with the same flag used at registration. KeyPairFetchCallback then
     * signs the challenge's bytes behind a prompt built from promptInfo and reports the signature
     * with the key id. It takes a FragmentActivity because the prompt is shown from it.
     */
    fun authenticateBiometrics(
        context: FragmentActivity,
        userName: String,
        challenge: String,
        promptInfo: BiometricPromptTexts,
        callback: TSAuthCallback<TSBiometricsAuthResult, TSBiometricsAuthError>
    ) {
        CryptographyManager.loadKeyPair(
            context,
            userName,
            true,
            AuthSDKModule,
            KeyPairFetchCallback(
                context,
                challenge,
                callback,
                this,
                promptInfo
            )
        )
    }

    /**
     * Signs the given data with the device key.
     * @param callback callback implemented by client
     * @param dataToSign data string input
     */
    fun signWithDeviceKey(
        context: Context,
        dataToSign: String,
        callback: TSAuthCallback<TSSignResult, TSSignError>
    ) {
        // Returns at once; the work runs in GlobalScope on Dispatchers.IO, so it is not tied to
        // any caller lifecycle. It loads the device key, signs the UTF-8 bytes of the data and
        // posts the signature to the main dispatcher. A failed load or sign resumes with an
        // exception, which ExceptionLogger logs and reports as SignFailed. A null signature is
        // reported through SignErrorNotifier.
        GlobalScope.launch(Dispatchers.IO + ExceptionLogger(
            callback
        )) {
            // loadDeviceKeyPair runs first. If it throws, signing and the null check below are
            // skipped and ExceptionLogger handles the exception.
            val signature = signData(loadDeviceKeyPair(), dataToSign)
            if (signature != null) {
                CoroutineScope(Dispatchers.Main).launch(block = SignSuccessNotifier(callback, signature))
            } else {
                TSLog.e(context, AuthSDKModule, StringDecoder.decode("Y0uM"))
                CoroutineScope(Dispatchers.Main).launch(block = SignErrorNotifier(callback))
            }
        }
    }

    /**
     * Turns the callback-based sign call into a suspend call. SignCallback resumes with the signed
     * string, possibly null, or with the failure as an exception. It uses the context stored in
     * AuthSDKModule rather than the caller's.
     */
    internal suspend fun signData(keyPair: TSRegularKeyPair, dataToSign: String): String? =
        suspendCoroutine { continuation ->
            val module = AuthSDKModule
            val context = module.getContext()
            // The data is signed as its UTF-8 bytes.
            val bytes = dataToSign.toByteArray(Charsets.UTF_8)
            keyPair.sign(context, module, bytes, SignCallback(continuation))
        }

    /**
     * Suspends until the key store reports. KeyPairContinuationCallback resumes with the key, or
     * with an exception when the result is an error or the key is null.
     */
    internal suspend fun loadDeviceKeyPair(): TSRegularKeyPair =
        suspendCoroutine { continuation ->
            CryptographyManager.loadDeviceKey(
                AuthSDKModule.getContext(),
                AuthSDKModule,
                KeyPairContinuationCallback(continuation)
            )
        }

    /**
     * Loads the user's key pair with the same flag used at registration and leaves removal and
     * reporting to BiometricsUnregistrationCallback, which also receives this manager.
     */
    fun unregisterBiometrics(
        context: Context,
        userName: String,
        callback: TSAuthCallback<TSBiometricsUnregistrationResult, TSBiometricsUnregistrationError>
    ) {
        CryptographyManager.loadKeyPair(
            context,
            userName,
            true,
            AuthSDKModule,
            BiometricsUnregistrationCallback(context, userName, this, callback)
        )
    }


    /**
     * Register OTP on SDK with given @param totpURI
     *
     * @param totpURI URI which contains required totp information
     * @param callback to notify status in complete registration stage
     */
    fun registerTOTP(
        context: Context,
        totpURI: String,
        securityType: TSTOTPSecurityType,
        callback: ITSRegisterTOTPCallback
    ) {
        // Returns at once. Registration runs in GlobalScope on Dispatchers.IO, and
        // registerTotpCoroutine switches to the main dispatcher to report through its handler.
        GlobalScope.launch(Dispatchers.IO) { registerTotpCoroutine(securityType, context, totpURI, callback) }
    }

    //region TOTP OOB
    /**
     * Generate temporary TOTP that being used to verify the Authentication Client
     *
     * @param uuid identifier of the registered TOTP
     * @param challenge optional challenge
     * @param callback to notify status of the generation
     */
    fun generateTOTP(
        context: Context,
        uuid: String,
        challenge: String?,
        callback: ITSTOTPGenerateTOTPCallback
    ) {
        // Returns at once and runs GenerateTotpTask in GlobalScope on Dispatchers.IO, built from
        // the context, uuid, optional challenge and callback.
        GlobalScope.launch(Dispatchers.IO, block = GenerateTotpTask(context, uuid, challenge, callback))
    }
    //endregion TOTP OOB


    fun approveBiometrics(
        context: FragmentActivity,
        userName: String,
        challenge: String,
        promptInfo: BiometricPromptTexts,
        callback: TSAuthCallback<TSNativeBiometricsApprovalResult, TSNativeBiometricsApprovalError>
    ) {
        // Reuses authenticateBiometrics and wraps the caller's callback in
        // BiometricApprovalCallback, which is given this manager.
        authenticateBiometrics(
            context,
            userName,
            challenge,
            promptInfo,
            BiometricApprovalCallback(callback, this)
        )
    }

    //region PinCode

    fun registerPinCode(
        userID: String,
        pinCode: String,
        callback: TSAuthCallback<TSPinCodeRegistrationResult, TSPinCodeRegistrationError>
    ) {
        // The user id is appended to a fixed decoded prefix in the debug log.
        TSLog.d(
            AuthSDKModule.getContext(),
            AuthSDKModule,
            StringDecoder.decode("Y0uol") + userID
        )
        // A new PinCodeService is created for each call.
        val pinCodeService = PinCodeService()
        // The scope's context is LaunchExceptionHandler, built from the CoroutineExceptionHandler
        // key and the caller's callback. PinCodeRegisterCoroutine receives the service, user id,
        // PIN and callback.
        CoroutineScope(LaunchExceptionHandler(CoroutineExceptionHandler.Key, callback))
            .launch(block = PinCodeRegisterCoroutine(pinCodeService, userID, pinCode, callback))
    }

    /**
     * authenticate with given userID and PinCode value
     *
     * @param challenge challenge string
     * @param callback callback to notify status in complete authentication stage
     */
    fun authenticatePinCode(
        userID: String,
        pinCode: String,
        challenge: String,
        callback: TSAuthCallback<TSPinCodeAuthenticationResult, TSPinCodeAuthenticationError>
    ) {
        // The user id is appended to a fixed decoded prefix in the debug log.
        TSLog.d(
            AuthSDKModule.getContext(),
            AuthSDKModule,
            StringDecoder.decode("Y0uoa") + userID
        )
        val pinCodeService = PinCodeService()
        // Same pattern as registerPinCode, with ErrorLogHandler as the scope context and the
        // challenge also passed to PinCodeAuthCoroutine.
        CoroutineScope(ErrorLogHandler(CoroutineExceptionHandler.Key, callback))
            .launch(block = PinCodeAuthCoroutine(pinCodeService, userID, pinCode, challenge, callback))
    }

    fun unregisterPinCode(
        userID: String,
        callback: TSAuthCallback<TSPinCodeUnregistrationResult, TSPinCodeUnregistrationError>
    ) {
        // The user id is appended to a fixed decoded prefix in the debug log.
        TSLog.d(
            AuthSDKModule.getContext(),
            AuthSDKModule,
            StringDecoder.decode("Y0uoq") + userID
        )
        val pinCodeService = PinCodeService()
        // Same pattern as the other PIN-code methods, with UnregistrationExceptionHandler as the
        // scope context. The launched block calls unregisterPinCodeCoroutine.
        CoroutineScope(UnregistrationExceptionHandler(CoroutineExceptionHandler.Key, callback))
            .launch { unregisterPinCodeCoroutine(pinCodeService, userID, callback) }
    }
    //endregion PinCode

    companion object


    // Reports a successful WebAuthn authentication on the main dispatcher.
    class WebAuthnAuthSuccessContinuation(
        private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>,
        private val value: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The encoded string from completeAuthentication becomes the result unchanged.
            callback.success(AuthenticationResult(value))
        }
    }

    // Reports a device info failure as a registration internal error.
    class RegistrationErrorContinuation(
        private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>,
        private val error: TSDeviceInfoError
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Only the device-info error's message is carried into the registration InternalError.
            callback.error(TSWebAuthnRegistrationError.InternalError(error.errorMessage))
        }
    }

    // Reports a successful WebAuthn registration on the main dispatcher.
    class RegistrationSuccessContinuation(
        private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>,
        private val value: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The encoded string from completeRegistration becomes the result unchanged.
            callback.success(RegistrationResult(value))
        }
    }

    // Forwards a WebAuthn authentication error on the main dispatcher.
    class AuthErrorContinuation(
        private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>,
        private val error: TSWebAuthnAuthenticationError
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The provider's error reaches the caller without any mapping.
            callback.error(error)
        }
    }

    // Loads the biometric key pair and signs the given data with it, reporting the outcome on the main dispatcher.
    class KeyPairFetchCallback(
        private val activity: FragmentActivity,
        private val data: String,
        private val callback: TSAuthCallback<TSBiometricsAuthResult, TSBiometricsAuthError>,
        private val owner: TSAuthManager,
        private val texts: BiometricPromptTexts
    ) : ICryptographyCallback {
        /**
         * Handles the loaded key. An error result is posted to KeyPairErrorDispatch with the
         * manager. A success with a key signs the challenge bytes behind a biometric prompt. A
         * success with no key reports NOT_REGISTERED. Each of these reaches the caller on the main
         * dispatcher, and any other result subtype is ignored.
         */
        override fun onFetchKeyPair(loadKeyPairResult: KeyPairActionResult) {
            when (loadKeyPairResult) {
                is KeyPairActionResult.Error -> {
                    // KeyPairErrorDispatch receives the manager along with the error result.
                    CoroutineScope(Dispatchers.Main).launch(
                        block = KeyPairErrorDispatch(callback, owner, loadKeyPairResult)
                    )
                }

                is KeyPairActionResult.Success -> {
                    // The loaded key must be a TSBiometricKeyPair; the cast throws for any other
                    // type. The challenge is converted with toByteArray, which uses UTF-8.
                    if (loadKeyPairResult.keyPair != null) {
                        (loadKeyPairResult.keyPair as TSBiometricKeyPair)
                            .sign(
                                activity,
                                AuthSDKModule,
                                data.toByteArray(),
                                object : ICryptographyBiometricSignCallback {
                                    // The prompt texts are rebuilt from the caller's title,
                                    // subtitle and negative-button text each time this property is
                                    // read.
                                    override val keyPairSignBiometricPromptTexts: KeyPairSignBiometricPromptTexts
                                        get() = KeyPairSignBiometricPromptTexts(
                                            texts.titleTxt, texts.subtitleTxt, texts.negativeButtonTxt
                                        )

                                    // A sign failure is mapped through
                                    // toBiometricsAuthErrorFromAction, and a success is reported.
                                    // Both run on the main dispatcher; any other result subtype is
                                    // ignored.
                                    override fun onResult(result: CryptographyBiometricSignResult) {
                                        when (result) {
                                            is CryptographyBiometricSignResult.Failure -> {
                                                CoroutineScope(Dispatchers.Main).launch {
                                                    callback.error(owner.toBiometricsAuthErrorFromAction(result.error))
                                                }
                                            }

                                            is CryptographyBiometricSignResult.Success -> {
                                                CoroutineScope(Dispatchers.Main)
                                                    .launch {
                                                        // The result pairs the key's id, read through the
                                                        // same cast, with the signed string.
                                                        callback.success(
                                                            TSBiometricsAuthResult(
                                                                (loadKeyPairResult.keyPair as TSBiometricKeyPair).keyId,
                                                                result.signedString
                                                            )
                                                        )
                                                    }
                                            }

                                            else -> {}
                                        }
                                    }
                                }
                            )
                    } else {
                        // No key pair stored: biometrics were never registered.
                        CoroutineScope(Dispatchers.Main).launch {
                            // Reported with a fixed decoded message.
                            callback.error(TSBiometricsAuthError.NOT_REGISTERED(StringDecoder.decode("Y0uL")))
                        }
                    }
                }

                else -> {}
            }
        }
    }

    // Reports the outcome of fetching the device key pair to the device info callback on the main thread
    class KeyPairCallback(private val context: Context, private val callback: TSAuthCallback<DeviceInfo, TSDeviceInfoError>, private val manager: TSAuthManager) : ICryptographyCallback {
        /**
         * An error result is logged and posted to KeyPairErrorTask with the manager. A success
         * with no key is logged and posted to DeviceKeyLoadErrorTask. A success with a key is
         * logged and posted to DeviceInfoSuccessTask. Anything thrown while doing this is logged
         * and reported directly, on the calling thread, as InternalError.
         */
        override fun onFetchKeyPair(result: KeyPairActionResult) {
            // Decoded prefix put in front of the error text in the log lines of this method.
            val TAG: String = StringDecoder.decode("Y0uFb")
            try {
                if (result is KeyPairActionResult.Error) {
                    TSLog.e(context, AuthSDKModule, "$TAG${result.error}")

                    // Run the task in a coroutine on the main dispatcher
                    CoroutineScope(Dispatchers.Main).launch(block = KeyPairErrorTask(this@KeyPairCallback.callback, this@KeyPairCallback.manager, result))

                } else if (result is KeyPairActionResult.Success) {
                    if(result.keyPair == null) {
                        TSLog.w(context, AuthSDKModule, "Couldn't load device key, key is null")

                        // Run the task in a coroutine on the main dispatcher
                        CoroutineScope(Dispatchers.Main).launch(block = DeviceKeyLoadErrorTask(this@KeyPairCallback.callback))

                    } else {
                        TSLog.d(context, AuthSDKModule, "Successfully loaded device key")

                        // Run the task in a coroutine on the main dispatcher
                        CoroutineScope(Dispatchers.Main).launch(block = DeviceInfoSuccessTask(this@KeyPairCallback.callback, result))
                    }
                }
            } catch (ex: Throwable) {
                // catch all errors and return internal error
                TSLog.e(context, AuthSDKModule, TAG, ex)
                // Reported synchronously, without switching to the main dispatcher.
                callback.error(TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uFA"), ex))
            }
        }
    }
    /**
     * Adapts an authentication callback to an approval callback. The result string is rewrapped as
     * TSWebAuthnApprovalResult, and errors go through the manager's toWebAuthnApprovalError. Both
     * are delivered from a new main-dispatcher coroutine.
     */
    class WebAuthnApprovalCallback(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager) : TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError> {
        class WebAuthnApprovalSuccessLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val result: AuthenticationResult) {
            suspend fun invoke() {
                // The approval result carries the same string the authentication result held.
                callback.success(TSWebAuthnApprovalResult(result.result()))
            }
        }

        class WebAuthnApprovalErrorLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager, private val error: TSWebAuthnAuthenticationError) {
            suspend fun invoke() {
                // The manager is kept only so this mapping can be called.
                callback.error(manager.toWebAuthnApprovalError(error))
            }
        }

        override fun success(result: AuthenticationResult) {
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalSuccessLambda(this@WebAuthnApprovalCallback.callback,result).invoke()
            }
        }

        override fun error(error: TSWebAuthnAuthenticationError) {
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalErrorLambda(this@WebAuthnApprovalCallback.callback, this@WebAuthnApprovalCallback.manager, error).invoke()
            }
        }
    }

    /**
     * Same adaptation as WebAuthnApprovalCallback, used by approveWebAuthnWithData for the
     * server-started flow; its success and error handling match line for line.
     */
    class WebAuthnApprovalFallbackCallback(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager) : TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError> {
        class WebAuthnApprovalFallbackSuccessLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val result: AuthenticationResult) {
            suspend fun invoke() {
                callback.success(TSWebAuthnApprovalResult(result.result()))
            }

        }

        class WebAuthnApprovalFallbackErrorLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager, private val error: TSWebAuthnAuthenticationError) {
            suspend fun invoke() {
                callback.error(manager.toWebAuthnApprovalError(error))
            }
        }

        override fun success(result: AuthenticationResult) {
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalFallbackSuccessLambda(this@WebAuthnApprovalFallbackCallback.callback,result).invoke()
            }
        }

        override fun error(error: TSWebAuthnAuthenticationError) {
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalFallbackErrorLambda(this@WebAuthnApprovalFallbackCallback.callback, this@WebAuthnApprovalFallbackCallback.manager, error).invoke()
            }
        }
    }
    /**
     * Unsupported error sent by authenticateWithApproval when passkeys are not supported. Its
     * message differs from the one in UnsupportedAuthenticationAltLambda.
     */
    class UnsupportedAuthenticationLambda(private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.error(TSWebAuthnAuthenticationError.Unsupported(StringDecoder.decode("Y0ug")))
        }

    }
    /**
     * Unsupported error sent by authenticateWithWebAuthn when passkeys are not supported.
     */
    class UnsupportedAuthenticationAltLambda(private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.error(TSWebAuthnAuthenticationError.Unsupported(StringDecoder.decode("Y0uF")))
        }
    }

    /**
     * Resumes a suspended loadDeviceKeyPair. An error result resumes with an exception whose text
     * is the error's string form. A success with a null key resumes with an exception carrying a
     * fixed decoded message. A success with a key resumes with that key.
     */
    class KeyPairContinuationCallback(private val continuation: Continuation<TSRegularKeyPair>) : ICryptographyCallback {
        override fun onFetchKeyPair(result: KeyPairActionResult) {
            if (result is KeyPairActionResult.Error) {
                TSLog.e(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u6B")}${result.error}")
                continuation.resumeWithException(Exception("${result.error}"))
            } else if(result is KeyPairActionResult.Success) {
                if(result.keyPair == null) {
                    val message = StringDecoder.decode("Y0u6n")
                    TSLog.w(AuthSDKModule.context, AuthSDKModule, message)
                    continuation.resumeWithException(Exception(message))
                } else {
                    TSLog.d(AuthSDKModule.context, AuthSDKModule, StringDecoder.decode("Y0u6p"))
                    // The key must be a TSRegularKeyPair; the cast throws for any other type.
                    continuation.resume(result.keyPair as TSRegularKeyPair)
                }
            }
        }
    }

    // Registers TOTP for the given security type and reports the outcome on the main thread.
    private suspend fun registerTotpCoroutine(securityType: TSTOTPSecurityType, context: Context, serviceCode: String, callback: ITSRegisterTOTPCallback) {
        // With None, the URI is registered through the API directly. With Biometric, the URI is
        // first parsed with the repository. In both cases the task, callback, context and security
        // type go to a handler run with withContext on Dispatchers.Main, so this coroutine waits
        // for the handler to finish. Any other security type does nothing.
        when (securityType) {
            TSTOTPSecurityType.None -> {
                val task = TotpModule.createApi().register(context, serviceCode)
                withContext(Dispatchers.Main, TotpRegisterHandler(task, callback, context, securityType))
            }
            TSTOTPSecurityType.Biometric -> {
                val task = TotpModule.createRepository().parseUri(context, serviceCode)
                withContext(Dispatchers.Main, TotpFallbackRegisterHandler(task, callback, context, securityType))
            }
            else -> {}
        }
    }

    /**
     * Wraps any throwable as SignFailed. The message is the throwable's message, or its toString
     * when that is null, and the throwable itself is kept as the cause.
     */
    private fun signErrorCoroutine(callback: TSAuthCallback<TSSignResult, TSSignError>, throwable: Throwable) {
        callback.error(
            TSSignError.SignFailed(
                throwable.message ?: throwable.toString(),
                throwable
            )
        )
    }

    private fun unregisterBiometricsNotifier(callback: TSAuthCallback<TSBiometricsUnregistrationResult, TSBiometricsUnregistrationError>) {
        // Reports Unsupported with a fixed decoded message to an unregistration callback.
        callback.error(TSBiometricsUnregistrationError.Unsupported(StringDecoder.decode("Y0uFP")))
    }

    // Logs uncaught coroutine errors and reports them to the sign callback on the main thread.
    private inner class ExceptionLogger(private val callback: TSAuthCallback<TSSignResult, TSSignError>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Installed in signWithDeviceKey's coroutine context, it receives exceptions the launched
         * block does not catch, such as a failed key load or sign. It logs them and reports
         * SignFailed from a main-dispatcher coroutine. It is an inner class so it can call the
         * manager's private signErrorCoroutine.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            TSLog.e(AuthSDKModule.context, AuthSDKModule, StringDecoder.decode("Y0ue"), exception)
            CoroutineScope(Dispatchers.Main).launch {
                signErrorCoroutine(callback, exception)
            }
        }
    }

    /**
     * Resumes signData. A success resumes with the signed string, and a failure resumes with an
     * exception. Any other result subtype is ignored.
     */
    private class SignCallback(private val continuation: Continuation<String?>) : ICryptographyRegularSignCallback {
        override fun onResult(signingResponse: CryptographySignResult) {
            when (signingResponse) {
                is CryptographySignResult.Success -> {
                    val signedMessage = StringDecoder.decode("Y0uFY")
                    // Logs a fixed decoded message; the signature is not written to the log.
                    TSLog.d(AuthSDKModule.context, AuthSDKModule, signedMessage)
                    // A success with a null signed string resumes the caller with null, which
                    // signWithDeviceKey reports as a sign error.
                    continuation.resume(signingResponse.signedString)
                }
                is CryptographySignResult.Failure -> {
                    // Prefers the library's throwable; when there is none, a new Exception is
                    // built from the error message.
                    val throwable = signingResponse.throwable ?: Exception(signingResponse.errorMessage)
                    // The log line joins a decoded prefix, the error message, a decoded separator
                    // and the throwable's text, which reads null when no throwable exists.
                    val signedMessage = StringDecoder.decode("Y0uFo") + signingResponse.errorMessage + StringDecoder.decode("Y0uF6") + signingResponse.throwable?.toString()
                    TSLog.e(AuthSDKModule.context, AuthSDKModule, signedMessage)
                    continuation.resumeWithException(throwable)
                }
                else -> {
                    // Do nothing.
                }
            }
        }
    }
}
