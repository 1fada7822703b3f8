/*
 * Drives an OIDC journey through JourneyController using the MVI pattern. UI events reach
 * handleEvents, which starts controller calls; their callbacks post JourneyResponseReceived or
 * ErrorReceived back as events, so every result passes through handleEvents again.
 * handleJourneyResponse routes each step by its id: a passcode step opens validation, while
 * information and debug-break steps show a dialog or continue. Any other step, and any error, ends
 * the journey with OIDC_GENERIC_ERROR and navigates back. Screen data changes through setState
 * copies, and navigation and messages are sent once through setEffect.
 */
package app.ui.contactinfo.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.client.data.remote.api.session.model.response.JourneyStepData
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import com.obridex.idosdk.TSIdoJourneyActionType
import runtime.strings.StringDecoder
import timber.log.Timber

class OidcJourneyViewModel(
	analytics: AnalyticsTracker,
	savedStateHandle: SavedStateHandle,
	private val oidcUseCase: JourneyController,
	private val loginUseCase: LoginUseCase
) : MviViewModel<JourneyContract.JourneyEvent, JourneyContract.JourneyState, JourneyContract.JourneyEffect>(analytics, savedStateHandle) {

	init {
		// Prefill the phone number from the selected contact info
		val selectedContactInfo = oidcUseCase.selectedContactInfo
		// The selected contact's name becomes phoneNumber; when there is no selection, a
		// StringDecoder fallback is used instead.
		setState { copy(phoneNumber = selectedContactInfo?.name ?: StringDecoder.decode("Y5By")) }
	}

	private fun continueJourney() {
		// Resetting oidcDialog closes any open info dialog before the next step is requested, and
		// isLoading stays true until a later step clears it.
		setState { copy(oidcDialog = OidcDialogConfig(), isLoading = true) }
		oidcUseCase.continueJourney(
			{ journeyStepData -> setEvent(JourneyContract.JourneyEvent.JourneyResponseReceived(journeyStepData)) },
			{ error -> setEvent(JourneyContract.JourneyEvent.ErrorReceived(error)) }
		)
	}

	private fun completeValidation(passkeyContextType: String) {
		// The context type is stored on the controller before NavigateToValidation is emitted.
		oidcUseCase.setSuccessValidationTarget(passkeyContextType)
		setState { copy(isLoading = false) }
		setEffect { JourneyContract.JourneyEffect.EffectFactory.NavigateToValidation }
	}

	private fun showGenericError() {
		endJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
	}

	/**
	 * The default null status is used by ReturnToLogin, which ends the journey without an error
	 * status.
	 */
	private fun endJourney(loginErrorStatus: LoginErrorStatus? = null) {
		oidcUseCase.endJourney(loginErrorStatus)
		setEffect { JourneyContract.JourneyEffect.EffectFactory.NavigateBack }
	}

	override fun handleEvents(event: JourneyContract.JourneyEvent) {
		when (event) {
			JourneyContract.JourneyEvent.ShowProgress -> {
				setState { copy(showProgress = true) }
			}

			JourneyContract.JourneyEvent.HideProgress -> {
				setState { copy(showProgress = false) }
			}

			// The SMS event passes code 2 and the email event passes code 3; requestPhoneOtp turns
			// these codes into the isSms flag.
			JourneyContract.JourneyEvent.RequestSmsOtp -> requestPhoneOtp(OTP_TYPE_SMS)
			JourneyContract.JourneyEvent.RequestEmailOtp -> requestPhoneOtp(OTP_TYPE_EMAIL)
			is JourneyContract.JourneyEvent.JourneyResponseReceived -> handleJourneyResponse(event.response)
			is JourneyContract.JourneyEvent.ErrorReceived -> showGenericError()
			JourneyContract.JourneyEvent.ContinueJourney -> continueJourney()
			JourneyContract.JourneyEvent.ReturnToLogin -> endJourney()
			JourneyContract.JourneyEvent.OnCancel -> setEffect {
				JourneyContract.JourneyEffect.EffectFactory.ShowMessageEffect(message = StringDecoder.decode("Y5BQ"))
			}

			JourneyContract.JourneyEvent.OnDone -> setEffect {
				JourneyContract.JourneyEffect.EffectFactory.ShowMessageEffect(message = StringDecoder.decode("Y5B7"))
			}
		}
	}

	@Suppress("CyclomaticComplexMethod")
	private fun handleJourneyResponse(response: JourneyStepData) {
		Timber.d(StringDecoder.decode("Y5Bb") + response)

		when (response.journeyStepId) {
			JourneyStepType.COLLECT_PASSCODE.type -> {
				// If appData, its context or its type is null, a decoded fallback string is passed
				// as the context type instead.
				completeValidation(response.appData?.context?.type ?: StringDecoder.decode("Y5BU"))
			}
			// Information steps are shown in a dialog when the debug menu is allowed.
			TSIdoJourneyActionType.Information.type, TSIdoJourneyActionType.DebugBreak.type -> {
				handleInformation(response)
			}

			else -> {
				// Report the unhandled step and end the journey.
				reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
				// The unhandled step is reported first, then the journey ends with the generic
				// OIDC error and navigates back.
				showGenericError()
			}
		}
	}

	private fun requestPhoneOtp(otpMechanism: Int) {
		setState { copy(isLoading = true) }

		// For example, RequestEmailOtp passes 3, so sendSms is false, while RequestSmsOtp passes
		// 2, so sendSms is true.
		val sendSms = otpMechanism == OTP_TYPE_SMS

		// The phone number is read from the current state when the call is made; in this class it
		// is only set by init.
		oidcUseCase.requestOtpForUpdatingPhone(
			phone = viewState.value.phoneNumber,
			isSms = sendSms,
			onResult = { journeyData ->
				setState { copy(otpMechanism = otpMechanism) }
				setEvent(JourneyContract.JourneyEvent.JourneyResponseReceived(journeyData))
			},
			onError = { error -> setEvent(JourneyContract.JourneyEvent.ErrorReceived(error)) }
		)
	}

	private fun handleInformation(journeyData: JourneyStepData) {
		// Show the information data provided by OIDC.

		when (loginUseCase.isDebugMenuAllowed) {
			true -> {
				setState {
					copy(
						isLoading = false,
						oidcDialog = OidcDialogConfig(
							showOidcInfoDialog = true,
							oidcDialogTitle = journeyData.title ?: StringDecoder.decode("Y5BL"),
							oidcDialogBody = journeyData.text ?: StringDecoder.decode("Y5BX"),
							oidcDialogButtonText = journeyData.buttonText ?: StringDecoder.decode("Y5B1")
						)
					)
				}
			}

			false -> {
				continueJourney()
			}
		}
	}

	private companion object {
		/**
		 * These codes pick the OTP channel; only OTP_TYPE_SMS sets isSms to true.
		 */
		private const val OTP_TYPE_EMAIL = 3
		private const val OTP_TYPE_SMS = 2
	}

	override fun setInitialState(): JourneyContract.JourneyState {
		// An otpMechanism of 0 matches neither OTP code until an OTP request succeeds.
		return JourneyContract.JourneyState(
			showProgress = false,
			phoneNumber = StringDecoder.decode("Y5B3"),
			otpMechanism = 0,
			oidcDialog = OidcDialogConfig(),
			isLoading = false
		)
	}
}
