package com.obridex.authentication

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity

import app.auth.TSAuthManager
import app.config.update.ConfigException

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
import com.obridex.authentication.crpto.totp.TSTOTPError
import com.obridex.authentication.crpto.totp.TSTOTPSecurityType
import com.obridex.authentication.exceptions.TSAuthenticationInitializeException
import com.obridex.authentication.network.startauth.TSWebAuthnAuthenticationData
import com.obridex.authentication.pincode.TSPinCodeAuthenticationError
import com.obridex.authentication.pincode.TSPinCodeAuthenticationResult
import com.obridex.authentication.pincode.TSPinCodeRegistrationError
import com.obridex.authentication.pincode.TSPinCodeRegistrationResult
import com.obridex.authentication.pincode.TSPinCodeUnregistrationError
import com.obridex.authentication.pincode.TSPinCodeUnregistrationResult
import com.obridex.authentication.webauthn.TSWebAuthnRegistrationData
import com.ts.coresdk.TSLog

import kotlin.jvm.JvmStatic

/**
 * The main SDK interface providing all the SDK functionality
 *
 */
object TSAuthentication {
    /**
     * This is the log tag used only for the initialization banner. Other SDK logging goes through
     * TSLog.
     */
    private const val TAG = "TsAuth"
    private val lock = Any()
    /**
     * This is null until initAuthSDK runs once. Each public entry point checks it and reports "not
     * initialized" in its own way when it is null.
     */
    private var mAuthController: TSAuthManager? = null

    /**
     * Initializes the SDK with default values.
     *
     * This method must be called before using any other SDK functionality.
     *
     * @param context The Android context.
     * @param clientID The client ID for your application.
     */
    @JvmStatic
    fun initialize(context: Context, clientID: String) =
        initAuthSDK(context, clientID, "https://api.auth-service.example/", null)

    /**
     * Initializes the SDK with custom configuration.
     *
     * This method must be called before using any other SDK APIs.
     *
     * @param context The Android context.
     * @param clientID The client ID for your application.
     * @param baseUrl The base URL for your environment.
     * @param domain The domain. Defaults to null.
     * @param initOptions The initialization options. Defaults to null.
     */
    @Suppress("unused")
    @JvmStatic
    fun initialize(
        context: Context,
        clientID: String,
        baseUrl: String,
        domain: String? = null,
        initOptions: TSAuthenticationInitOptions? = null
    ) =
        initAuthSDK(context, clientID, baseUrl, domain, initOptions)

    /**
     * Initializes the SDK from the application resources.
     *
     * This method reads configuration values from the app's string resources.
     *
     * Required string resources:
     * - `transmit_security_client_id`
     * - `transmit_security_base_url`
     * - `transmit_security_webauthn_start_registration_path` and `transmit_security_webauthn_start_authentication_path`, which must be given together
     *
     * Optional string resources:
     * - `transmit_security_domain`
     *
     * @param context The Android context.
     * @throws TSAuthenticationInitializeException If the SDK configuration is invalid.
     */
    @Suppress("unused")
    @JvmStatic
    @Throws(TSAuthenticationInitializeException::class)
    fun initializeSDK(context: Context) {
        // This list holds the names of required string resources that are absent or empty. It is
        // empty exactly when initialization may go ahead.
        val missingResources = mutableListOf<String>()
        // This stays null unless both WebAuthn path resources are present and non-empty.
        var initOptions: TSAuthenticationInitOptions? = null
        // getIdentifier returns 0 when the resource is absent, and getString(0) then throws. The
        // catch turns that, or any other failure, into null, so that a missing resource is
        // recorded below rather than escaping from this method.
        val clientID = try {
            context.getString(
                context.resources.getIdentifier(
                    "transmit_security_client_id",
                    "string",
                    context.packageName
                )
            )
        } catch (e: Throwable) {
            null
        }
        // An empty string counts as missing, the same as an absent resource, so a blank
        // placeholder value still fails initialization.
        if (clientID.isNullOrEmpty()) {
            missingResources.add("transmit_security_client_id")
        }

        val baseURL = try {
            context.getString(
                context.resources.getIdentifier(
                    "transmit_security_base_url",
                    "string",
                    context.packageName
                )
            )
        } catch (e: Throwable) {
            null
        }
        if (baseURL.isNullOrEmpty()) {
            missingResources.add("transmit_security_base_url")
        }

        // The domain is optional. When it is absent or cannot be read it becomes null, and nothing
        // is added to missingResources for it.
        val domain = try {
            context.getString(
                context.resources.getIdentifier(
                    "transmit_security_domain",
                    "string",
                    context.packageName
                )
            )
        } catch (e: Throwable) {
            null
        }

        val webauthnStartRegistrationPath = try {
            context.getString(
                context.resources.getIdentifier(
                    "transmit_security_webauthn_start_registration_path",
                    "string",
                    context.packageName
                )
            )
        } catch (e: Throwable) {
            null
        }
        val webauthnStartAuthenticationPath = try {
            context.getString(
                context.resources.getIdentifier(
                    "transmit_security_webauthn_start_authentication_path",
                    "string",
                    context.packageName
                )
            )
        } catch (e: Throwable) {
            null
        }

        // The two WebAuthn paths go together. A non-empty registration path with no authentication
        // resource at all is reported as missing. If the authentication resource exists but is
        // empty, nothing is reported here, and the check below builds no options either.
        if (!webauthnStartRegistrationPath.isNullOrEmpty() && webauthnStartAuthenticationPath == null) {
            missingResources.add("transmit_security_webauthn_start_authentication_path")
        }

        // This is the mirror of the check above. A non-empty authentication path with no
        // registration resource at all is reported as missing.
        if (!webauthnStartAuthenticationPath.isNullOrEmpty() && webauthnStartRegistrationPath == null) {
            missingResources.add("transmit_security_webauthn_start_registration_path")
        }

        // Custom API paths are used only when both values are non-empty. In every other case
        // initOptions stays null and the SDK runs without them.
        if (!webauthnStartRegistrationPath.isNullOrEmpty() && !webauthnStartAuthenticationPath.isNullOrEmpty()) {
            initOptions = TSAuthenticationInitOptions(
                TSWebAuthnApiPaths(
                    webauthnStartRegistrationPath,
                    webauthnStartAuthenticationPath
                )
            )
        }

        // All missing names are collected before throwing, so one exception lists every problem.
        // For example, an app with neither the client ID nor the base URL gets both names back
        // together.
        if (missingResources.any()) {
            throw TSAuthenticationInitializeException(missingResources)
        }

        // These non-null assertions cannot fail. Reaching this line means neither value was added
        // to missingResources, so both are non-null and non-empty.
        initAuthSDK(context, clientID!!, baseURL!!, domain, initOptions)
    }


    private fun initAuthSDK(
        context: Context,
        clientID: String,
        baseUrl: String,
        domain: String?,
        initOptions: TSAuthenticationInitOptions? = null
    ) {
        // Only the first successful call creates the manager. Later calls, even with a different
        // client ID, base URL, domain or options, are silently ignored and keep the first
        // configuration. The lock stops two threads that initialize at once from both building a
        // manager.
        synchronized(lock) {
            if (mAuthController == null) {
                mAuthController = TSAuthManager(
                    context,
                    clientID,
                    baseUrl,
                    domain,
                    initOptions
                )
                // The banner is written through android.util.Log directly. It therefore appears
                // whatever setLoggingEnabled has set on TSLog.
                Log.d(
                    TAG,
                    "---------------------------------------------------------------------------------------------------------------------"
                )
                Log.d(
                    TAG,
                    "******************************* Authentication SDK 1.0.29 was successfully initialized *******************************"
                )
                Log.d(
                    TAG,
                    "---------------------------------------------------------------------------------------------------------------------"
                )
            }
        }
    }

    /**
     * Enables or disables SDK logging.
     *
     * @param enableLogs Whether logging is enabled.
     */
    @JvmStatic
    fun setLoggingEnabled(enableLogs: Boolean) {
        // This only toggles TSLog. It does not affect the android.util.Log banner written at
        // initialization.
        TSLog.setLoggingEnabled(enableLogs)
    }

    // ---------- Native biometric flows ----------

    /**
     * Registers biometrics for the provided user.
     *
     * @param context The Android context.
     * @param username The username of the user.
     * @param callback The callback to handle the result of the registration.
     */
    @JvmStatic
    fun registerNativeBiometrics(
        context: Context,
        username: String,
        callback: TSAuthCallback<TSBiometricsRegistrationResult, TSBiometricsRegistrationError>
    ) {
        // If the SDK is not initialized, the failure is delivered through the callback, not
        // thrown. Callers of this flow must handle SDKNotInitialized in their error path.
        mAuthController?.registerBiometrics(context, username, callback)
            ?: callback.error(
                TSBiometricsRegistrationError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Authenticates the user using biometrics for the provided user.
     *
     * @param context The FragmentActivity.
     * @param username The username of the user.
     * @param challenge The challenge for biometric authentication.
     * @param callback The callback to handle the result of the authentication.
     */
    @JvmStatic
    fun authenticateNativeBiometrics(
        context: FragmentActivity,
        username: String,
        challenge: String,
        promptTexts: BiometricPromptTexts,
        callback: TSAuthCallback<TSBiometricsAuthResult, TSBiometricsAuthError>
    ) {
        mAuthController?.authenticateBiometrics(context, username, challenge, promptTexts, callback)
            ?: callback.error(
                TSBiometricsAuthError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Approve biometrics
     */
    @JvmStatic
    fun approvalNativeBiometrics(
        context: FragmentActivity,
        userName: String,
        challenge: String,
        promptTexts: BiometricPromptTexts,
        callback: TSAuthCallback<TSNativeBiometricsApprovalResult, TSNativeBiometricsApprovalError>
    ) {
        mAuthController?.approveBiometrics(context, userName, challenge, promptTexts, callback)
            ?: callback.error(
                TSNativeBiometricsApprovalError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Unregisters biometrics for the provided user.
     *
     * @param context The Android context.
     * @param userID The user ID.
     * @param callback The callback to handle the result of the unregistration.
     * @throws ConfigException If the SDK is not initialized.
     */
    @JvmStatic
    @Throws(ConfigException::class)
    fun unregisterNativeBiometrics(
        context: Context,
        userID: String,
        callback: TSAuthCallback<TSBiometricsUnregistrationResult, TSBiometricsUnregistrationError>
    ) {
        // Unlike the biometric registration and authentication flows, this one throws
        // ConfigException when uninitialized and never calls the callback. Callers need both a try
        // and a callback error handler.
        mAuthController?.unregisterBiometrics(context, userID, callback)
            ?: throw ConfigException("TSAuthentication SDK was not initialized.")
    }

    /**
     * Retrieves the current status of native biometrics on the device.
     *
     * @param context The Android context.
     * @return The current status of native biometrics.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun getNativeBiometricsStatus(context: Context): TSNativeBiometricsStatus =
        mAuthController?.getBiometricsStatus(context)
            ?: throw Exception(
                "TSAuthentication SDK was not initialized."
            )

    // ---------- Pin Codes Flows ----------

    /**
     * Registers a PIN code for the provided user.
     *
     * @param userID The user ID.
     * @param pinCode The PIN code to register.
     * @param callback The callback to handle the result of the registration.
     * @throws ConfigException If the SDK is not initialized.
     */
    @JvmStatic
    @Throws(ConfigException::class)
    fun registerPinCode(
        userID: String,
        pinCode: String,
        callback: TSAuthCallback<TSPinCodeRegistrationResult, TSPinCodeRegistrationError>
    ) {
        // The PIN code flows report "not initialized" by throwing ConfigException, not through the
        // callback.
        mAuthController?.registerPinCode(userID, pinCode, callback)
            ?: throw ConfigException("TSAuthentication SDK was not initialized.")
    }

    /**
     * Authenticates a PIN code for the provided user.
     *
     * @param userID The user ID.
     * @param pinCode The PIN code to authenticate.
     * @param challenge The challenge for PIN code authentication.
     * @param callback The callback to handle the result of the authentication.
     * @throws ConfigException If the SDK is not initialized.
     */
    @JvmStatic
    @Throws(ConfigException::class)
    fun authenticatePinCode(
        userID: String,
        pinCode: String,
        challenge: String,
        callback: TSAuthCallback<TSPinCodeAuthenticationResult, TSPinCodeAuthenticationError>
    ) {
        // This throws when uninitialized, the same as registerPinCode, and the callback is not
        // invoked.
        mAuthController?.authenticatePinCode(userID, pinCode, challenge, callback)
            ?: throw ConfigException("TSAuthentication SDK was not initialized.")
    }

    /**
     * Unregisters a PIN code for the provided user.
     *
     * @param userID The user ID.
     * @param callback The callback to handle the result of the unregistration.
     * @throws ConfigException If the SDK is not initialized.
     */
    @JvmStatic
    @Throws(ConfigException::class)
    fun unregisterPinCode(
        userID: String,
        callback: TSAuthCallback<TSPinCodeUnregistrationResult, TSPinCodeUnregistrationError>
    ) {
        // This throws when uninitialized, the same as the other PIN code flows.
        mAuthController?.unregisterPinCode(userID, callback)
            ?: throw ConfigException("TSAuthentication SDK was not initialized.")
    }

    // ---------- Web Authn Flows ----------

    /**
     * Checks if WebAuthn is supported on the device.
     *
     * @return True if WebAuthn is supported, otherwise false.
     */
    @JvmStatic
    fun isWebAuthnSupported(): Boolean =
        mAuthController?.isWebAuthnSupported() ?: false

    /**
     * Registers WebAuthn credentials for the provided user.
     *
     * @param context                     The Android context.
     * @param credentialsCreationOptions  The WebAuthn registration data.
     * @param callback                    The callback to handle the result of the registration.
     */
    @JvmStatic
    fun registerWebAuthn(
        context: Context,
        credentialsCreationOptions: TSWebAuthnRegistrationData,
        callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
    ) {
        mAuthController?.registerWithWebAuthn(context, credentialsCreationOptions, callback)
            ?: callback.error(
                TSWebAuthnRegistrationError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Authenticates the user using WebAuthn.
     *
     * @param context The Android context.
     * @param webAuthnAuthenticationData The WebAuthn authentication data.
     * @param callback The callback to handle the result of the authentication.
     */
    @JvmStatic
    fun authenticateWebAuthn(
        context: Context,
        webAuthnAuthenticationData: TSWebAuthnAuthenticationData,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        mAuthController?.authenticateWithWebAuthn(context, webAuthnAuthenticationData, callback)
            ?: callback.error(
                TSWebAuthnAuthenticationError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Authenticates WebAuthn by starting the authentication process for the provided username.
     *
     * @param context The Android context.
     * @param userName The username to initiate authentication for.
     * @param callback The callback to handle the result of the authentication.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun authenticateWebAuthn(
        context: Context,
        userName: String? = "",
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        // The challenge argument is passed as null. By default userName is an empty string, not
        // null, so a call without a name still passes a non-null value.
        mAuthController?.authenticateWithApproval(context, userName, null, callback)
            ?: callback.error(
                TSWebAuthnAuthenticationError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Retrieves the device info.
     */
    @JvmStatic
    fun getDeviceInfo(
        context: Context,
        callback: TSAuthCallback<DeviceInfo, TSDeviceInfoError>
    ) {
        mAuthController?.loadDeviceInfo(context, callback)
            ?: callback.error(TSDeviceInfoError.SDKNotInitialized("TSAuthentication SDK was not initialized."))
    }

    /**
     * Signs a transaction with WebAuthn for the provided username.
     */
    @JvmStatic
    fun signTransactionWebAuthn(
        context: Context,
        userName: String?,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        // Unlike the overload below, this one takes only a username. It passes that name to
        // authenticate instead of using delegated authentication data.
        mAuthController?.authenticate(context, userName, callback)
            ?: callback.error(
                TSWebAuthnAuthenticationError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Signs a transaction with WebAuthn using the provided authentication data.
     */
    @JvmStatic
    fun signTransactionWebAuthn(
        context: Context,
        webAuthnAuthenticationData: TSWebAuthnAuthenticationData,
        callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
    ) {
        // Here the caller already holds the authentication data, so it is handed to the manager as
        // is.
        mAuthController?.delegateWebAuthnAuthentication(
            context,
            webAuthnAuthenticationData,
            callback
        )
            ?: callback.error(
                TSWebAuthnAuthenticationError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Approves with WebAuthn using the provided authentication data.
     */

    @JvmStatic
    fun approvalWebAuthn(
        context: Context,
        webAuthnAuthenticationData: TSWebAuthnAuthenticationData,
        callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>
    ) {
        mAuthController?.approveWithWebAuthn(context, webAuthnAuthenticationData, callback)
            ?: callback.error(
                TSWebAuthnApprovalError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * This overload approves by username plus free-form key and value data, instead of prepared
     * WebAuthn authentication data.
     */
    @JvmStatic
    fun approvalWebAuthn(
        context: Context,
        userName: String?,
        approvalData: Map<String, String>,
        callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>
    ) {
        // An uninitialized SDK reports SDKNotInitialized through the callback, the same as the
        // other approval overload.
        mAuthController?.approveWebAuthnWithData(context, userName, approvalData, callback)
            ?: callback.error(
                TSWebAuthnApprovalError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    /**
     * Registers WebAuthn credentials for the provided user.
     *
     * @param userName The username of the user.
     * @param displayName The displayed name of the user.
     * @param callback The callback to handle the result of the registration.
     */

    @JvmStatic
    fun registerWebAuthn(
        context: Context,
        userName: String,
        displayName: String?,
        callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
    ) {
        // displayName may be null. It is passed through unchanged to startRegistration.
        mAuthController?.startRegistration(context, userName, displayName, callback)
            ?: callback.error(
                TSWebAuthnRegistrationError.SDKNotInitialized(
                    "TSAuthentication SDK was not initialized."
                )
            )
    }

    // ---------- TOTP Flows ----------

    /**
     * Registers a TOTP.
     *
     * @param context The Android context.
     * @param totpURI The TOTP URI.
     * @param securityType The security type of the TOTP.
     * @param callback The callback to handle the result of the registration.
     */
    @JvmStatic
    fun registerTOTP(
        context: Context,
        totpURI: String,
        securityType: TSTOTPSecurityType,
        callback: ITSRegisterTOTPCallback
    ) {
        // TOTP callbacks use onFailed rather than error, so the not-initialized case arrives on
        // the same path as other TOTP failures.
        mAuthController?.registerTOTP(context, totpURI, securityType, callback)
            ?: callback.onFailed(TSTOTPError.SDKNotInitialized("TSAuthentication SDK was not initialized."))
    }

    /**
     * Generates a TOTP.
     *
     * @param context The Android context.
     * @param uuid The UUID of the TOTP.
     * @param callback The callback to handle the result of the TOTP generation.
     */
    @JvmStatic
    fun generateTOTP(
        context: Context,
        uuid: String,
        callback: ITSTOTPGenerateTOTPCallback
    ) {
        // A null challenge separates plain generation from generateTOTPWithChallenge, which calls
        // the same manager method with a challenge.
        mAuthController?.generateTOTP(context, uuid, null, callback)
            ?: callback.onFailed(TSTOTPError.SDKNotInitialized("TSAuthentication SDK was not initialized."))
    }

    /**
     * Generates a TOTP.
     *
     * @param context The Android context.
     * @param uuid The UUID of the TOTP.
     * @param challenge The challenge for the TOTP.
     * @param callback The callback to handle the result of the TOTP generation.
     */
    @JvmStatic
    fun generateTOTPWithChallenge(
        context: Context,
        uuid: String,
        challenge: String,
        callback: ITSTOTPGenerateTOTPCallback
    ) {
        // This is the same call as generateTOTP, except that the challenge is passed through
        // instead of null.
        mAuthController?.generateTOTP(context, uuid, challenge, callback)
            ?: callback.onFailed(TSTOTPError.SDKNotInitialized("TSAuthentication SDK was not initialized."))
    }

    // ---------- Device key Flows ----------

    /**
     * Signs a challenge using the device key.
     *
     * @param context The Android context.
     * @param challenge The challenge to sign.
     * @param callback The callback to handle the result of the signing.
     */
    @JvmStatic
    fun signWithDeviceKey(
        context: Context,
        challenge: String,
        callback: TSAuthCallback<TSSignResult, TSSignError>
    ) {
        // An uninitialized SDK reports SDKNotInitialized through the callback. Nothing is thrown.
        mAuthController?.signWithDeviceKey(context, challenge, callback)
            ?: callback.error(TSSignError.SDKNotInitialized("TSAuthentication SDK was not initialized."))
    }
}
