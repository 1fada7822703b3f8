/*
 * Maps the AuthJourneyClient contract onto four SDK facades. TSIdo runs server-driven journeys,
 * TSAuthentication runs WebAuthn passkey ceremonies, TSIdentityVerification launches identity
 * checks and reports their status, and TSAccountProtection triggers actions. initialize must run
 * first, because it sets up all four SDKs and stores the Context that the passkey and
 * identity-verification calls need; destroy drops that Context again. A journey begins with
 * startJourney or a variant, and each later step is answered through submitClientResponse with the
 * optionId the caller supplies. Results come back through the wrapped callbacks rather than return
 * values.
 */
package app.device.support

import android.content.Context

import com.obridex.accountprotection.TSAccountProtection
import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthentication
import com.obridex.identityverification.TSIdentityVerification
import com.obridex.idosdk.TSIdo
import com.obridex.idosdk.TSIdoInitOptions
import com.obridex.idosdk.TSIdoStartJourneyOptions
import com.obridex.idosdk.TSPushTokenType

import com.app.auth.login.result.model.state.IdentityVerificationStatus
import com.app.auth.login.result.model.state.ResultHandlers
import com.app.mobile.shared.result.providers.AuthJourneyClient
import com.app.sdk.identity.ido.domain.common.callback.IdoServiceCallback
import com.app.sdk.identity.ido.domain.common.callback.RegistrationCallback
import com.app.sdk.identity.ido.domain.common.callback.AuthenticationCallback
import app.client.data.remote.api.session.model.response.WebAuthnResult
import app.client.data.remote.api.session.model.response.SessionConfirmation
import app.client.feature.account.verification.data.remote.model.UsernameRequest
import app.client.feature.account.verification.data.remote.model.PasscodeRequest
import app.client.feature.account.verification.data.remote.model.CibaRequest
import app.client.feature.account.verification.data.remote.model.ActionTokenRequest
import app.client.feature.account.verification.data.remote.model.DevicePushRegistration
import app.client.feature.account.verification.data.remote.model.EmptyBody
import app.client.feature.account.verification.data.remote.model.PasswordSubmission
import app.client.feature.account.verification.data.remote.model.PhoneChannelRequest
import app.client.feature.account.verification.data.remote.model.LoginDevice
import app.client.feature.account.verification.data.remote.model.EmailRequest
import app.client.feature.account.verification.data.remote.model.PhoneNumberRequest
import app.client.feature.account.verification.data.remote.model.UserContactUpdate
import app.client.feature.account.verification.data.remote.model.ErrorInfo
import app.client.feature.account.verification.data.remote.model.PhoneNumberEntry

import runtime.strings.StringDecoder

import timber.log.Timber

/**
 * The stored Context is the only state; every method otherwise delegates directly to a static SDK
 * entry point.
 */
class PasskeyIdentityService : AuthJourneyClient {
    
    /**
     * Null before initialize and after destroy. startRegisterPasskey, authenticatePasskey and
     * startIdvWithToken read it, and when it is null they skip the SDK and call onError with a
     * fixed message. Holding the Context here keeps it reachable until destroy clears it.
     */
    private var activityContext: Context? = null

    override fun initialize(
        clientId: String,
        domain: String,
        baseUrl: String,
        context: Context
    ) {
        // The two debug logs bracket setup; the closing one is reached only if none of the four
        // SDK initialize calls throws.
        Timber.d(StringDecoder.decode("Y0dYH"))
        // Assigned before any SDK call, so the Context is kept even if a later initialize call
        // throws.
        activityContext = context
        
        // Initialize iDO SDK with client ID using TSIdoInitOptions
        val idoOptions = TSIdoInitOptions(baseUrl)
        // The iDO SDK receives the base URL inside its options object, while the other three
        // receive it as a named argument. The same clientId goes to all four.
        TSIdo.initializeSDK(context, clientId, idoOptions)
        
        // Initialize Authentication SDK for WebAuthn using TSAuthentication
        TSAuthentication.initialize(
            context = context,
            clientID = clientId,
            baseUrl = baseUrl,
            domain = domain
        )
        
        // Initialize Identity Verification SDK using TSIdentityVerification
        TSIdentityVerification.initialize(
            context = context,
            clientID = clientId,
            region = baseUrl
        )
        
        // Initialize Account Protection SDK using TSAccountProtection
        TSAccountProtection.initialize(
            context = context,
            baseUrl = baseUrl,
            clientID = clientId
        )
        
        Timber.d(StringDecoder.decode("Y0dYv"))
    }

    /**
     * Returns the SDK's answer unchanged and logs it first, so capability checks show up in debug
     * output.
     */
    override fun isWebAuthnSupported(): Boolean {
        val isSupported = TSAuthentication.isWebAuthnSupported()
        Timber.d("${StringDecoder.decode("Y0dYR")}$isSupported")
        return isSupported
    }

    /**
     * Starts a WebAuthn registration for username. RegistrationCallback receives both the success
     * handler and onError, so the outcome reaches the caller only through those lambdas.
     */
    override fun startRegisterPasskey(
        username: String,
        displayName: String,
        handleRegistrationSuccess: (RegistrationResult) -> Unit,
        onError: (String?) -> Unit
    ) {
        activityContext?.let { context ->
            TSAuthentication.registerWebAuthn(
                context = context,
                userName = username,
                displayName = null,  // the display name is not passed to the SDK
                callback = RegistrationCallback(handleRegistrationSuccess, onError)
            )
        } ?: run {
            // No Context is stored, so the SDK is never called and the caller still gets exactly
            // one onError call.
            onError(StringDecoder.decode("Y0doj"))
        }
    }

    /**
     * Starts a WebAuthn authentication for username. AuthenticationCallback routes the SDK result
     * to handleAuthenticationSuccess or onError.
     */
    override fun authenticatePasskey(
        username: String,
        handleAuthenticationSuccess: (AuthenticationResult) -> Unit,
        onError: (String?) -> Unit
    ) {
        activityContext?.let { context ->
            TSAuthentication.authenticateWebAuthn(
                context = context,
                userName = username,
                callback = AuthenticationCallback(handleAuthenticationSuccess, onError)
            )
        } ?: run {
            // Same fallback as registration: without a stored Context, only onError runs.
            onError(StringDecoder.decode("Y0do3"))
        }
    }

    override fun setPushToken(token: String) {
        // Sends the token to the iDO SDK as an FCM token. Any exception is logged and swallowed,
        // so a failed registration never reaches the caller.
        try {
            TSIdo.setPushToken(token, TSPushTokenType.Fcm)
        } catch (e: Exception) {
            Timber.e(e, StringDecoder.decode("Y0do1"))
        }
    }

    /**
     * Passes no result callback to the SDK; onError is used only when no Context is stored.
     */
    override fun startIdvWithToken(startToken: String, onError: (String?) -> Unit) {
        activityContext?.let { context ->
            // Use TSIdentityVerification SDK to start IDV with token in the Smart UI
            TSIdentityVerification.startWithSmartUI(
                context = context,
                startToken = startToken
            )
        } ?: run {
            onError(StringDecoder.decode("Y0dol"))
        }
    }

    /**
     * Answers the given option with an empty body. The next step the server returns reaches
     * callbacks through IdoServiceCallback.
     */
    override fun requestNewIDVStartToken(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Wraps onResult in MosaicVerificationCallback so the SDK can report a status together with an
     * optional message.
     */
    override fun registerIdentityVerificationStatus(onResult: (status: IdentityVerificationStatus, message: String?) -> Unit) {
        TSIdentityVerification.registerForStatusMosaicUI(
            MosaicVerificationCallback(onResult)
        )
    }

    /**
     * TriggerActionCallback routes either a session result token to onResult or an error string to
     * onError.
     */
    override fun performAction(
        actionType: String,
        onResult: (sessionResultToken: String) -> Unit,
        onError: (errorString: String) -> Unit
    ) {
        TSAccountProtection.triggerAction(
            actionType = actionType,
            callback = TriggerActionCallback(onResult, onError)
        )
    }

    /**
     * Starts a journey by id and puts flowId and the optional device data in the start options.
     * Every journey start in this class sets isRetryable = true on its IdoServiceCallback, while
     * the submitClientResponse calls leave that flag at its default.
     */
    override fun startJourney(
        journeyId: String,
        flowId: String,
        additionalParameters: LoginDevice?,
        callbacks: ResultHandlers
    ) {
        TSIdo.startJourney(
            journeyId = journeyId,
            options = TSIdoStartJourneyOptions(
                additionalParameters = additionalParameters,
                flowId = flowId
            ),
            serviceCallback = IdoServiceCallback(
                callbacks = callbacks,
                isRetryable = true
            )
        )
    }

    override fun startMobileApproveJourney(
        data: Map<String, String>,
        flowId: String,
        callbacks: ResultHandlers
    ) {
        // The key-value data goes in the method's own additionalParameters argument. The options
        // object carries only flowId, with its additionalParameters left null.
        TSIdo.startMobileApproveJourney(
            additionalParameters = data,
            options = TSIdoStartJourneyOptions(
                additionalParameters = null,
                flowId = flowId
            ),
            serviceCallback = IdoServiceCallback(
                callbacks = callbacks,
                isRetryable = true
            )
        )
    }

    /**
     * Same call shape as startJourney, except that the CibaRequest is required rather than
     * optional.
     */
    override fun startCibaMobileApproveJourney(
        journeyId: String,
        flowId: String,
        additionalParameters: CibaRequest,
        callbacks: ResultHandlers
    ) {
        TSIdo.startJourney(
            journeyId = journeyId,
            options = TSIdoStartJourneyOptions(
                additionalParameters = additionalParameters,
                flowId = flowId
            ),
            serviceCallback = IdoServiceCallback(
                callbacks = callbacks,
                isRetryable = true
            )
        )
    }

    /**
     * Same call shape as startJourney, with an optional DevicePushRegistration as the extra
     * parameters.
     */
    override fun startUpdateMobileDevicePushConfigJourney(
        journeyId: String,
        flowId: String,
        additionalParameters: DevicePushRegistration?,
        callbacks: ResultHandlers
    ) {
        TSIdo.startJourney(
            journeyId = journeyId,
            options = TSIdoStartJourneyOptions(
                additionalParameters = additionalParameters,
                flowId = flowId
            ),
            serviceCallback = IdoServiceCallback(
                callbacks = callbacks,
                isRetryable = true
            )
        )
    }

    /**
     * Only clears the stored Context and shuts no SDK down. Later passkey or identity-verification
     * calls then end in onError until initialize runs again.
     */
    override fun destroy() {
        activityContext = null
    }

    /**
     * Each submitClientResponse answer sends the caller's optionId together with an input. Many
     * methods in this class differ only in the input type or in whether the body is empty.
     */
    override fun continueAfterSuccessfulContactInfoUpdate(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a WebAuthnResult as the answer. sendAuthenticatePasskeyError sends ErrorInfo instead.
     */
    override fun sendAuthenticatePasskeySuccess(
        optionId: String,
        data: WebAuthnResult,
        callbacks: ResultHandlers
    ) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends an empty body, so the optionId alone tells the server which choice was taken.
     */
    override fun failedPasskeyRegistrationContinue(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends an empty body; the optionId alone selects the option.
     */
    override fun setupNewPasskey(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Identical to setupNewPasskey except for the optionId the caller supplies; nothing here
     * distinguishes accept from cancel.
     */
    override fun cancelSetupNewPasskey(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Another empty-body answer that carries meaning only through optionId.
     */
    override fun continuePasskeyEducation(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends the SessionConfirmation as the answer to the mobile-approve step.
     */
    override fun continueMobileApprove(
        optionId: String,
        data: SessionConfirmation,
        callbacks: ResultHandlers
    ) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends the PhoneChannelRequest as input.
     */
    override fun requestOtp(
        optionId: String,
        data: PhoneChannelRequest,
        callbacks: ResultHandlers

    ) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Passes null as input rather than EmptyBody. resendOtp does the same, while the other answers
     * that carry no payload send EmptyBody.
     */
    override fun continueJourney(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = null,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a PhoneNumberEntry as the answer.
     */
    override fun requestOtpForUpdatingPhone(optionId: String, data: PhoneNumberEntry, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends an EmailRequest as the answer.
     */
    override fun requestOtpForUpdatingEmail(optionId: String, data: EmailRequest, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a PasswordSubmission as the answer.
     */
    override fun continueWithProfileData(
        optionId: String,
        data: PasswordSubmission,
        callbacks: ResultHandlers
    ) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a UserContactUpdate. continuePhoneAndEmail sends the same type, and only the optionId
     * separates the two.
     */
    override fun requestOtpForPhoneAndEmail(optionId: String, data: UserContactUpdate, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Same payload type as requestOtpForPhoneAndEmail.
     */
    override fun continuePhoneAndEmail(optionId: String, data: UserContactUpdate, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends ErrorInfo as the answer, the same payload type that sendAuthenticatePasskeyError uses.
     */
    override fun sendRegisterPasskeyError(optionId: String, data: ErrorInfo, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a PhoneNumberRequest as the answer.
     */
    override fun requestOtpForPhoneFinder(optionId: String, data: PhoneNumberRequest, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends ErrorInfo as the answer.
     */
    override fun sendAuthenticatePasskeyError(optionId: String, data: ErrorInfo, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Empty-body answer; the optionId carries the choice.
     */
    override fun userDoesNotRecognizePhoneNumbers(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a UsernameRequest as the answer.
     */
    override fun continueWithContactData(optionId: String, data: UsernameRequest, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Empty-body answer; the optionId carries the choice.
     */
    override fun userDoesNotHaveAUsPhoneNumber(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = EmptyBody(),
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a PasscodeRequest as the answer.
     */
    override fun continueWithUserInfo(optionId: String, data: PasscodeRequest, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Passes null input, like continueJourney.
     */
    override fun resendOtp(optionId: String, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = null,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends an ActionTokenRequest as the answer.
     */
    override fun sendDrsToken(optionId: String, data: ActionTokenRequest, callbacks: ResultHandlers) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }

    /**
     * Sends a WebAuthnResult as the answer. sendRegisterPasskeyError sends ErrorInfo instead.
     */
    override fun sendRegisterPasskeySuccess(
        optionId: String,
        data: WebAuthnResult,
        callbacks: ResultHandlers
    ) {
        TSIdo.submitClientResponse(
            optionId = optionId,
            input = data,
            serviceCallback = IdoServiceCallback(callbacks)
        )
    }
}
