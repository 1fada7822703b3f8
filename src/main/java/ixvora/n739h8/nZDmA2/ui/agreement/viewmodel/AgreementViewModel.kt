/*
 * Drives an agreement screen in an MVI style. When the ViewModel is created, it reads the selected
 * signed document from the profile repository and either loads that document's text or marks it as
 * missing. The loaded type and version stay in view state and are read back when the user accepts
 * or declines, so those actions rely on the load having filled them in. Accept and decline each
 * send an action value to the agreement repository and emit NavigateHome on success. Back and
 * error events map straight to effects or state flags.
 */
package ixvora.n739h8.nZDmA2.ui.agreement.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.account.repository.AgreementRepository
import app.account.repository.MemberProfileRepository
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementAction
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementEffect
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementEvent
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementState

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.hsa.result.model.SignedDocument
import com.app.mobile.shared.result.providers.AnalyticsTracker

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

class AgreementViewModel(
	private val agreementsRepository: AgreementRepository,
	profileRepository: MemberProfileRepository,
	analytics: AnalyticsTracker,
	savedStateHandle: SavedStateHandle,
) : MviViewModel<AgreementEvent, AgreementState, AgreementEffect>(
	analytics, savedStateHandle
) {
	init {
		// Runs once when the ViewModel is built; a null selection makes no repository call and
		// only sets isAgreementMissing.
		val selectedAgreement = profileRepository.get().selectedAgreementInfo
		if (selectedAgreement != null){
			getAgreement(selectedAgreement)
		} else {
			// show error
			setState { copy(isAgreementMissing = true) }
		}
	}

	/**
	 * Gets the Agreement based on type
	 */
	private fun getAgreement(
		agreement: SignedDocument
	) {
		viewModelScope.launch {
			// The document's metadata is copied into state before the request, so the title,
			// signed date and reviewable flag are available while isLoading is true.
			// isHealthEquity is true only when the type string equals the
			// HEALTH_EQUITY_INVESTMENT_AGREEMENT value.
			setState {
				this.copy(
					isLoading = true,
					agreementType = agreement.type,
					selectedTitle = agreement.title,
					selectedTitle2Name = agreement.backUpTitleId,
					selectedDateSigned = agreement.dateSigned,
					isSelectedReviewable = agreement.isReviewable,
					isHealthEquity = agreement.type == AccountTypes.AgreementType.HEALTH_EQUITY_INVESTMENT_AGREEMENT.value
				)
			}

			when(val response = agreementsRepository.getAgreementDetail(agreement.type)) {
				is ApiResult.ApiSuccess -> {
					setState {
						val documentResponse = response.data
						// A null text or version in the response falls back to a decoded constant,
						// so neither field is set to null here.
						this.copy(
							isLoading = false,
							agreementText = documentResponse.agreementText
								?: StringDecoder.decode("Y5eJ"),
							agreementVersion = documentResponse.version
								?: StringDecoder.decode("Y5eJ")
						)
					}

				}
				is ApiResult.ApiFailure -> {
					// On failure the spinner is cleared and the agreement counts as missing, so the
					// screen shows the unavailable state rather than the initial text and version.
					val error = response.error
					setState { this.copy(isLoading = false, isAgreementMissing = true) }
				}
			}
		}
	}

	private fun acceptAgreement() {
		// isLoading is set synchronously before the coroutine starts, so the loading state appears
		// right after the click.
		setState { copy(isLoading = true) }
		viewModelScope.launch {
			// Type and version are read from the current state when the coroutine runs; if the
			// load has not completed or has failed, they still hold the values from
			// setInitialState.
			val agreementType = viewState.value.agreementType
			val agreementVersion = viewState.value.agreementVersion
			val newState = AgreementAction.ACCEPTED.value

			when(val response = agreementsRepository.setAgreementAction(agreementType, agreementVersion, newState)) {
				is ApiResult.ApiSuccess -> {
					val agreementBooleanResponse = response.data
					// Success is reported as a one-off effect rather than a state change.
					setEffect {
						AgreementEffect.MainEffectTarget.NavigateHome
					}
				}
				is ApiResult.ApiFailure -> {
					val error = response.error
					// Clearing isLoading while keeping the loaded text and version lets the user
					// press accept or decline again.
					setState { this.copy(isLoading = false, hasActionError = true) }
				}
			}
		}
	}

	private fun declineAgreement() {
		// Follows the same flow as acceptAgreement but sends DECLINED.value; both outcomes are
		// handled identically.
		setState { copy(isLoading = true) }
		viewModelScope.launch {
			val agreementType = viewState.value.agreementType
			val agreementVersion = viewState.value.agreementVersion
			val newState = AgreementAction.DECLINED.value

			when(val response = agreementsRepository.setAgreementAction(agreementType, agreementVersion, newState)) {
				is ApiResult.ApiSuccess -> {
					val agreementBooleanResponse = response.data
					setEffect {
						AgreementEffect.MainEffectTarget.NavigateHome
					}
				}
				is ApiResult.ApiFailure -> {
					val error = response.error
					setState { copy(isLoading = false, hasActionError = true) }
				}
			}
		}
	}

	override fun handleEvents(event: AgreementEvent) {
		when(event){
			AgreementEvent.AcceptClicked -> { acceptAgreement() }
			AgreementEvent.DeclineClicked -> { declineAgreement() }
			AgreementEvent.BackClicked -> setEffect {
				AgreementEffect.MainEffectTarget.BackPressed
			}
			// hasError is toggled only by these events and is separate from hasActionError and
			// isAgreementMissing, which the network calls set.
			AgreementEvent.ShowError -> setState { copy(hasError = true) }
			AgreementEvent.DismissError -> setState { copy(hasError = false) }

		}
	}

	/**
	 * Starting values before any load: not loading, no error flags, decoded placeholder strings
	 * for type, title, text and version, and null for the backup title id and the signed date.
	 */
	override fun setInitialState() = AgreementState(
		isLoading = false,
		isAgreementMissing = false,
		hasActionError = false,
		agreementType = StringDecoder.decode("Y5e0M"),
		selectedTitle = StringDecoder.decode("Y5e0m"),
		selectedTitle2Name = null,
		agreementText = StringDecoder.decode("Y5e0V"),
		agreementVersion = StringDecoder.decode("Y5e0i"),
		selectedDateSigned = null,
		isSelectedReviewable = false,
		isHealthEquity = false,
		hasError = false
	)
}
