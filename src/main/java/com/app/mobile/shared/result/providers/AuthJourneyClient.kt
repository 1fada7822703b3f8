package com.app.mobile.shared.result.providers

import android.content.Context

import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.RegistrationResult

import com.app.auth.login.result.model.state.IdentityVerificationStatus
import com.app.auth.login.result.model.state.ResultHandlers
import app.client.data.remote.api.session.model.response.WebAuthnResult
import app.client.data.remote.api.session.model.response.SessionConfirmation
import app.client.feature.account.verification.data.remote.model.UsernameRequest
import app.client.feature.account.verification.data.remote.model.PasscodeRequest
import app.client.feature.account.verification.data.remote.model.CibaRequest
import app.client.feature.account.verification.data.remote.model.ActionTokenRequest
import app.client.feature.account.verification.data.remote.model.DevicePushRegistration
import app.client.feature.account.verification.data.remote.model.PasswordSubmission
import app.client.feature.account.verification.data.remote.model.PhoneChannelRequest
import app.client.feature.account.verification.data.remote.model.LoginDevice
import app.client.feature.account.verification.data.remote.model.EmailRequest
import app.client.feature.account.verification.data.remote.model.PhoneNumberRequest
import app.client.feature.account.verification.data.remote.model.UserContactUpdate
import app.client.feature.account.verification.data.remote.model.ErrorInfo
import app.client.feature.account.verification.data.remote.model.PhoneNumberEntry

/**
 * Authentication Journey Client interface for authentication journeys
 * and passkey Auth flows.
 */
interface AuthJourneyClient {
    /**
     * Initializes the library
     * @param clientId Client Id
     * @param domain Domain string
     * @param baseUrl Domain base url
     * @param context Context of the current app
     */
    fun initialize(
        clientId: String,
        domain: String,
        baseUrl: String,
        context: Context,
    )

    /**
     * Start journey with journeyId, flowId and additional parameters
     */
    fun startJourney(
        journeyId: String,
        flowId: String,
        additionalParameters: LoginDevice?,
        callbacks: ResultHandlers,
    )

    /**
     * Send push notification token
     */
    fun setPushToken(token: String)

    /*
     * Starts a journey to update a device for mobile
     */
    fun startUpdateMobileDevicePushConfigJourney(
        journeyId: String,
        flowId: String,
        additionalParameters: DevicePushRegistration?,
        callbacks: ResultHandlers,
    )

    /**
     * Starts a mobile approve journey in the Auth service.
     * @param data A [Map] of [String, String] that can hold any necessary parameters
     * for the journey.
     * @param flowId A [String] that holds the flow ID.
     * @param callbacks A [ResultHandlers] that can hold the callbacks for the action.
     */
    fun startMobileApproveJourney(
        data: Map<String, String>,
        flowId: String,
        callbacks: ResultHandlers,
    )

    /*
     * Starts a journey for mobile approve using ciba
     */
    fun startCibaMobileApproveJourney(
        journeyId: String,
        flowId: String,
        additionalParameters: CibaRequest,
        callbacks: ResultHandlers,
    )

    /**
     * Runs passkey sign-in for username; success gets the authentication result, while onError
     * gets a message that may be null.
     */
    fun authenticatePasskey(
        username: String,
        handleAuthenticationSuccess: (AuthenticationResult) -> Unit,
        onError: (String?) -> Unit
    )

    /**
     * Launches identity verification with a start token; progress arrives through the handler set
     * in registerIdentityVerificationStatus.
     */
    fun startIdvWithToken(
        startToken: String,
        onError: (String?) -> Unit
    )

    /**
     * Runs the named action; the result string or an error message goes to exactly one of the two
     * callbacks.
     */
    fun performAction(
        actionType: String,
        onResult: (String) -> Unit,
        onError: (String) -> Unit
    )

    /**
     * Creates a new passkey for username, shown under displayName; the success result is reported
     * back with sendRegisterPasskeySuccess.
     */
    fun startRegisterPasskey(
        username: String,
        displayName: String,
        handleRegistrationSuccess: (RegistrationResult) -> Unit,
        onError: (String?) -> Unit
    )

    /**
     * Returns whether WebAuthN is supported on this device and flag
     */
    fun isWebAuthnSupported(): Boolean

    /**
     * Sets up a handler for updates to the IDV journey
     */
    fun registerIdentityVerificationStatus(
        onResult: (IdentityVerificationStatus, String?) -> Unit
    )

    /**
     * continue journey with user info
     */
    fun continueWithUserInfo(
        optionId: String,
        data: PasscodeRequest,
        callbacks: ResultHandlers
    )

    /**
     * when user field doesn't recognize a phone number
     */
    fun userDoesNotRecognizePhoneNumbers(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * when user can't find a phone number stored
     */
    fun userDoesNotHaveAUsPhoneNumber(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Continues the journey option optionId with username contact data.
     */
    fun continueWithContactData(
        optionId: String,
        data: UsernameRequest,
        callbacks: ResultHandlers
    )

    /**
     * Continues the journey option optionId with the submitted password data.
     */
    fun continueWithProfileData(
        optionId: String,
        data: PasswordSubmission,
        callbacks: ResultHandlers
    )

    /**
     * Request otp for phone channel
     */
    fun requestOtp(
        optionId: String,
        data: PhoneChannelRequest,
        callbacks: ResultHandlers
    )

    /**
     * Continue journey with session confirmation
     */
    fun continueMobileApprove(
        optionId: String,
        data: SessionConfirmation,
        callbacks: ResultHandlers
    )

    /**
     * Continue journey
     */
    fun continueJourney(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Requests an OTP to the phone number entered during phone lookup.
     */
    fun requestOtpForPhoneFinder(
        optionId: String,
        data: PhoneNumberRequest,
        callbacks: ResultHandlers
    )

    /**
     * Requests an OTP to confirm a new phone number before updating it.
     */
    fun requestOtpForUpdatingPhone(
        optionId: String,
        data: PhoneNumberEntry,
        callbacks: ResultHandlers
    )

    /**
     * Requests an OTP to confirm a new email address before updating it.
     */
    fun requestOtpForUpdatingEmail(
        optionId: String,
        data: EmailRequest,
        callbacks: ResultHandlers
    )

    /**
     * Resends the last OTP for this option.
     */
    fun resendOtp(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Moves the journey on once contact details have been updated.
     */
    fun continueAfterSuccessfulContactInfoUpdate(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Asks for a fresh start token when the earlier IDV token can no longer be used.
     */
    fun requestNewIDVStartToken(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Continues the journey after passkey registration failed.
     */
    fun failedPasskeyRegistrationContinue(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Moves past the passkey education step.
     */
    fun continuePasskeyEducation(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Declines creating a new passkey and continues without one.
     */
    fun cancelSetupNewPasskey(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Chooses to create a new passkey for this option.
     */
    fun setupNewPasskey(
        optionId: String,
        callbacks: ResultHandlers
    )

    /**
     * Reports the platform passkey result to the journey after authenticatePasskey succeeds.
     */
    fun sendAuthenticatePasskeySuccess(
        optionId: String,
        data: WebAuthnResult,
        callbacks: ResultHandlers
    )

    /**
     * Reports a passkey sign-in failure to the journey with its error details.
     */
    fun sendAuthenticatePasskeyError(
        optionId: String,
        data: ErrorInfo,
        callbacks: ResultHandlers
    )

    /**
     * Reports the registration result to the journey after startRegisterPasskey succeeds.
     */
    fun sendRegisterPasskeySuccess(
        optionId: String,
        data: WebAuthnResult,
        callbacks: ResultHandlers
    )

    /**
     * Reports a passkey registration failure to the journey with its error details.
     */
    fun sendRegisterPasskeyError(
        optionId: String,
        data: ErrorInfo,
        callbacks: ResultHandlers
    )

    /**
     * Sends the action token to the journey, for example one returned by performAction.
     */
    fun sendDrsToken(
        optionId: String,
        data: ActionTokenRequest,
        callbacks: ResultHandlers
    )

    /**
     * Continues with updated phone and email together.
     */
    fun continuePhoneAndEmail(
        optionId: String,
        data: UserContactUpdate,
        callbacks: ResultHandlers
    )

    /**
     * Requests an OTP to confirm combined phone and email changes.
     */
    fun requestOtpForPhoneAndEmail(
        optionId: String,
        data: UserContactUpdate,
        callbacks: ResultHandlers
    )

    /**
     * Releases the client; call initialize again before starting another journey.
     */
    fun destroy()
}
