/*
 * Drives the investment agreement screen: on creation it fetches the member agreement through
 * EnrollmentUseCase and stores its text, type and version in state. Screen events either update
 * state through setState with copy or emit one-shot navigation through setEffect. Saving sends the
 * stored type and version with a decoded state string and dismisses the screen, and the agreement
 * link is a URL derived from the loaded text.
 */
package ui.agreement

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes
import app.finance.data.network.api.model.AgreementInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.example.app.domain.enrollment.EnrollmentUseCase
import app.ui.contract.BaseViewModel
import ui.agreement.AgreementUi.AgreementEffect
import ui.agreement.AgreementUi.AgreementEvent
import ui.agreement.AgreementUi.AgreementState
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class InvestmentAgreementViewModel(
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
    private val enrollmentUseCase: EnrollmentUseCase
) : BaseViewModel<AgreementEvent, AgreementState, AgreementEffect>(analytics, savedStateHandle) {

    /**
     * Everything starts cleared; loadMemberAgreement fills in text, type and version later.
     */
    override fun setInitialState(): AgreementState = AgreementState(
        isLoading = false,
        showCancelSetupDialog = false,
        hasUserAgreed = false,
        agreementText = null,
        agreementType = null,
        version = null
    )

    init {
        loadMemberAgreement()
    }

    // Takes the first match in the agreement text and rewrites it into the link to open
    private fun formatAgreementText(): String {
        // Before the agreement has loaded the text is null, so a decoded default is searched
        // instead.
        val agreementText = viewState.value.agreementText ?: StringDecoder.decode("YNIa")

        val regex = StringDecoder.decode("YNI4").toRegex()

        val match = regex.find(agreementText)

        // Only the first regex match is used, and only the first occurrence of the search string
        // inside it is replaced; with no match the decoded fallback is returned.
        val formatted = match?.value?.replaceFirst(StringDecoder.decode("YNIJ"), StringDecoder.decode("YNIK"))

        return formatted ?: StringDecoder.decode("YNIe")
    }

    private fun loadMemberAgreement() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            // Any result other than Success or ErrorResult is ignored, which leaves isLoading
            // true.
            when (val result = enrollmentUseCase.getMemberAgreement(AccountTypes.AgreementType.MEMBER_AGREEMENT.value)) {
                is ConfirmResult.Success -> {
                    val response = result.data
                    setState {
                        // A missing type or version gets the same decoded fallback, while a null
                        // agreement text stays null.
                        val fallback = StringDecoder.decode("YNI0o")
                        copy(
                            isLoading = false,
                            agreementText = response.agreementText,
                            agreementType = response.agreementType ?: fallback,
                            version = response.version ?: fallback
                        )
                    }
                }

                is ConfirmResult.ErrorResult -> {
                    result.error

                    // On error only the loading flag is cleared; text, type and version keep their
                    // previous values.
                    setState { copy(isLoading = false) }
                }

                else -> {}
            }
        }
    }

    private fun submitAgreement() {
        viewModelScope.launch {
            // Type and version are read from state when the coroutine runs, so they can still be
            // null before loading finishes.
            val agreementInfo = AgreementInfo(
                agreementType = viewState.value.agreementType,
                version = viewState.value.version,
                state = StringDecoder.decode("YNI0V")
            )

            enrollmentUseCase.saveInvestmentAgreement(agreementInfo)

        }

        // Dismiss is emitted as soon as the save is launched, without waiting for it to finish.
        setEffect { AgreementEffect.NavigationEffect.Dismiss }
    }

    override fun handleEvents(event: AgreementEvent) {
        when (event) {

            // Dismissing opens the cancel prompt; cancel confirm or dismiss close it again.
            AgreementEvent.Dismissed -> setState { copy(showCancelSetupDialog = true) }
            is AgreementEvent.AgreementToggled -> setState { copy(hasUserAgreed = !hasUserAgreed) }
            AgreementEvent.SaveClicked -> submitAgreement()

            AgreementEvent.CustodialAgreementClicked -> {
                setEffect { AgreementEffect.NavigationEffect.OpenUrl(formatAgreementText()) }
            }

            AgreementEvent.CancelSetupDismissed -> setState { copy(showCancelSetupDialog = false) }
            // Confirming the cancel prompt both clears the flag and closes the flow.
            AgreementEvent.CancelSetupConfirmed -> {
                setState { copy(showCancelSetupDialog = false) }
                setEffect { AgreementEffect.NavigationEffect.Close }
            }

        }
    }
}
