/*
 * Declares the contract for a controller that walks a user through server-driven authentication
 * steps: username and password, passkey sign-in and registration, one-time codes, contact-info
 * updates, identity verification and mobile approval. Most step methods return nothing. They
 * report back through an onResult callback carrying the next JourneyStepData, or an onError
 * callback carrying a message string, so callers chain steps by making the next call from inside
 * onResult. State gathered along the way, such as the selected contact info, tokens and the lock
 * flag, is exposed as read-only properties paired with explicit setters, and endJourney closes the
 * flow.
 */
package app.auth.journey

import android.content.Context
import com.app.auth.login.result.model.state.CibaData
import com.app.auth.login.result.model.state.FailedPasskeyOption
import com.app.auth.login.result.model.state.FlowStatus
import com.app.auth.login.result.model.state.IdentityVerificationStatus
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.OidcErrorType
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.auth.login.result.model.state.VerificationState
import com.app.auth.login.result.model.state.ContactInfo
import com.app.auth.login.result.model.state.PhoneNumbers
import app.client.data.remote.api.session.model.response.JourneyStepData
import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.RegistrationResult
import kotlinx.coroutines.CoroutineScope

interface JourneyController {
    /**
     * A plain, non-suspending query, so callers can check it before deciding whether to offer
     * authenticatePasskey or registerPasskey.
     */
    fun isWebAuthnSupported(): Boolean
    /**
     * Read-only here, and setSelectedContactInfo only accepts a non-null value, so this interface
     * gives no way to reset it to null.
     */
    val selectedContactInfo: OtpContactInfo?
    fun setSelectedContactInfo(selectedContactInfo: OtpContactInfo)
    val contactInfo: PhoneNumbers?
    val identityVerificationToken: String?
    fun setIdentityVerificationToken(startToken: String)
    /**
     * Returns a nullable Boolean, so callers must treat null separately from false rather than
     * using the value directly in a condition.
     */
    fun getIsAccountLocked(): Boolean?
    fun setIsAccountLocked(isLocked: Boolean)
    /**
     * Unlike most setters in this interface, setSuccessValidationTarget accepts null, which lets
     * callers clear the target.
     */
    val successValidationTarget: String?
    fun setSuccessValidationTarget(successValidationTarget: String?)
    val wasInternationalPhoneNumberSelected: Boolean
    fun setWasInternationalPhoneNumberSelected(hasUsPhoneNumber: Boolean)
    val confirmContactInfoDetails: ContactInfo?
    fun setConfirmContactInfoDetails(details: ContactInfo)
    val loginErrorStatus: FlowStatus?
    val failedPasskeyRegistrationInfo: VerificationState
    val showSuccessfulPasskeyRegistration: Boolean

    /**
     * The only member that takes an Android Context, and it suspends, so it must be called from a
     * coroutine.
     */
    suspend fun initialize(context: Context)

    /**
     * Opens a journey for the given username; the first step arrives through onResult rather than
     * as a return value.
     */
    fun startJourney(
        username: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun authenticatePasskey(
        username: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )

    /**
     * Takes no error callback, so this call can only deliver status values and cannot report a
     * failure.
     */
    fun registerIdentityVerificationStatus(onResult: (IdentityVerificationStatus) -> Unit)

    fun setupNewPasskey(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    /**
     * displayName defaults to null, so callers may leave it out and pass the callbacks by name.
     */
    fun registerPasskey(
        username: String,
        displayName: String? = null,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )

    suspend fun setLastPushNotificationDeviceToken(devicePushToken: String)

    /**
     * Both suspends and takes a CoroutineScope, so the implementation can launch follow-up work in
     * that scope that outlives the call.
     */
    suspend fun startUpdateMobileDevicePushConfigJourney(devicePushToken: String, scope: CoroutineScope)
    /**
     * Accepts a null id, so callers can pass an absent request id without checking it first; the
     * answer is returned directly, not through a callback.
     */
    fun hasMobileApproveAuthReqIdBeenUsed(authReqId: String?): Boolean

    fun requestNewIDVStartToken(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    /**
     * This method and the next three hand the outcome of a platform passkey operation back to the
     * journey: success passes the library's RegistrationResult or AuthenticationResult, and
     * failure passes only a message.
     */
    fun sendRegisterPasskeySuccess(
        registrationResult: RegistrationResult,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun sendRegisterPasskeyError(
        errorMessage: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun sendAuthenticatePasskeySuccess(
        authenticationResult: AuthenticationResult,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun sendAuthenticatePasskeyError(
        errorMessage: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun startMobileApproveJourney(
        authReqIdData: CibaData,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )
    /**
     * Has no callbacks; the caller supplies the outcome through isSuccess, together with the token
     * and the scope to work in.
     */
    fun handleUpdateMobileJourneyCompleted(isSuccess: Boolean, fcmToken: String, scope: CoroutineScope)

    fun continueMobileApprove(
        isApproved: Boolean,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    /**
     * Takes a raw step response, so the conversion into the VerificationState exposed by
     * failedPasskeyRegistrationInfo happens inside the implementation.
     */
    fun setFailedPasskeyRegistrationInfo(response: JourneyStepData)
    fun setContactInfo(info: PhoneNumbers)

    // Starts identity verification with the given start token
    fun startIdentityVerification(startToken: String, onError: (String) -> Unit)

    /**
     * Shared handlers that step implementations can route through, so results and errors are
     * handled the same way across steps.
     */
    fun defaultHandleError(errorMessage: String, onError: (String) -> Unit)
    fun defaultHandleResult(
        result: JourneyStepData,
        onResult: (JourneyStepData) -> Unit
    )

    /**
     * Picks the phone by position rather than by value, so the index must match the list the
     * implementation holds.
     */
    fun requestOtp(
        phoneNumberIndex: Int,
        isSms: Boolean,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun resendOtp(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun submitVerificationCode(
        code: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun sendDrsToken(
        token: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun submitUsername(
        username: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun submitPassword(
        password: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun requestOtpForUpdatingEmail(
        email: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )

    fun requestOtpForUpdatingPhone(
        phone: String,
        isSms: Boolean,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )

    /**
     * Takes the same email, phone and updatedHasUsPhoneNumber set as updateEmailAndPhone.
     */
    fun requestOtpForPhoneAndEmail(
        email: String,
        phoneNumber: String,
        updatedHasUsPhoneNumber: Boolean,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )

    fun requestOtpForPhoneFinder(
        phoneNumber: String,
        isSms: Boolean,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )

    fun userDoesNotHaveAUsPhoneNumber(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun userDoesNotRecognizePhoneNumbers(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun performAction(
        actionType: String,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun updateEmailAndPhone(
        email: String,
        phoneNumber: String,
        updatedHasUsPhoneNumber: Boolean,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit,
    )

    fun continueAfterSuccessfulContactInfoUpdate(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun failedPasskeyRegistrationContinue(
        option: FailedPasskeyOption,
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    /**
     * Synchronous, with no callbacks: it turns a raw error message into an OidcErrorType on the
     * spot.
     */
    fun mapOidcErrorResponseToCustomType(errorMessage: String): OidcErrorType

    fun cancelSetUpNewPasskey(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun continuePasskeyEducation(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun continueJourney(
        onResult: (JourneyStepData) -> Unit,
        onError: (String) -> Unit
    )

    fun clearOidcData()
    fun setPushToken(token: String)
    /**
     * loginErrorStatus defaults to null, so a journey can be ended without recording any error
     * status.
     */
    fun endJourney(loginErrorStatus: LoginErrorStatus? = null)
}
