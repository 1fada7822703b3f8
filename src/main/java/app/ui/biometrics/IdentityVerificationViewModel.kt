package app.ui.biometrics

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.auth.journey.JourneyController
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.ui.contract.MviViewModel
import app.ui.biometrics.IdvContract.IdvEvent
import app.ui.biometrics.IdvContract.IdvResult
import app.ui.biometrics.IdvContract.IdvScreenState

import com.obridex.idosdk.TSIdoJourneyActionType

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.ContactInfo
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.IdentityVerificationStatus
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.client.data.remote.api.session.model.response.JourneyStepData

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

import timber.log.Timber

class IdentityVerificationViewModel(
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<IdvResult, IdvScreenState, IdvEvent>(analytics, savedStateHandle) {

    companion object {
        private val BIOMETRICS_DATA_POLICY_URL = StringDecoder.decode("Y5u3")
        private val PRIVACY_EMAIL_ADDRESS = StringDecoder.decode("Y5uD")
    }

    init {
        // The status callback is registered once per view model; FAILED and CANCELED both lead to
        // a restart rather than an exit.
        oidcUseCase.registerIdentityVerificationStatus { status ->
            when(status) {
                IdentityVerificationStatus.COMPLETED -> mosaicUIVerificationCompleted()
                IdentityVerificationStatus.CANCELED -> mosaicUIVerificationCanceled()
                IdentityVerificationStatus.FAILED -> mosaicUIVerificationFailed()
            }
        }
    }

    /**
     * A missing jsonData or errorCode matches neither selfie code and falls through to the generic
     * error.
     */
    private fun handleRejection(response: JourneyStepData) {
        val code = response.jsonData?.errorCode
        when (code) {
            ErrorCode.SELFIE_IDV_FAILED.code -> {
                // A failed selfie ends the journey with the fully locked status, while a selfie
                // that passed but failed the follow-up check ends it with the temporarily locked
                // status.
                endWithError(LoginErrorStatus.OIDC_FULLY_LOCKED)
            }

            ErrorCode.SELFIE_IDV_SUCCEEDED_BUT_CHECK_FAILED.code -> {
                endWithError(LoginErrorStatus.OIDC_TEMPORARILY_LOCKED)
            }

            else -> {
                handleGenericError()
            }
        }
    }

    /**
     * The restart only flags the state; no token is requested until a Pending event arrives.
     */
    private fun restartIdentityVerification() {
        setState { copy(isRestartingIdv = true) }
        resetForNewToken()
    }

    private fun showInfoDialog(response: JourneyStepData) {
        // Only when the debug menu is allowed is the information step shown as a dialog; otherwise
        // it is passed over and the journey continues at once.
        val isDev = loginUseCase.isDebugMenuAllowed
        if (isDev) {
            setState {
                copy(
                    isLoading = false,
                    dialogConfig = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = response.title ?: StringDecoder.decode("Y5u06"),
                        oidcDialogBody = response.text ?: StringDecoder.decode("Y5u0F"),
                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y5u05")
                    )
                )
            }
        } else {
            proceedJourney()
        }
    }

    fun mosaicUIVerificationCompleted() {
        // The selfie result is reported only once
        if (!viewState.value.isSelfieIdvResultSent) {
            setState {
                copy(isSelfieIdvResultSent = true)
            }

            // Continuation results come back as events, so they are handled through handleEvents
            // like any other journey step.
            oidcUseCase.continueAfterSuccessfulContactInfoUpdate(
                onResult = { setEvent(IdvResult.Success(it)) },
                onError = { setEvent(IdvResult.Failure(it)) }
            )
        }
    }

    fun mosaicUIVerificationFailed() {
        restartIdentityVerification()
    }

    fun mosaicUIVerificationCanceled() {
        restartIdentityVerification()
    }

    private fun requestNewIdvToken() {
        setState { copy(shouldRequestNewIDVToken = false) }
        // The flag is cleared before it is read, so this check always sees false and the block
        // below never runs; a new token is only fetched when the flag is set.
        if (viewState.value.shouldRequestNewIDVToken) {
            setState { copy(isLoading = true) }
            oidcUseCase.requestNewIDVStartToken({ setEvent(IdvResult.Success(it)) }, {
                setEvent(IdvResult.Failure(it))
            })
        }
    }

    private fun finalizeLogin(response: JourneyStepData) {
        viewModelScope.launch {
            // The second argument is passed as false on every call made from this screen.
            when (val result = loginUseCase.finalizeLoginWithOidcResponse(response, false)) {
                is ApiResult.ApiSuccess -> {
                    val idvResultStatus = result.data
                    // Close is emitted before loading is cleared; on failure the journey is ended
                    // with the generic error and the screen exits instead.
                    setEffect { IdvEvent.Navigation.Close }
                    setState { copy(isLoading = false) }
                }

                is ApiResult.ApiFailure -> {
                    result.error
                    handleGenericError()
                }
            }
        }
    }

    private fun beginIdentityVerification() {
        setState { copy(isLoading = true) }
        val identityVerificationToken = oidcUseCase.identityVerificationToken
        // When no token has been stored yet, a decoded fallback string is passed in its place;
        // only failures are reported back, as Failure events.
        oidcUseCase.startIdentityVerification(identityVerificationToken ?: StringDecoder.decode("Y5u0M")) {
            setEvent(IdvResult.Failure(it))
        }
    }

    private fun resetForNewToken() {
        // This sets the flag that requestNewIdvToken checks, and it also stops the loading
        // indicator.
        setState { copy(isLoading = false, shouldRequestNewIDVToken = true) }
    }

    /**
     * A null status, as sent on cancel, ends the journey without an error status.
     */
    private fun endWithError(errorStatus: LoginErrorStatus? = null) {
        // Marking the result as sent here keeps a late COMPLETED callback from continuing a
        // journey that has already been ended.
        setState { copy(isSelfieIdvResultSent = true) }
        oidcUseCase.endJourney(errorStatus)
        setEffect { IdvEvent.Navigation.Exit }
    }

    private fun handleGenericError() {
        endWithError(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }

    private fun proceedJourney() {
        // Resetting dialogConfig to its default hides any open information dialog before the
        // journey continues.
        setState { copy(isLoading = true, dialogConfig = OidcDialogConfig()) }
        oidcUseCase.continueJourney(onResult = { setEvent(IdvResult.Success(it)) }) {
            setEvent(IdvResult.Failure(it))
        }
    }

    private fun handleJourneyStep(response: JourneyStepData) {
        Timber.d(StringDecoder.decode("Y5u2") + response)

        // Step ids are compared as plain strings from two sources, the SDK action types and the
        // app step types, so a duplicated id would be matched by the first branch.
        when (response.journeyStepId) {
            TSIdoJourneyActionType.Rejection.type -> handleRejection(response)
            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                // The start token is stored for beginIdentityVerification, which reads it back
                // later.
                oidcUseCase.setIdentityVerificationToken(response.jsonData?.startToken ?: StringDecoder.decode("Y5ud"))
                setState { copy(isLoading = false) }
            }

            JourneyStepType.CONFIRM_CONTACT_INFORMATION.type -> {
                // The contact details are stored on the controller so the next screen can read
                // them before the Retry navigation.
                oidcUseCase.setConfirmContactInfoDetails(ContactInfo(
                    phoneNumber = response.jsonData?.phoneNumber ?: StringDecoder.decode("Y5ud"),
                    email = response.jsonData?.email ?: StringDecoder.decode("Y5ud")
                ))
                setEffect { IdvEvent.Navigation.Retry }
                setState { copy(isLoading = false) }

            }

            JourneyStepType.UPDATE_EMAIL.type -> {
                setEffect { IdvEvent.Navigation.Skip }
                setState { copy(isLoading = false) }
            }

            JourneyStepType.UPDATE_PHONE.type -> {
                setEffect { IdvEvent.Navigation.Cancel }
                setState { copy(isLoading = false) }
            }

            JourneyStepType.UPDATE_PHONE_AND_EMAIL.type -> {
                setEffect { IdvEvent.Navigation.Submit }
                setState { copy(isLoading = false) }
            }

            TSIdoJourneyActionType.Information.type, TSIdoJourneyActionType.DebugBreak.type -> {
                showInfoDialog(response)
            }

            TSIdoJourneyActionType.Success.type -> finalizeLogin(response)
            else -> {
                // An unknown step is reported and then treated like a generic error, which ends
                // the journey.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                handleGenericError()
            }
        }
    }

    override fun setInitialState(): IdvScreenState {
        return IdvScreenState(
            null,
            dialogConfig = OidcDialogConfig(),
            isLoading = false,
            shouldRequestNewIDVToken = false,
            isRestartingIdv = false,
            rationaleContent = StringDecoder.decode("Y5u0u"),
            rationaleCta = StringDecoder.decode("Y5u0B"),
            isSelfieIdvResultSent = false,
            biometricsDataPolicyUrl = BIOMETRICS_DATA_POLICY_URL,
            privacyEmail = PRIVACY_EMAIL_ADDRESS
        )
    }

    override fun handleEvents(event: IdvResult) {
        when (event) {
            // A cancel ends the journey with no error status, while a Failure ends it with the
            // generic error.
            IdvResult.Cancelled -> endWithError()
            is IdvResult.Failure -> handleGenericError()
            IdvResult.Idle -> resetForNewToken()
            IdvResult.Pending -> requestNewIdvToken()
            is IdvResult.Success -> handleJourneyStep(event.response)
            IdvResult.TimedOut -> proceedJourney()
            // The mapping from event to action is not one-to-one: Skipped starts verification and
            // TimedOut continues the journey.
            IdvResult.Skipped -> beginIdentityVerification()
            IdvResult.Verified -> {
                setEffect {
                    IdvEvent.Navigation.OpenLink(StringDecoder.decode("Y5ul"))
                }
            }

            IdvResult.Declined -> {
                setEffect {
                    IdvEvent.Navigation.OpenLink(StringDecoder.decode("Y5uH"))
                }
            }
        }
    }

}
