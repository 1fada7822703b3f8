/*
 * Drives the one-time contribution screen as an MVI view model. On creation it loads verified
 * external accounts and the tax years open for contribution, then fills the state with them or
 * flags a service error. Selecting an account or year, or entering an amount, reruns the check
 * that enables the Next button. The amount is compared with the selected year's eligible
 * contribution to show a too-large warning, which also blocks submission. Once a year, a parseable
 * amount and an account are all present, onNext stores a OneTimeContribution through the
 * contributions repository and navigates to the summary.
 */
package app.client.android.ui.contributions.viewmodel.contribution

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.translation.ExternalAccountMapper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.mobile.feature.contributions.result.model.OneTimeContribution
import com.finance.app.accountlinking.result.model.AccountLinkingState
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import app.ui.contract.MviViewModel
import app.client.android.ui.contributions.viewmodel.contribution.ContributionContract.ContributionEffect
import app.client.android.ui.contributions.viewmodel.contribution.ContributionContract.ContributionEvent
import app.client.android.ui.contributions.viewmodel.contribution.ContributionContract.ContributionState
import app.contributions.ContributionsRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import java.math.BigDecimal
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * externalAccountsUseCase is read only once, in init, while externalAccountsRepository is only
 * written to, when the user backs out.
 */
internal class ContributionViewModel(
    private val contributionsUseCase: ContributionsRepository,
    externalAccountsUseCase: ExternalAccountRepository,
    private val externalAccountsRepository: ExternalAccountsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ContributionEvent, ContributionState, ContributionEffect>(
    analytics,
    savedStateHandle
) {

    init {
        // Set before launching, so the state reads as loading until one of the branches below
        // clears it.
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            when (val result = externalAccountsUseCase.getVerifiedExternalAccountsForContributions()) {
                is ApiResult.ApiSuccess -> {
                    val accounts = result.data

                    val taxYears = contributionsUseCase.getAvailableYearsForContribution()
                    // Without any tax year the screen cannot proceed, so an empty list is handled
                    // the same way as a failed account call.
                    if (taxYears.isEmpty()) {
                        setState { copy(isLoading = false, showServiceError = true) }
                    } else {
                        setState {
                            copy(
                                isLoading = false,
                                externalAccounts = accounts.map { account ->
                                    ExternalAccountMapper.mapToExternalAccountForContribution(account)
                                },
                                availableTaxYears = taxYears,
                                // With several years available, preselect the current one
                                selectedTaxYear = if (taxYears.size > 1) {
                                    // Picks the year flagged isCurrentYear; if no year carries
                                    // that flag, this stays null and the user must choose. With a
                                    // single year, firstOrNull preselects it.
                                    taxYears.find { it.isCurrentYear }
                                } else {
                                    taxYears.firstOrNull()
                                }
                            )
                        }
                    }
                }
                is ApiResult.ApiFailure -> {
                    result.error
                    setState { copy(isLoading = false, showServiceError = true) }
                }
            }
        }
    }

    /**
     * Starts with nothing selected, empty lists and Next disabled; contributionAmount takes its
     * starting text from StringDecoder, and init switches isLoading on right away.
     */
    override fun setInitialState(): ContributionState {
        return ContributionState(
            isLoading = false,
            showServiceError = false,
            availableTaxYears = emptyList(),
            selectedTaxYear = null,
            externalAccounts = emptyList(),
            selectedExternalAccount = null,
            contributionAmount = StringDecoder.decode("Y517"),
            showContributionAmountTooLargeWarning = false,
            isNextButtonEnabled = false
        )
    }

    override fun handleEvents(event: ContributionEvent) {
        when (event) {
            is ContributionEvent.AccountSelected -> {
                setState { copy(selectedExternalAccount = event.account) }
                // Each selection change is followed by updateSubmitEnabled, so the Next button
                // tracks the new selection.
                updateSubmitEnabled()
            }

            is ContributionEvent.BackClicked -> {
                // Marks the account linking as started from a one-time contribution before leaving.
                externalAccountsRepository.saveExternalAccountsData(AccountLinkingState(isFromOneTimeContribution = true))
                setEffect { ContributionEffect.NavigationEffect.ShowHome }
            }

            is ContributionEvent.AmountEntered -> {
                onAmountChanged(event.amount)
            }

            is ContributionEvent.NextClicked -> {
                setEffect { ContributionEffect.NavigationEffect.CloseFlow }
            }

            is ContributionEvent.RetryClicked -> {
                onNext()
            }

            is ContributionEvent.YearSelected -> {
                // Only the year changes here; the too-large warning keeps the value it got at the
                // last amount entry, because only onAmountChanged recomputes it.
                setState { copy(selectedTaxYear = event.year) }
                updateSubmitEnabled()
            }
        }
    }

    private fun onAmountChanged(amount: String) {
        // A non-numeric entry parses to null, and a null amount never raises the warning.
        val enteredAmount = amount.toDoubleOrNull()
        val currentYear = viewState.value.selectedTaxYear
        val eligibleContribution = currentYear?.eligibleContribution
        // With an eligible contribution of 5000, entering "6000" sets the warning, while "5000"
        // does not because the check is strictly greater; no selected year or no eligible amount
        // also means no warning.
        setState {
            copy(
                contributionAmount = amount,
                showContributionAmountTooLargeWarning =
                    enteredAmount != null &&
                            eligibleContribution != null &&
                            enteredAmount > eligibleContribution,
            )
        }
        // updateSubmitEnabled reads the amount and warning back from viewState, so it runs after
        // they are written here.
        updateSubmitEnabled()
    }

    private fun onNext() {
        val year = viewState.value.selectedTaxYear
        val amount = viewState.value.contributionAmount.toDoubleOrNull()
        val account = viewState.value.selectedExternalAccount
        // Does nothing unless a year, a parseable amount and an account are all set. The review
        // record then gets the year, the amount as a Double, the year's eligible contribution and
        // the account's eftAccountId and name, and only then is the summary shown.
        if (year != null && amount != null && account != null) {
            contributionsUseCase.saveOneTimeContributionToReview(
                OneTimeContribution(
                    year.year,
                    amount,
                    year.eligibleContribution,
                    account.eftAccountId,
                    account.name

                )
            )
            setEffect { ContributionEffect.NavigationEffect.ShowSummary }
        }
    }

    private fun updateSubmitEnabled() {
        val state = viewState.value
        // Trimmed and parsed as BigDecimal; "0", negative values and empty or non-numeric text
        // leave the button disabled, while " 12.50 " counts as valid.
        val amount = state.contributionAmount.trim().toBigDecimalOrNull()
        val isAmountValid = amount != null && amount > BigDecimal.ZERO
        // Every condition reads the state snapshot taken above: an account and a year must be
        // selected, the amount must be positive, and no too-large warning may be showing.
        setState {
            copy(
                isNextButtonEnabled = state.selectedExternalAccount != null &&
                        state.selectedTaxYear != null &&
                        isAmountValid &&
                        !state.showContributionAmountTooLargeWarning
            )
        }
    }
}
