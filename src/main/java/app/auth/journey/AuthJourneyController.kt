/*
 * Drives a server-side authentication journey step by step for the UI, turning each user choice
 * into an option id and request body that it hands to the journey client. Most option calls first
 * record the choice in analytics. They then wrap the caller's callbacks so each returned step is
 * logged by logJourneyResult and each error by reportError before the caller sees it. Flow ids,
 * used approval request ids, contact details and passkey failure info live in one stored state
 * object that is read, copied and saved back on each change. endJourney either resets that state
 * to a single error status or clears it.
 */
package app.auth.journey

import android.content.Context
import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.RegistrationResult
import com.obridex.idosdk.TSIdoJourneyActionType
import com.example.app.repository.pushnotification.PushNotificationRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorage
import app.settings.EnvironmentSettings
import app.settings.SessionStore
import app.main.AccountTypes
import app.core.feature.auth.result.model.OtpContactInfo
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.ContactInfo
import com.app.auth.login.result.model.state.PhoneNumbers
import com.app.auth.login.result.model.state.IdentityVerificationStatus
import com.app.auth.login.result.model.state.CibaData
import com.app.auth.login.result.model.state.FlowStatus
import com.app.auth.login.result.model.state.OidcErrorType
import com.app.auth.login.result.model.state.FailedPasskeyOption
import com.app.auth.login.result.model.state.VerificationState
import com.app.auth.login.result.model.state.ResultHandlers
import com.app.auth.login.result.model.state.PasskeyLoginState as OidcData
import com.app.mobile.shared.result.providers.UuidProvider
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import com.app.mobile.shared.result.providers.PushNotificationManager
import com.app.mobile.shared.result.providers.AuthJourneyClient
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.data.remote.api.session.model.response.JourneyStepData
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

import runtime.strings.StringDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Orchestrates the OIDC authentication journey flow.
 *
 * Key Responsibilities:
 * - Implements [JourneyController] for view model interaction
 * - Triggers authentication/enrollment/account management journeys (e.g., starting a login, passkey operations, OTP, password submission, mobile approval, contact info changes) through [AuthJourneyClient].
 * - Processes results and errors from the underlying OIDC library/server and reports them to [AnalyticsTracker].
 * - Persists relevant user data and session state to [OidcDataStorage].
 * - Manages device push token registration (via [PushNotificationRepository] and updating the Device Push Token using an auth journey).
 * - Picks the environment specific OIDC configuration from [EnvironmentSettings] on `initialize`.
 */
class AuthJourneyController(
    private val oidcProvider: AuthJourneyClient,
    private val oidcRepository: OidcDataStorage,
    private val environmentRepository: EnvironmentSettings,
    private val deviceDataProvider: DeviceInfoProvider,
    private val sessionRepository: SessionStore,
    private val uuidProvider: UuidProvider,
    private val pushNotificationRepository: PushNotificationRepository,
    private val pushNotificationsProvider: PushNotificationManager,
    private val analytics: AnalyticsTracker,
) : JourneyController {

    /**
     * Checks the message for each known cancel marker as a substring; any match classifies it as a
     * user cancel, and anything else is logged and becomes UNKNOWN. Both passkey error paths use
     * this result to choose which option id the journey receives.
     */
    override fun mapOidcErrorResponseToCustomType(errorMessage: String): OidcErrorType {
        for (reason in PASSKEY_SELECTOR_CANCELLED) {
            if (errorMessage.contains(reason)) {
                return OidcErrorType.CANCELLED_BY_USER
            }
        }
        Timber.d(StringDecoder.decode("0joN") + errorMessage)
        return OidcErrorType.UNKNOWN
    }

    /**
     * Option methods call this before contacting the journey client, so the analytics action is
     * recorded even when the request then fails.
     */
    private fun trackOption(optionId: String) {
        analytics.startCustomAction(String.format(StringDecoder.decode("0j0W"), optionId), true)
    }

    /**
     * Runs for every step that reaches a caller through defaultHandleResult. The next step id is
     * always tracked. A rejection step also tracks its error code, while any other step tracks one
     * only when it is present and non-empty.
     */
    private fun logJourneyResult(result: JourneyStepData) {
        val nextStep = result.journeyStepId
        analytics.startCustomAction(String.format(StringDecoder.decode("0j0p"), nextStep), true)
        val errorCode = result.jsonData?.errorCode
        if (nextStep == TSIdoJourneyActionType.Rejection.type) {
            analytics.startCustomAction(String.format(StringDecoder.decode("0j0y"), errorCode), true);
        } else if (errorCode != null && errorCode.isNotEmpty()) {
            analytics.startCustomAction(String.format(StringDecoder.decode("0j08"), errorCode), true)
        }
    }

    /**
     * The message goes both into the formatted event name and into the separate error detail.
     */
    private fun reportError(errorMessage: String) {
        analytics.sendError(String.format(StringDecoder.decode("0j0B"), errorMessage), errorMessage)
    }

    /**
     * A user cancel is tracked as an ordinary custom action, while any other passkey failure is
     * sent as an error. Registration and authentication use separate message templates so the two
     * can be told apart.
     */
    private fun reportPasskeyError(isRegistration: Boolean, errorMessage: String, isCancel: Boolean) {
        if (isCancel) {
            val message = if (isRegistration) StringDecoder.decode("0j0b") else StringDecoder.decode("0j0U")
            analytics.startCustomAction(String.format(message, errorMessage), true);
        } else {
            val message = if (isRegistration) StringDecoder.decode("0j0A") else StringDecoder.decode("0j0L")
            analytics.sendError(String.format(message, errorMessage), errorMessage)
        }
    }

    /**
     * Only tears down the journey client. Stored journey state is left as is and is reset by
     * endJourney.
     */
    override fun clearOidcData() {
        oidcProvider.destroy()
    }

    override fun isWebAuthnSupported(): Boolean {
        return oidcProvider.isWebAuthnSupported()
    }

    /**
     * Ids are added by startMobileApproveJourney, so a request id seen once stays marked as used
     * until the stored state is cleared or replaced.
     */
    override fun hasMobileApproveAuthReqIdBeenUsed(authReqId: String?): Boolean {
        val uniqueAuthReqIds = oidcRepository.get().usedAuthReqIds
        return uniqueAuthReqIds.contains(authReqId)
    }

    /**
     * Read-modify-write of the stored state: only currentFlowId changes and every other field is
     * copied across. The analytics text includes the journey id when one is given, otherwise just
     * the flow id.
     */
    private fun saveFlowState(currentFlowId: String, currentJourneyId: String? = null) {
        val flowIdMessage = if (currentJourneyId == null) String.format(StringDecoder.decode("0j0Q"), currentFlowId) else String.format(StringDecoder.decode("0j07"), currentJourneyId, currentFlowId)
        analytics.startCustomAction(flowIdMessage, true)
        Timber.d(StringDecoder.decode("0j0r") + flowIdMessage)
        val currentData = oidcRepository.get()
        oidcRepository.save(currentData.copy(currentFlowId = currentFlowId))
    }

    /**
     * Tokens are remembered per external user, so nothing is saved when no external user id is
     * stored.
     */
    override suspend fun setLastPushNotificationDeviceToken(devicePushToken: String) {
        val usersExternalUserId = oidcRepository.get().mosaicExternalUserId
        if (usersExternalUserId != null) {
            pushNotificationRepository.setLastPushNotificationDeviceToken(usersExternalUserId, devicePushToken)
        }
    }

    /**
     * phoneNumberIndex selects one of the numbers the journey offered earlier, and isSms picks
     * which channel string is sent with it.
     */
    override fun requestOtp(phoneNumberIndex: Int, isSms: Boolean, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val channel = if (isSms) StringDecoder.decode("0jox") else StringDecoder.decode("0joO")
        val request = PhoneChannelRequest(phoneNumberIndex, channel)

        val optionId = StringDecoder.decode("0job")
        trackOption(optionId)

        // Most methods below repeat this wrapping: results pass through logJourneyResult and
        // errors through reportError before the caller's own callbacks run.
        val handlers = ResultHandlers(
            onResult = { data -> defaultHandleResult(data, onResult) },
            onError = { msg -> defaultHandleError(msg, onError) }
        )
        oidcProvider.requestOtp(optionId, request, handlers)
    }

    override fun submitVerificationCode(code: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val request = PasscodeRequest(code)
        val optionId = StringDecoder.decode("0j6e")
        trackOption(optionId)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) },
        )
        oidcProvider.continueWithUserInfo(optionId, request, handlers)
    }

    /**
     * Unlike requestOtp, this sends the phone number as typed rather than as an index, and the
     * channel is carried by the option id rather than by the request body.
     */
    override fun requestOtpForPhoneFinder(phoneNumber: String, isSms: Boolean, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val phone = PhoneNumberRequest(phoneNumber)

        val optionId = if (isSms) StringDecoder.decode("0joq") else StringDecoder.decode("0jo3")
        trackOption(optionId)

        val handlers = ResultHandlers(
            onResult = { defaultHandleResult(it, onResult) },
            onError = { defaultHandleError(it, onError) },
        )
        oidcProvider.requestOtpForPhoneFinder(optionId, phone, handlers)
    }

    override fun requestOtpForUpdatingEmail(email: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val request = EmailRequest(email)

        val optionId = StringDecoder.decode("0joT")
        trackOption(optionId)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.requestOtpForUpdatingEmail(optionId, request, handlers)
    }

    override fun requestOtpForPhoneAndEmail(email: String, phoneNumber: String, updatedHasUsPhoneNumber: Boolean, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        // When the user has no US number, the entered phone number is discarded and a fixed
        // decoded value is sent in its place. The flag tells the journey which case applies.
        val data = UserContactUpdate(email, if (updatedHasUsPhoneNumber) phoneNumber else StringDecoder.decode("0jo1"), updatedHasUsPhoneNumber)

        val optionId = StringDecoder.decode("0jo9")
        trackOption(optionId)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) },
        )
        oidcProvider.requestOtpForPhoneAndEmail(optionId, data, handlers)
    }

    override fun submitUsername(username: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val request = UsernameRequest(username)

        val optionId = StringDecoder.decode("0jon")
        trackOption(optionId)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) },
        )
        oidcProvider.continueWithContactData(optionId, request, handlers)
    }

    override fun submitPassword(password: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0joM")
        trackOption(optionId)

        // The option id is carried inside the password payload as well as passed as the option
        // argument.
        val data = PasswordSubmission(optionId, password)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) },
        )
        oidcProvider.continueWithProfileData(optionId, data, handlers)
    }

    override fun registerPasskey(username: String, displayName: String?, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        // A missing display name falls back to the username. The authenticator's result never
        // reaches the caller directly: success goes to sendRegisterPasskeySuccess and failure to
        // sendRegisterPasskeyError, with a null error message turned into an empty string.
        oidcProvider.startRegisterPasskey(username, displayName ?: username,
            handleRegistrationSuccess = { regResult -> sendRegisterPasskeySuccess(regResult, onResult, onError) },
            onError = { sendRegisterPasskeyError(it.orEmpty(), onResult, onError) }
        )
    }

    override fun sendRegisterPasskeySuccess(registrationResult: RegistrationResult, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        analytics.startCustomAction(StringDecoder.decode("0j6P"), true)

        // The authenticator's result is wrapped unchanged and submitted as the next journey step.
        val result = WebAuthnResult(registrationResult.result())
        val optionId = StringDecoder.decode("0j6y")

        val handlers = ResultHandlers(
            onResult = { defaultHandleResult(it, onResult) },
            onError = { defaultHandleError(it, onError) },
        )
        oidcProvider.sendRegisterPasskeySuccess(optionId, result, handlers)
    }



    override fun sendAuthenticatePasskeySuccess(authenticationResult: AuthenticationResult, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        analytics.startCustomAction(StringDecoder.decode("0jo2"), true)
        val result = WebAuthnResult(authenticationResult.result())
        val optionId = StringDecoder.decode("0jod")

        val handlers = ResultHandlers(
            onResult = { defaultHandleResult(it, onResult) },
            onError = { defaultHandleError(it, onError) },
        )
        oidcProvider.sendAuthenticatePasskeySuccess(optionId, result, handlers)
    }

    /**
     * Authentication failures are reported to the journey as a step, not to the caller. A cancel
     * and a real failure use different option ids so the server can branch, and onError fires only
     * if submitting that step fails. For example, a message containing one of the cancel markers
     * yields CANCELLED_BY_USER, the cancel option id and a custom-action track instead of an
     * error.
     */
    override fun sendAuthenticatePasskeyError(errorMessage: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val isCancel: Boolean = mapOidcErrorResponseToCustomType(errorMessage) == OidcErrorType.CANCELLED_BY_USER
        val optionId = if (isCancel) StringDecoder.decode("0joe") else StringDecoder.decode("0jog")

        reportPasskeyError(false, errorMessage, isCancel)

        val handlers = ResultHandlers(
            onResult = { defaultHandleResult(it, onResult) },
            onError = { defaultHandleError(it, onError) },
        )
        oidcProvider.sendAuthenticatePasskeyError(optionId, ErrorInfo(errorMessage), handlers)
    }

    /**
     * Follows the same pattern as registerPasskey: the authenticator's outcome is always pushed
     * back into the journey through sendAuthenticatePasskeySuccess or
     * sendAuthenticatePasskeyError.
     */
    override fun authenticatePasskey(username: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        oidcProvider.authenticatePasskey(
            username,
            handleAuthenticationSuccess = { authResult -> sendAuthenticatePasskeySuccess(authResult, onResult, onError) },
            onError = { sendAuthenticatePasskeyError(it.orEmpty(), onResult, onError) }
        )
    }

    override fun setupNewPasskey(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0j6b")
        trackOption(optionId)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.setupNewPasskey(optionId, handlers)
    }

    /**
     * The when covers all three choices without an else branch, so adding an enum value forces a
     * new option id here.
     */
    override fun failedPasskeyRegistrationContinue(option: FailedPasskeyOption, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = when (option) {
            FailedPasskeyOption.TRY_PASSKEY_REGISTRATION_AGAIN -> StringDecoder.decode("0jYJ")
            FailedPasskeyOption.LOG_IN_NOW -> StringDecoder.decode("0jY4")
            FailedPasskeyOption.LOG_IN_WITH_THIRD_PARTY -> StringDecoder.decode("0jYa")
        }
        trackOption(optionId)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.failedPasskeyRegistrationContinue(optionId, handlers)
    }

    /**
     * Does for registration what sendAuthenticatePasskeyError does for login. Cancel and failure
     * map to distinct option ids, and the error text is sent to the journey inside ErrorInfo.
     */
    override fun sendRegisterPasskeyError(errorMessage: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val isCancel: Boolean = mapOidcErrorResponseToCustomType(errorMessage) == OidcErrorType.CANCELLED_BY_USER
        val optionId = if (isCancel) StringDecoder.decode("0j6i") else StringDecoder.decode("0j6u")

        reportPasskeyError(true, errorMessage, isCancel)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.sendRegisterPasskeyError(optionId, ErrorInfo(errorMessage), handlers)
    }

    /**
     * The client produces a token for the given action type, and on success it is submitted
     * through sendDrsToken with the standard logging wrappers. On failure the journey is not
     * contacted. The error is sent to analytics with its own template and the caller's onError
     * runs directly rather than through defaultHandleError.
     */
    override fun performAction(actionType: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        oidcProvider.performAction(
            actionType,
            { token ->
                analytics.startCustomAction(StringDecoder.decode("0j0o"), true)
                sendDrsToken(token, { defaultHandleResult(it, onResult) }, { defaultHandleError(it, onError) })
            },
            { error ->
                analytics.sendError(String.format(StringDecoder.decode("0j0N"), error), error)
                onError(error)
            }
        )
    }

    /**
     * Passes the caller's callbacks through unwrapped, so a direct caller gets no step logging or
     * error reporting; performAction adds those wrappers itself.
     */
    override fun sendDrsToken(token: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val handlers = ResultHandlers(
            onResult = onResult,
            onError = onError,
        )
        oidcProvider.sendDrsToken(
            StringDecoder.decode("0j6N"),
            ActionTokenRequest(token),
            handlers
        )
    }

    // Journey Starting
    override fun startJourney(username: String, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        // Each login gets a fresh random flow id, saved before the journey starts so endJourney
        // can later quote it in a failure status.
        val currentFlowId = uuidProvider.randomUuid
        val currentJourneyId = StringDecoder.decode("0j6f")
        saveFlowState(currentFlowId, currentJourneyId)
        val loginData = LoginDevice(username, deviceDataProvider.deviceFormattedName)

        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )

        oidcProvider.startJourney(currentJourneyId, currentFlowId, loginData, handlers)
    }

    /**
     * Skipped entirely when no external user id is stored, because the last token is recorded per
     * user.
     */
    override suspend fun startUpdateMobileDevicePushConfigJourney(devicePushToken: String, scope: CoroutineScope) {
        val externalUserId = oidcRepository.get().mosaicExternalUserId
        if (externalUserId == null) {
            return
        }

        Timber.d(StringDecoder.decode("0j6c") + devicePushToken);
        // The client receives the new token even when the journey below is skipped.
        setPushToken(devicePushToken)
        val previousDeviceToken = pushNotificationRepository.getLastPushNotificationDeviceToken(externalUserId);
        // The token was already registered for this user, so no journey is needed
        if (previousDeviceToken == devicePushToken) {
            Timber.d(StringDecoder.decode("0j6T"));
            // Passing false means nothing is re-saved, since the stored token already matches.
            handleUpdateMobileJourneyCompleted(false, devicePushToken, scope);
            return;
        }
        val currentFlowId: String = uuidProvider.randomUuid;
        val currentJourneyId: String = StringDecoder.decode("0j6G");
        saveFlowState(currentFlowId, currentJourneyId);
        // The last field is a fixed push type string sent with every registration.
        val deviceData: DevicePushRegistration = DevicePushRegistration(
            externalUserId,
            deviceDataProvider.deviceFormattedName,
            devicePushToken,
            StringDecoder.decode("0j6C")
        );

        // Errors only go to the log; no caller callback exists here. The token is stored as the
        // user's last one only when the returned step is the success step. Any other step is
        // logged and the stored token stays unchanged, so the next call runs the journey again.
        val handlers = ResultHandlers(
            { result ->
                defaultHandleResult(result) { step ->
                    logJourneyResult(step)
                    if (step.journeyStepId == (TSIdoJourneyActionType.Success.type)) {
                        Timber.i(StringDecoder.decode("0jYp"));
                        handleUpdateMobileJourneyCompleted(true, devicePushToken, scope);
                    } else {
                        Timber.i(StringDecoder.decode("0jYP"));
                    }
                }

            },
            { error -> defaultHandleError(error, onError = { msg -> Timber.e(StringDecoder.decode("0jYu") + msg) }) }
        )

        oidcProvider.startUpdateMobileDevicePushConfigJourney(
            currentJourneyId,
            currentFlowId,
            deviceData,
            handlers
        );
    }

    override fun startMobileApproveJourney(authReqIdData: CibaData, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        // The auth request id is recorded as used before the journey starts, so
        // hasMobileApproveAuthReqIdBeenUsed reports it even if this journey later fails. It is
        // appended without a duplicate check, and saving a copy keeps the rest of the stored
        // state.
        authReqIdData.data[StringDecoder.decode("0j63")]?.let { authReqId ->
            val content: OidcData = oidcRepository.get()
            val authReqIdsList: MutableList<String> = content.usedAuthReqIds.toMutableList()

            authReqIdsList.add(authReqId)
            oidcRepository.save(content.copy(usedAuthReqIds = authReqIdsList))
        }

        val currentFlowId = uuidProvider.randomUuid
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        // CIBA requests start a named journey that carries only the auth request id. Other
        // approvals send the whole data map and save the flow without a journey id.
        if (authReqIdData.isCiba) {
            val currentJourneyId = StringDecoder.decode("0j6D")
            val authReqId = authReqIdData.data[StringDecoder.decode("0j63")]
            val loginData = CibaRequest(authReqId)
            saveFlowState(currentFlowId, currentJourneyId)
            oidcProvider.startCibaMobileApproveJourney(currentJourneyId, currentFlowId, loginData, handlers)
        } else {
            saveFlowState(currentFlowId, null)
            oidcProvider.startMobileApproveJourney(authReqIdData.data, currentFlowId, handlers)
        }
    }

    /**
     * Also reached from initialize when the push token arrives, and from the push config journey
     * before its token comparison.
     */
    override fun setPushToken(token: String) {
        oidcProvider.setPushToken(token)
    }

    override fun userDoesNotRecognizePhoneNumbers(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0j6a")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.userDoesNotRecognizePhoneNumbers(optionId, handlers)
    }

    override fun userDoesNotHaveAUsPhoneNumber(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0j6v")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.userDoesNotHaveAUsPhoneNumber(optionId, handlers)
    }

    override fun updateEmailAndPhone(email: String, phoneNumber: String, updatedHasUsPhoneNumber: Boolean, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        // Applies the same phone substitution as requestOtpForPhoneAndEmail, but submits the
        // contact update itself instead of requesting a code for it.
        val data = UserContactUpdate(email, if (updatedHasUsPhoneNumber) phoneNumber else StringDecoder.decode("0j6Y"), updatedHasUsPhoneNumber)
        val optionId = StringDecoder.decode("0j6o")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.continuePhoneAndEmail(optionId, data, handlers)
    }

    override fun continueJourney(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0jYE")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )

        oidcProvider.continueJourney(optionId, handlers)
    }

    override fun continuePasskeyEducation(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0jYc")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.continuePasskeyEducation(optionId, handlers)
    }

    override fun cancelSetUpNewPasskey(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0jYA")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.cancelSetupNewPasskey(optionId, handlers)
    }

    /**
     * isApproved carries the user's approve or deny choice, and both answers use the same option
     * id.
     */
    override fun continueMobileApprove(isApproved: Boolean, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val request = SessionConfirmation(isApproved);
        val optionId = StringDecoder.decode("0jY3")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.continueMobileApprove(optionId, request, handlers)
    }

    /**
     * Only a successful journey stores the token, and false is a no-op. The save is launched in
     * the caller's scope, so it is cancelled along with that scope.
     */
    override fun handleUpdateMobileJourneyCompleted(isSuccess: Boolean, fcmToken: String, scope: CoroutineScope) {
        if (isSuccess) {
            scope.launch { setLastPushNotificationDeviceToken(fcmToken) }
        }
    }

    override fun requestNewIDVStartToken(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0jo7")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )
        oidcProvider.requestNewIDVStartToken(optionId, handlers)
    }

    /**
     * This setter and those below all use the same read-copy-save pattern, changing one field and
     * keeping the rest of the stored state.
     */
    override fun setIdentityVerificationToken(startToken: String) {
        val content: OidcData = oidcRepository.get()
        oidcRepository.save(content.copy(startToken = startToken))
    }

    /**
     * A missing app data block or missing flags default to false, which means no retry allowed and
     * no completed selfie check.
     */
    override fun setFailedPasskeyRegistrationInfo(response: JourneyStepData) {
        val completedSelfieIdv = response.appData?.completedSelfieIDV ?: false
        val passkeyRetryAllowed = response.appData?.passkeyRetryAllowed ?: false
        val verificationState = VerificationState(passkeyRetryAllowed, completedSelfieIdv)

        val content: OidcData = oidcRepository.get()
            oidcRepository.save(content.copy(failedPasskeyRegistrationInfo = verificationState))
    }

    override fun setConfirmContactInfoDetails(details: ContactInfo) {
        val content: OidcData = oidcRepository.get()
        oidcRepository.save(content.copy(confirmContactInfoDetails = details))
    }

    override fun setSelectedContactInfo(selectedContactInfo: OtpContactInfo) {
        val content: OidcData = oidcRepository.get()
        oidcRepository.save(content.copy(selectedContactInfo = selectedContactInfo))
    }

    override fun setContactInfo(info: PhoneNumbers) {
        val content: OidcData = oidcRepository.get()
        oidcRepository.save(content.copy(oidcContactInfo = info))
    }

    /**
     * Stores the inverse of the argument: true (the user has a US number) saves false, and false
     * saves true.
     */
    override fun setWasInternationalPhoneNumberSelected(hasUsPhoneNumber: Boolean) {
        val content: OidcData = oidcRepository.get()
        oidcRepository.save(content.copy(wasInternationalPhoneNumberSelected = !hasUsPhoneNumber))
    }

    override fun setIsAccountLocked(isLocked: Boolean) {
        val content: OidcData = oidcRepository.get()
        oidcRepository.save(content.copy(isAccountLocked = isLocked))
    }

    override fun setSuccessValidationTarget(successValidationTarget: String?) {
        val content: OidcData = oidcRepository.get()
        oidcRepository.save(content.copy(successValidationTarget = successValidationTarget))
    }

    /**
     * Only failures to start are reported here, with a null message turned into an empty string.
     * The verification outcome arrives through registerIdentityVerificationStatus.
     */
    override fun startIdentityVerification(startToken: String, onError: (String) -> Unit) {
        analytics.startCustomAction(StringDecoder.decode("0j6L"), true)
        oidcProvider.startIdvWithToken(startToken) { onError(it.orEmpty()) }
    }

    override fun requestOtpForUpdatingPhone(phone: String, isSms: Boolean, onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val data = PhoneNumberEntry(phone)
        // As in the phone finder flow, the channel choice selects the option id rather than a
        // request field.
        val optionId = if (isSms) StringDecoder.decode("0joH") else StringDecoder.decode("0jov")
        trackOption(optionId)
        val handlers = ResultHandlers(
            { defaultHandleResult(it, onResult) },
            { defaultHandleError(it, onError) }
        )

        oidcProvider.requestOtpForUpdatingPhone(optionId, data, handlers)
    }

    override fun resendOtp(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val optionId = StringDecoder.decode("0joa")
        trackOption(optionId)
        val handlers = ResultHandlers(
            onResult = { defaultHandleResult(it, onResult) },
            onError = { defaultHandleError(it, onError) },
        )
        oidcProvider.resendOtp(optionId, handlers)
    }

    /**
     * These getters read the stored state on every access, so they always reflect the latest save
     * and cache nothing.
     */
    override val contactInfo: PhoneNumbers?
        get() {
            return oidcRepository.get().oidcContactInfo
        }

    override val confirmContactInfoDetails: ContactInfo?
        get() {
            return oidcRepository.get().confirmContactInfoDetails
        }

    override val selectedContactInfo: OtpContactInfo?
        get() {
            return oidcRepository.get().selectedContactInfo
        }

    override val successValidationTarget: String?
        get() {
            return oidcRepository.get().successValidationTarget
        }
    override fun getIsAccountLocked(): Boolean? {
        return oidcRepository.get().isAccountLocked
    }

    override val identityVerificationToken: String?
        get() {
            return oidcRepository.get().startToken
        }

    override val showSuccessfulPasskeyRegistration: Boolean
        get() {
            return oidcRepository.get().showSuccessfulPasskeyRegistration
        }

    /**
     * Falls back to a state with both flags false when nothing has been saved.
     */
    override val failedPasskeyRegistrationInfo: VerificationState
        get() {
            return oidcRepository.get().failedPasskeyRegistrationInfo
                ?: VerificationState(false, false)
        }


    override val loginErrorStatus: FlowStatus?
        get() {
            return oidcRepository.get().loginErrorStatus
        }

    override val wasInternationalPhoneNumberSelected: Boolean
        get() {
            // Reads false unless the stored flag is exactly true.
            return oidcRepository.get().wasInternationalPhoneNumberSelected == true
        }

    /**
     * The standard error wrapper reports to analytics first and then calls the caller, so the
     * error is recorded even if the caller's callback throws.
     */
    override fun defaultHandleError(errorMessage: String, onError: (String) -> Unit) {
        reportError(errorMessage)
        onError(errorMessage)
    }

    /**
     * The standard result wrapper used by most journey calls; the step is logged before the caller
     * acts on it.
     */
    override fun defaultHandleResult(result: JourneyStepData, onResult: (JourneyStepData) -> Unit) {
        logJourneyResult(result)
        onResult(result)
    }

    /**
     * A non-null status marks the session as no longer a fresh start and replaces the whole stored
     * state with one holding only that status, dropping every other stored field. A null status
     * clears storage entirely.
     */
    override fun endJourney(loginErrorStatus: LoginErrorStatus?) {
        if (loginErrorStatus != null) {
            sessionRepository.session.isFreshAppStart = false
            // Keeps only the last six characters of the flow id, so a flow id ending in "4e7a91c3"
            // gives "7a91c3"; takeLast returns shorter ids whole. With no stored flow id, a fixed
            // decoded fallback is used.
            val flowStatus = FlowStatus(loginErrorStatus, oidcRepository.get().currentFlowId?.takeLast(SHORTENED_FLOW_ID_LENGTH) ?: StringDecoder.decode("0jYH"))
            oidcRepository.save(OidcData(loginErrorStatus = flowStatus))
        } else {
            oidcRepository.clear()
        }
    }

    /**
     * Each status is reported before being forwarded: canceled and completed go out as custom
     * actions, and failed as an error carrying the response text, with a null response sent as an
     * empty detail.
     */
    override fun registerIdentityVerificationStatus(onResult: (IdentityVerificationStatus) -> Unit) {
        oidcProvider.registerIdentityVerificationStatus { status, response ->
            when (status) {
                IdentityVerificationStatus.CANCELED -> analytics.startCustomAction(StringDecoder.decode("0j0D"), true)
                IdentityVerificationStatus.FAILED -> analytics.sendError(String.format(StringDecoder.decode("0j0q"), response), response.orEmpty())
                IdentityVerificationStatus.COMPLETED -> analytics.startCustomAction(StringDecoder.decode("0j0I"), true)
            }
            onResult(status)
        }
    }

    override fun continueAfterSuccessfulContactInfoUpdate(onResult: (JourneyStepData) -> Unit, onError: (String) -> Unit) {
        val action = StringDecoder.decode("0jY1")
        trackOption(action)
        val handlers = ResultHandlers(
            onResult = { defaultHandleResult(it, onResult) },
            onError = { defaultHandleError(it, onError) },
        )
        oidcProvider.continueAfterSuccessfulContactInfoUpdate(action, handlers)
    }
    


    /**
     * Must run before any journey starts, because it gives the client its id, environment and
     * captcha setting.
     */
    override suspend fun initialize(context: Context) {
        val environment = environmentRepository.getCurrentMosaicEnvironment()
        // The client id is chosen by comparing the stored environment host with each known host;
        // any unmatched host falls back to a default id.
        val clientId = when (environment) {
            AccountTypes.MosaicEnvironment.POC.host -> StringDecoder.decode("0jY2")
            AccountTypes.MosaicEnvironment.DEV.host -> StringDecoder.decode("0jYd")
            AccountTypes.MosaicEnvironment.TST.host -> StringDecoder.decode("0jYs")
            AccountTypes.MosaicEnvironment.PROD.host -> StringDecoder.decode("0jYt")
            else -> StringDecoder.decode("0joZ")
        }

        // The captcha setting is passed as a string: one value for the POC and DEV hosts and
        // another for every other host.
        val enableCaptcha = if (environment == AccountTypes.MosaicEnvironment.POC.host || environment == AccountTypes.MosaicEnvironment.DEV.host) {
            StringDecoder.decode("0joY")
        } else {
            StringDecoder.decode("0jo0")
        }

        Timber.d(
            StringDecoder.decode("0joo") + clientId + StringDecoder.decode("0jo6") + environment
            + StringDecoder.decode("0joF") + enableCaptcha
        )

        oidcProvider.initialize(clientId, environment, enableCaptcha, context)

        // Token retrieval is asynchronous and is requested after the client is initialized. A
        // received token is handed to the journey client, while a failure is only logged, with no
        // retry here.
        pushNotificationsProvider.getPushNotificationToken(
            handleFcmToken = { token ->
                Timber.d(StringDecoder.decode("0j0V") + token)
                setPushToken(token)
            },
            onFail = { error ->
                Timber.w(StringDecoder.decode("0j0u"), error)
            }
        )
    }

    companion object {
        /**
         * Used by endJourney to shorten the flow id stored in a failure status.
         */
        private const val SHORTENED_FLOW_ID_LENGTH = 6

        private val BASE_URL_POC_AND_DEV = StringDecoder.decode("0j0")
        private val BASE_URL_TST_STG_AND_PROD = StringDecoder.decode("0jY")
        private val CIBA_MOBILE_APPROVE_JOURNEY_ID = StringDecoder.decode("0j6")

        private val UPDATE_MOBILE_DEVICE_PUSH_CONFIG_JOURNEY_ID = StringDecoder.decode("0jU")

        private val CLIENT_ID_POC = StringDecoder.decode("0j5")
        private val CLIENT_ID_DEV = StringDecoder.decode("0jF")
        private val CLIENT_ID_TST = StringDecoder.decode("0jm")
        private val CLIENT_ID_STG = StringDecoder.decode("0jM")
        private val CLIENT_ID_PROD = StringDecoder.decode("0jN")

        private val LOG_IN_TO_YOUR_ACCOUNT_NOW_OPTION_ID = StringDecoder.decode("0jn")
        private val LOG_IN_WITH_THIRD_PARTY_OPTION_ID = StringDecoder.decode("0jp")
        private val TRY_PASSKEY_REGISTRATION_AGAIN_OPTION_ID = StringDecoder.decode("0jb")
        private val LOGIN_JOURNEY_ID = StringDecoder.decode("0jB")

        private val SETUP_NEW_PASSKEY_OPTION_ID = StringDecoder.decode("0jW")
        private val PASSKEY_CANCEL_OPTION_ID = StringDecoder.decode("0jP")

        private val SEND_AUTHENTICATION_SUCCESS_OPTION_ID = StringDecoder.decode("0jr")
        private val SMS_CHANNEL = StringDecoder.decode("0jx")
        private val VOICE_CHANNEL = StringDecoder.decode("0jX")
        private val FCM_PUSH_TYPE = StringDecoder.decode("0ju")
        private val USER_DOES_NOT_RECOGNIZE_PHONE_NUMBERS_OPTION_ID = StringDecoder.decode("0jL")
        private val USER_DOES_NOT_HAVE_A_US_PHONE_NUMBER_OPTION_ID = StringDecoder.decode("0jA")
        private val REQUEST_OTP_FOR_PHONE_FINDER_VOICE_OPTION_ID = StringDecoder.decode("0jk")
        private val REQUEST_NEW_IDV_START_TOKEN_OPTION_ID = StringDecoder.decode("0j8")

        private val CANCEL_OPTION_ID = StringDecoder.decode("0jo")
        private val FAILURE_OPTION_ID = StringDecoder.decode("0ji")
        private val CLIENT_INPUT_OPTION_ID = StringDecoder.decode("0jV")
        private val REQUEST_OTP_OPTION_ID = StringDecoder.decode("0jQ")
        private val RESEND_OPTION_ID = StringDecoder.decode("0j7")
        private val PASSKEY_FAILURE_OPTION_ID = StringDecoder.decode("0jy")
        private val SUBMIT_PASSWORD_OPTION_ID = StringDecoder.decode("0jO")

        /**
         * Substrings that mark a passkey error as a user cancel in
         * mapOidcErrorResponseToCustomType; a match on any one of them is enough.
         */
        private val PASSKEY_SELECTOR_CANCELLED = listOf(
            StringDecoder.decode("0j1"),
            StringDecoder.decode("0j9"),
            StringDecoder.decode("0jf"),
            StringDecoder.decode("0jE"),
            StringDecoder.decode("0jw"),
            StringDecoder.decode("0jq"),
            StringDecoder.decode("0j3"),
            StringDecoder.decode("0jD"),
            StringDecoder.decode("0jI"),
            StringDecoder.decode("0jc")
        )
    }
}
