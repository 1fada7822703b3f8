/*
 * Loads the member's first name and investment figures once, when the view model is created, and
 * exposes them as panel state. Panel events then either flip dialog visibility in state or emit
 * one-shot Navigate effects. The init block runs in viewModelScope and calls the profile and
 * investment repositories one after another before writing the results. setInitialState supplies
 * zeroed defaults that hold until that load finishes.
 */
package ui.invest.exit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.invest.exit.InvestFlowModels.DialogAction
import ui.invest.exit.InvestFlowModels.DialogAction.Navigate
import ui.invest.exit.InvestFlowModels.PanelEvent
import ui.invest.exit.InvestFlowModels.PanelEvent.AccountsLoaded
import ui.invest.exit.InvestFlowModels.PanelEvent.Dismiss
import ui.invest.exit.InvestFlowModels.PanelEvent.Finish
import ui.invest.exit.InvestFlowModels.PanelEvent.Reset
import ui.invest.exit.InvestFlowModels.PanelEvent.Retry
import ui.invest.exit.InvestFlowModels.PanelState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class InvestmentsViewModel(
    profileRepository: MemberProfileRepository,
    investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<PanelEvent, PanelState, DialogAction>(analytics, savedStateHandle) {

    /**
     * State is written only twice, once to raise isLoading and once with every result, so
     * observers never see half-loaded figures between the repository calls.
     */
    init {
        viewModelScope.launch {
            analytics.startCustomAction(StringDecoder.decode("Y5EY"), true)
            setState { copy(isLoading = true) }

            val summary = profileRepository.getMemberInfoSummary().dataOrNull

            // If the summary or its first name is null, the decoded default name is used instead
            // of failing the load.
            val name = summary?.nameFirstName ?: StringDecoder.decode("Y5Eo")
            val available = investmentsUseCase.getAvailableToInvest()
            val hsAvailable = investmentsUseCase.getHsaAvailableBalance()
            val threshold = investmentsUseCase.getInvestmentThreshold()
            val allowAdvisor = investmentsUseCase.getAllowAdvisor()
            // Comparing with true keeps hsaAvailable false unless the call yields exactly true.
            val hsaAvailable = investmentsUseCase.getInvestmentHSBAAvailability() == true
            // The intro's continue picks the next step by these: an Archer MSA investment account
            // beside the HSA makes two accounts to choose from; brokerage as the enrolment's
            // provider choice reads it.
            val hasMultipleAccounts = investmentsUseCase.hasArcherMsaInvestmentAccount()
            val isBrokerageEnabled = investmentsUseCase.isSelfBrokerageEnabled()

            // canProceed holds if either flag does; for example, allowAdvisor false with
            // hsaAvailable true gives true.
            setState {
                copy(
                    accountName = name,
                    availableToInvest = available,
                    hsaAvailableBalance = hsAvailable,
                    investmentThreshold = threshold,
                    allowAdvisor = allowAdvisor,
                    hsaAvailable = hsaAvailable,
                    canProceed = allowAdvisor || hsaAvailable,
                    hasMultipleAccounts = hasMultipleAccounts,
                    isBrokerageEnabled = isBrokerageEnabled,
                    isLoading = false,
                )
            }
        }
    }

    override fun handleEvents(event: PanelEvent) {
        when (event) {
            Finish -> setEffect { Navigate.Close }
            // Dismiss does not close the panel; it shows the dialog, and Reset hides it again,
            // while only Finish emits Close.
            Dismiss -> setState { copy(dialogVisible = true) }
            is AccountsLoaded -> setEffect {
                // The flags come from the event, not from the state loaded in init, so the sender
                // must supply them.
                Navigate.Proceed(
                    event.hasMultipleAccounts,
                    event.isAdvisor,
                    event.isBrokerageEnabled,
                )
            }
            Reset -> setState { copy(dialogVisible = false) }
            // Retry navigates back rather than rerunning the init load.
            Retry -> setEffect { Navigate.Back }
        }
    }

    /**
     * All amounts are zero and all flags false, so canProceed stays false until loading completes.
     */
    override fun setInitialState() = PanelState(
        isLoading = false,
        accountName = StringDecoder.decode("Y5Ee"),
        investmentThreshold = 0.0,
        hsaAvailableBalance = 0.0,
        availableToInvest = 0.0,
        dialogVisible = false,
        canProceed = false,
        allowAdvisor = false,
        hsaAvailable = false,
        hasMultipleAccounts = false,
        isBrokerageEnabled = false,
    )
}
