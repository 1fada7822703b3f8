/*
 * Drives a beneficiary screen as an MVI loop, where handleEvents turns each user event into a
 * state copy or a one-shot navigation effect. The state holds the selectable list, the chosen
 * entry, and the dropdown, loading and error flags. Next calls submit, which sends the designation
 * with the chosen entry's code and, on success, picks the exit route from the member profile.
 * Download sets loading and starts a form download, and a later DocumentSelected event clears
 * loading and either opens the returned URI or sets the error flag.
 */
package app.ui.beneficiary3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.beneficiary.BeneficiaryFormInteractor
import documents.interactor.DocumentsRepository
import app.main.AccountTypes
import app.main.AccountTypes.DesignationType
import app.format.UsStateLookup as UsaStateFormatter
import app.account.repository.MemberProfileRepository
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.BeneficiaryEvent
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.BeneficiaryState
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.ContextNavEffect
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.ContextNavEffect.ContextNavAction
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class ContextViewModel(
    private val beneficiariesUseCase: BeneficiaryFormInteractor,
    private val profileRepository: MemberProfileRepository,
    private val documentsUseCase: DocumentsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<
        BeneficiaryEvent,
        BeneficiaryState,
        ContextNavEffect
        >(analytics, savedStateHandle) {

    // Reads the profile on every call, and a null flag counts as false, so only an explicit true
    // routes away and anything else routes home.
    private fun navigationEffect() = if (profileRepository.get().shouldNewBeneficiaryBeATrust == true) {
        ContextNavAction.ContextNavigateAway
    } else {
        ContextNavAction.ContextNavigateHome
    }

    private fun submit() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {

            // Converts the selected display value into its state code before the request is made.
            val usaState = UsaStateFormatter.getUsaStateCode(viewState.value.selectedUsaState)
            // Set the beneficiary designation to "Married Other Than Spouse".
            when (beneficiariesUseCase.setBeneficiaryDesignationType(DesignationType.MARRIEDOTHERTHANSPOUSE, usaState)) {
                // Successfully set the beneficiary designation.
                is ApiSuccess -> {
                    // Loading is cleared before the effect is emitted, so the screen is idle when
                    // navigation happens, and the error flag is left as it was.
                    setState { copy(isLoading = false) }
                    val effect = navigationEffect()
                    setEffect { effect }
                }
                // Failed to set the beneficiary designation.
                is ApiFailure -> {
                    // On failure the user stays on this screen with the error flag set, and no
                    // navigation effect is emitted.
                    setState { copy(isLoading = false, showError = true) }
                }
            }
        }
    }

    override fun handleEvents(
        event: BeneficiaryEvent
    ) {

        when (event) {
            BeneficiaryEvent.BackClick -> {
                setEffect { ContextNavAction.ContextPopBack }
            }

            is BeneficiaryEvent.StateSelected -> {
                setState { copy(selectedUsaState = event.usaState) }
            }

            BeneficiaryEvent.DropdownDismiss -> {
                // Flips the current flag instead of forcing it to false, so this one event both
                // opens and closes the menu.
                setState { copy(dropdownMenuExpanded = !dropdownMenuExpanded) }
            }

            BeneficiaryEvent.NextClick -> {
                submit()
            }

            BeneficiaryEvent.DownloadFormClick -> {
                // Loading stays on until a DocumentSelected event arrives, and any earlier error
                // is cleared first.
                setState { copy(isLoading = true, showError = false) }
                beneficiariesUseCase.downloadBeneficiaryDesignationForm()
            }

            is BeneficiaryEvent.DocumentSelected -> {
                // Loading ends whether or not a URI came back, and a null URI sets the error flag
                // instead of opening anything.
                setState { copy(isLoading = false) }
                event.uri?.let {
                    setEffect { ContextNavAction.OpenUriAction(it) }
                } ?: run {
                    setState { copy(showError = true) }
                }
            }
        }
    }

    // The list holds the value of each RelationshipEntry in declaration order, and the screen
    // starts with the menu closed and no loading or error shown.
    override fun setInitialState() = BeneficiaryState(
        availableUsaStates = AccountTypes.RelationshipEntry.entries.map { it.value },
        selectedUsaState = StringDecoder.decode("Y5Sp"),
        dropdownMenuExpanded = false,
        isLoading = false,
        showError = false,
    )
}
