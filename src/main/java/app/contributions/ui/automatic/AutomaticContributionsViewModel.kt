/*
 * Runs an automatic-contributions form as an MVI view model. handleEvents maps each
 * ContributionIntent to one of three outcomes: a copy of one field into ContributionState, an
 * emitted effect, or work on viewModelScope. Within this class the state changes only through
 * setState copies, and later steps read the current values back from viewState.value rather than
 * from the intent. Loading starts from init, the review path in onNext saves a ScheduledEftPayment
 * without a coroutine, and cancelling and editing launch coroutines that raise isLoading first.
 */
package app.contributions.ui.automatic

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.mobile.feature.contributions.result.model.ScheduledEftPayment
import com.finance.app.accountlinking.result.model.AccountLinkingState
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import app.ui.contract.MviViewModel
import app.contributions.ui.automatic.ContributionContract.ContributionEffect
import app.contributions.ui.automatic.ContributionContract.ContributionIntent
import app.contributions.ui.automatic.ContributionContract.ContributionState
import app.contributions.ContributionsRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * contributionsUseCase is internal, so it is visible outside the class within the module.
 * externalAccountsUseCase is a plain constructor parameter that only init reads.
 */
class AutomaticContributionsViewModel(
    internal val contributionsUseCase: ContributionsRepository,
    externalAccountsUseCase: ExternalAccountRepository,
    private val externalAccountsRepository: ExternalAccountsRepository,
    private val timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ContributionIntent, ContributionState, ContributionEffect>(analytics, savedStateHandle) {
    init {
        // isLoading is raised before the coroutine is launched. LoadContributionsLambda receives
        // this view model and the account repository, which is not stored anywhere else.
        runIfUiNotRestored(init = {
            setState { copy(isLoading = true) }
            viewModelScope.launch(block = LoadContributionsLambda(this, externalAccountsUseCase))
        })
    }

    /**
     * Starts with an empty account list, no selection and every flag false. The unnamed false
     * argument sits between everyMonthStartingDate and showConfirmCancelDialog, so reordering the
     * ContributionState parameters shifts it.
     */
    override fun setInitialState(): ContributionState =
        ContributionState(
            isLoading = false,
            showServiceError = false,
            externalAccounts = emptyList(),
            selectedExternalAccount = null,
            contributionAmount = StringDecoder.decode("Y5AT"),
            everyMonthStartingDate = StringDecoder.decode("Y5AG"),
            false,
            showConfirmCancelDialog = false,
            showUnexpectedError = false,
        )

    override fun handleEvents(event: ContributionIntent) {
        when (event) {
            is ContributionIntent.AccountSelected -> {
                setState { copy(selectedExternalAccount = event.account) }
            }

            is ContributionIntent.AmountChanged -> {
                // The amount is kept as raw text and parsed only by onNext and submitContribution.
                // For example, "50" becomes 50.0, while "abc" parses to null and blocks both
                // paths.
                setState { copy(contributionAmount = event.amount) }
            }

            is ContributionIntent.DateChanged -> {
                setState { copy(everyMonthStartingDate = event.date) }
            }

            ContributionIntent.EditClicked -> {
                setEffect { ContributionEffect.ContributionEffectResult.NavigateHome }
            }

            is ContributionIntent.SaveClicked -> {
                // The linking state is stored before NavigateBack is emitted.
                externalAccountsRepository.saveExternalAccountsData(
                    AccountLinkingState(
                        isFromAutomaticContributions = true,
                    ),
                )
                setEffect { ContributionEffect.ContributionEffectResult.NavigateBack }
            }

            // DismissError and DismissConfirmDialog set the same flag to true and false.
            // ConfirmCancel clears it again inside cancelAutomaticContributions.
            ContributionIntent.DismissError -> {
                setState { copy(showConfirmCancelDialog = true) }
            }

            ContributionIntent.DismissConfirmDialog -> {
                setState { copy(showConfirmCancelDialog = false) }
            }

            ContributionIntent.ConfirmCancel -> {
                cancelAutomaticContributions()
            }

            ContributionIntent.ConfirmUnexpectedError -> {
                submitContribution()
            }

            // onNext does nothing unless amount, account and date are all usable.
            ContributionIntent.DismissCancelDialog -> {
                onNext()
            }
        }
    }

    /** Sends an effect for the load and edit steps that run outside this class. */
    internal fun postEffect(builder: () -> ContributionEffect) = setEffect(builder)

    /**
     * Parses the amount and requires a selected account and a non-empty date. For example, amount
     * "50" with an account and a date saves ScheduledEftPayment(date, 50.0, eftAccountId, name)
     * and emits ShowSuccess. An empty amount parses to null, and then neither state nor effect
     * changes.
     */
    private fun onNext() {
        val amount = viewState.value.contributionAmount.toDoubleOrNull()
        val selectedAccount = viewState.value.selectedExternalAccount
        val date = viewState.value.everyMonthStartingDate
        if (amount != null && selectedAccount != null && date.isNotEmpty()) {
            // showUnexpectedError is set before the review data is saved and the effect is emitted.
            setState { copy(showUnexpectedError = true) }
            // This is an ordinary, non-suspending call, so it returns before ShowSuccess is
            // emitted.
            contributionsUseCase
                .saveAutomaticContributionsToReview(
                    contribution =
                    ScheduledEftPayment(
                        scheduledDate = date,
                        amount = amount,
                        eftAccountId = selectedAccount.eftAccountId,
                        accountName = selectedAccount.name,
                    ),
                )
            setEffect { ContributionEffect.ContributionEffectResult.ShowSuccess }
        }
    }

    private fun cancelAutomaticContributions() {
        // Hides the review and resets showUnexpectedError while the delete request runs. isLoading stays
        // true until either result branch clears it.
        setState { copy(isLoading = true, showConfirmCancelDialog = false, showUnexpectedError = false) }
        viewModelScope.launch {
            // The delete suspends inside the coroutine, and each ApiResult branch clears isLoading
            // itself.
            when (val result = contributionsUseCase.deleteRecurringContribution()) {
                is ApiResult.ApiSuccess -> {
                    setState { copy(isLoading = false) }
                    // The cancelled-success flag is saved after loading is cleared and before the
                    // effect is emitted.
                    contributionsUseCase.saveShowAutomaticContributionsCancelledSuccess(true)
                    setEffect { ContributionEffect.ContributionEffectResult.ShowFailure }
                }

                is ApiResult.ApiFailure -> {
                    val error = result.error
                    // On failure showUnexpectedError is set back to true alongside clearing the loading
                    // flag.
                    setState { copy(isLoading = false, showUnexpectedError = true) }
                }
            }
        }
    }

    /**
     * Turns the selected day into an execution date string. timeRepository.getLocalDate parses the
     * stored date with a decoded pattern, then the value is formatted with a second decoded
     * pattern.
     */
    private fun submitContribution() {
        val executionDate =
            if (viewState.value.everyMonthStartingDate.isNotEmpty()) {
                // One second past midnight on the selected day
                LocalDateTime.of(
                    timeRepository.getLocalDate(
                        viewState.value.everyMonthStartingDate,
                        StringDecoder.decode("Y5Aq"),
                    ),
                    LocalTime.MIDNIGHT.plusSeconds(1),
                )
                    .format(
                        DateTimeFormatter.ofPattern(StringDecoder.decode("Y5A3")),
                    )
            } else {
                // When no date is selected, a fixed decoded value is used instead, and the
                // isNotEmpty check below still applies to it.
                StringDecoder.decode("Y5AD")
            }
        val externalAccount = viewState.value.selectedExternalAccount
        val amount = viewState.value.contributionAmount.toDoubleOrNull()
        // The same parse rules as onNext apply. For example, "100" gives 100.0, while an empty
        // amount or a missing account skips both the loading state and the coroutine.
        if (amount != null && externalAccount != null && executionDate.isNotEmpty()) {
            // showServiceError is cleared and isLoading set before the edit coroutine starts.
            setState { copy(isLoading = true, showServiceError = false) }
            // The edit work gets the formatted date, the parsed amount, the account and this view
            // model. Clearing isLoading afterwards is left to that block.
            viewModelScope.launch(
                block = EditContributionLambda(executionDate, amount, externalAccount, this),
            )
        }
    }
}
