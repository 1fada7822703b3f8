package app.ui.advisortrial

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.main.AccountTypes.ServiceLevel
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * Builds the advisor subscription screen state from the investment repository's settings, and
 * turns Continue and Back events into navigation effects.
 */
class AdvisorTrialViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<SubscriptionContract.SubscriptionEvent, SubscriptionContract.SubscriptionState, SubscriptionContract.SubscriptionEffect>(
    analytics,
    savedStateHandle
) {
    init {
        // A trial counts as active only when the days-from-trial-end count is positive; zero or
        // negative means no trial.
        val isTrial = investmentsUseCase.getDaysFromTrialEndDate() > 0
        // A null service level becomes an empty string, which matches no level, so all four screen
        // flags stay false.
        val serviceLevel = investmentsUseCase.getSettingsServiceLevel().orEmpty()
        val settings = investmentsUseCase.getInvestmentSettings()
        val monthlyFee = settings.advisorMonthlyFee
        // At most one of the four level flags is true: AUTO_PILOT in trial sets only
        // isAdvisorAutoPilotTrial, while AUTO_PILOT with no trial or any GPS account sets
        // isAdvisorServiceLevel.
        setState {
            copy(
                isSelfDrivenFreeTrial = serviceLevel == ServiceLevel.SELF_DRIVEN.value && isTrial,
                isSelfDrivenNoFreeTrial = serviceLevel == ServiceLevel.SELF_DRIVEN.value && !isTrial,
                isAdvisorServiceLevel = serviceLevel == ServiceLevel.GPS.value || (serviceLevel == ServiceLevel.AUTO_PILOT.value && !isTrial),
                isAdvisorAutoPilotTrial = serviceLevel == ServiceLevel.AUTO_PILOT.value && isTrial,
                isAdvisorFeePaidByEmployer = settings.isAdvisorFeePaidByEmployer,
                serviceLevel = serviceLevel,
                advisorFee = monthlyFee,
            )
        }

        // Trial details are filled in only for the AutoPilot trial case, which is read back from
        // the state just set.
        if (viewState.value.isAdvisorAutoPilotTrial) {
            // The flag already needed a positive count, so the fallback text applies only if this
            // second call returns zero or less.
            val daysFromTrialEndDate = investmentsUseCase.getDaysFromTrialEndDate()
            setState {
                // The fee example parses the monthly fee as a Double and multiplies it by 10, so
                // "4.5" formats 45.0; a non-numeric fee throws NumberFormatException.
                copy(
                    trialDaysRemaining = if (daysFromTrialEndDate > 0) daysFromTrialEndDate.toString() else StringDecoder.decode("YNec"),
                    freeTrialEndDate = investmentsUseCase.getSelectedAccount()?.freeTrialEndDate ?: StringDecoder.decode("YNeT"),
                    advisorFeeExample = String.format(
                        StringDecoder.decode("YNeG"), monthlyFee.toDouble() * 10
                    ),
                )
            }
        }
    }

    override fun handleEvents(event: SubscriptionContract.SubscriptionEvent) {
        when (event) {
            SubscriptionContract.SubscriptionEvent.Continue -> {
                // The analytics action starts before the URL request, whether or not that request
                // succeeds.
                analytics.startCustomAction(StringDecoder.decode("YNeH"), true)
                viewModelScope.launch {
                    setState { copy(isLoading = true) }
                    val result = investmentsUseCase.getServiceLevelAdvisorUrl()
                    // Only a Success result opens the URL; any other result emits no effect and
                    // just clears the loading flag.
                    if (result is ConfirmResult.Success) {
                        setEffect {
                            SubscriptionContract.SubscriptionEffect.Navigation.OpenUrl(
                                result.data,
                                true
                            )
                        }
                    }
                    // Loading is cleared after either outcome, but is skipped if the repository
                    // call throws.
                    setState { copy(isLoading = false) }
                }
            }

            SubscriptionContract.SubscriptionEvent.Back -> {
                // Back dismisses at once, with no request and no state change.
                setEffect { SubscriptionContract.SubscriptionEffect.Navigation.Dismiss }
            }
        }
    }

    /**
     * Defaults keep every flag false until init replaces them with repository values.
     */
    override fun setInitialState(): SubscriptionContract.SubscriptionState =
        SubscriptionContract.SubscriptionState(
            isLoading = false,
            isSelfDrivenFreeTrial = false,
            isSelfDrivenNoFreeTrial = false,
            isAdvisorServiceLevel = false,
            isAdvisorAutoPilotTrial = false,
            isAdvisorFeePaidByEmployer = false,
            serviceLevel = StringDecoder.decode("YNez"),
            trialDaysRemaining = StringDecoder.decode("YNea"),
            freeTrialEndDate = StringDecoder.decode("YNe4"),
            advisorFee = StringDecoder.decode("YNev"),
            advisorFeeExample = StringDecoder.decode("YNeR"),
        )
}
