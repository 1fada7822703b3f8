package app.ui.contributions.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.mobile.feature.contributions.result.model.ScheduledEftPayment
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker
import accounts.AccountsProvider
import app.contributions.ContributionsRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import app.main.AccountTypes
import app.ui.components.ContributionBarState
import app.ui.contract.MviViewModel
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.CancelAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.ClearStateAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.CloseAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.ConfirmAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.DismissAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.OpenAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.RetryAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionAction.SubmitAction
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionEvent
import com.example.app.ui.screens.contributions.ContributionsContract.ContributionEvent.BannerEvent
import app.mobile.feature.contributions.result.model.ContributionsUiState
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Loads the recurring contribution, its external account and the contribution bar when created,
 * and turns user actions into state changes and banner events.
 */
class ContributionsViewModel(
    private val contributionsUseCase: ContributionsRepository,
    private val accountUseCase: AccountsProvider,
    externalAccountsUseCase: ExternalAccountRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ContributionAction,ContributionsUiState,ContributionEvent>(analytics,savedStateHandle) {

    init {
        setState {
            copy(
                isLoading = true,
                automaticContributionsBannerVisible = contributionsUseCase.showAutomaticContributionsSuccess,
                automaticContributionsCancelledBannerVisible = contributionsUseCase.showAutomaticContributionsCancelledSuccess,
                automaticContributionsUpdatedBannerVisible = contributionsUseCase.showAutomaticContributionsUpdatedSuccess,
                oneTimeContributionsBannerVisible = contributionsUseCase.showOneTimeContributionSuccess
            )
        }

        // The banner flags are read into state above before being cleared here, so each success
        // banner shows once for this screen and not again on the next visit.
        contributionsUseCase.clearContributionsBannerStatus()

        // Two separate coroutines fill the state. This one loads the recurring contribution and
        // its account.
        viewModelScope.launch {
            val recurringContribution = contributionsUseCase.getRecurringContribution()

            if (recurringContribution is ApiSuccess) {
                val contribution = recurringContribution.data

                val previousYearContributionsLinkVisible = contributionsUseCase.canContributePreviousYear()

                val currentYearContributionsLinkVisible = contributionsUseCase.canContributeCurrentYear()

                // The year links are set only after the recurring contribution loads, and they are
                // set before the card is resolved.
                setState {
                    copy(
                        previousYearContributionLinkVisible = previousYearContributionsLinkVisible,
                        currentYearContributionLinkVisible = currentYearContributionsLinkVisible
                    )
                }

                // A payment with only default values means no recurring contribution is set up
                if (contribution != ScheduledEftPayment()) {
                    // Without an account id the lookup still runs, using a decoded fallback id
                    // instead of being skipped.
                    val eftAccountId = contribution.eftAccountId ?: StringDecoder.decode("Y5Uh")
                    val externalAccountResponse =
                        externalAccountsUseCase.getExternalAccountForRecurringContribution(eftAccountId)

                    if (externalAccountResponse is ApiSuccess) {
                        val externalAccount = externalAccountResponse.data

                        setState {
                            copy(
                                isLoading = false,
                                automaticContributionCard = ContributionUiMapper.mapToAutomaticContributionsUI(
                                    contribution,
                                    externalAccount
                                )
                            )
                        }
                    }

                    // A failed account lookup still shows the card, mapped with a null account, so
                    // the contribution stays visible without its account details.
                    if (externalAccountResponse is ApiFailure) {
                        externalAccountResponse.error

                        setState {
                            copy(
                                isLoading = false,
                                automaticContributionCard = ContributionUiMapper.mapToAutomaticContributionsUI(
                                    contribution,
                                    null
                                )
                            )
                        }
                    }

                } else {
                    // A default payment clears loading with no card, which the screen treats as no
                    // recurring contribution.
                    setState {
                        copy(
                            isLoading = false,
                            automaticContributionCard = null
                        )
                    }
                }
            }

            // A failure here sets no card and leaves both year links false, as set in the initial
            // state.
            if (recurringContribution is ApiFailure) {
                recurringContribution.error

                setState {
                    copy(
                        isLoading = false,
                        errorBannerVisible = true
                    )
                }
            }
        }

        // Runs apart from the recurring contribution load, so the bar and the card can update in
        // either order. isLoading is never touched here.
        viewModelScope.launch {
            val lastTaxYearContribution = accountUseCase.getLastTaxYearContribution()
            val contributionVisible = accountUseCase.hasContributions()

            // Built from the state at the time the two calls return, so only the fields set here
            // change. The bar shows only when the account has contributions and a last tax year
            // record exists. Without a record the amounts fall back to 0.0 and the year to 0.
            val contributionBarState = viewState.value.contributionBarState.copy(
                isVisible = contributionVisible && lastTaxYearContribution != null,
                oneOffContributions = lastTaxYearContribution?.maxContribution
                    ?: 0.0,
                employerContributions = lastTaxYearContribution?.totalContributions
                    ?: 0.0,
                year = lastTaxYearContribution?.year ?: 0,
            )

            setState {
                copy(
                    contributionBarState = contributionBarState
                )
            }

            accountUseCase.trackQualtricsSurvey(AccountTypes.ScreenName.CONTRIBUTION.screenName)
        }
    }

    /**
     * Starts with everything hidden and not loading. init then sets loading and the banner flags
     * at once.
     */
    override fun setInitialState(): ContributionsUiState {
        return ContributionsUiState(
            isLoading = false,
            errorBannerVisible = false,
            automaticContributionsBannerVisible = false,
            automaticContributionsUpdatedBannerVisible = false,
            automaticContributionsCancelledBannerVisible = false,
            automaticContributionsErrorBannerVisible = false,
            oneTimeContributionsBannerVisible = false,
            automaticContributionCard = null,
            contributionBarState = ContributionBarState(false, 0.0, 0.0, 0),
            showConfirmCancelDialog = false,
            previousYearContributionLinkVisible = false,
            currentYearContributionLinkVisible = false
        )
    }

    override fun handleEvents(event: ContributionAction) {
        when (event) {
            is CloseAction -> {
                // Closing only asks for confirmation. The delete happens on SubmitAction.
                setState {
                    copy(showConfirmCancelDialog = true)
                }
            }
            is OpenAction -> {
                setEffect { BannerEvent.HideErrorBanner }
            }
            is SubmitAction -> {
                deleteRecurringContribution()
            }
            is CancelAction, DismissAction -> {
                resetState()
                setEffect { BannerEvent.ConfirmCancelBanner }
            }
            is ClearStateAction -> {
                // Only closes the dialog. Banners and the card are left as they are.
                setState {
                    copy(showConfirmCancelDialog = false)
                }
            }
            is ConfirmAction -> {
                resetState()
                setEffect { BannerEvent.DismissBanner }
            }
            is RetryAction -> {
                resetState()
                setEffect { BannerEvent.RetryBanner }
            }
        }
    }

    /**
     * The dialog is closed and loading shown before the request, so a second submit can't come
     * from the dialog while the delete runs.
     */
    private fun deleteRecurringContribution() {
        setState { copy(isLoading = true, showConfirmCancelDialog = false) }

        // All success and error banners are hidden first, so only the result of this delete is
        // left showing.
        resetState()

        viewModelScope.launch {
            val deletePayment = contributionsUseCase.deleteRecurringContribution()

            if (deletePayment is ApiSuccess) {
                deletePayment.data

                // On success the card is removed, and the cancelled banner reports the result in
                // its place.
                setState {
                    copy(
                        isLoading = false,
                        automaticContributionsCancelledBannerVisible = true,
                        automaticContributionCard = null
                    )
                }
            }

            if (deletePayment is ApiFailure) {
                deletePayment.error

                // The card is kept on failure, so the contribution still shows next to the error
                // banner.
                setState { copy(isLoading = false, automaticContributionsErrorBannerVisible = true) }
            }
        }
    }

    /**
     * Clears every banner flag but leaves errorBannerVisible, loading, the card and the dialog as
     * they are.
     */
    private fun resetState() {
        setState {
            copy(
                automaticContributionsBannerVisible = false,
                automaticContributionsUpdatedBannerVisible = false,
                automaticContributionsCancelledBannerVisible = false,
                automaticContributionsErrorBannerVisible = false,
                oneTimeContributionsBannerVisible = false,
            )
        }
    }
}
