/*
 * Drives the contributions screen by loading the recurring contribution, its linked external
 * account and the yearly contribution totals into one ContributionsUiState, and by turning user
 * actions into state changes or one-shot banner effects. On creation it copies the repository's
 * pending banner flags into state, clears them, and starts two independent coroutines: one for the
 * recurring contribution card and year links, one for the contributions bar. Both write through
 * setState, so their updates can land in either order. User actions arrive through handleEvents,
 * where cancelling passes through a confirm dialog before deleteRecurringContribution removes the
 * card.
 */
package app.ui.contributions.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker
import accounts.AccountsProvider
import app.contributions.ContributionsRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import app.main.AccountTypes
import app.ui.components.ContributionBarState
import app.ui.contract.MviViewModel
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.EditAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.DismissConfirmAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.CloseAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.ConfirmAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.DismissAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.OpenAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.RetryAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionAction.SubmitAction
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionEvent
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionEvent.BannerEvent
import app.ui.contributions.viewmodel.ContributionsScreen.ContributionsUiState
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * The external account repository is a plain constructor parameter rather than a property, so it
 * is only reachable from the init block's coroutine; analytics and the saved state handle go
 * straight to the MviViewModel base.
 */
class ContributionsViewModel(
    private val contributionsUseCase: ContributionsRepository,
    private val accountUseCase: AccountsProvider,
    externalAccountsUseCase: ExternalAccountRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ContributionAction,ContributionsUiState,ContributionEvent>(analytics,savedStateHandle) {

    init {
        // The banner flags are read from the repository before the clear call below, so each
        // pending banner reaches this screen once; swapping the two steps would leave every flag
        // false.
        setState {
            copy(
                isLoading = true,
                showAutomaticContributionsSuccessBanner = contributionsUseCase.showAutomaticContributionsSuccess,
                showSuccessfulCancelBanner = contributionsUseCase.showAutomaticContributionsCancelledSuccess,
                showAutomaticContributionsUpdatedBanner = contributionsUseCase.showAutomaticContributionsUpdatedSuccess,
                showOneTimeContributionSuccessBanner = contributionsUseCase.showOneTimeContributionSuccess
            )
        }

        contributionsUseCase.clearContributionsBannerStatus()

        // Loads the recurring contribution, then the year links and, when a contribution exists,
        // its external account.
        viewModelScope.launch {
            val recurringContribution = contributionsUseCase.getRecurringContribution()

            if (recurringContribution is ApiSuccess) {
                val contribution = recurringContribution.data

                // The year links are only fetched after a successful load; if it fails, both stay
                // false from the initial state.
                val previousYearContributionsLinkVisible = contributionsUseCase.canContributePreviousYear()

                val currentYearContributionsLinkVisible = contributionsUseCase.canContributeCurrentYear()

                // isLoading stays true here; each branch below is what turns it off.
                setState {
                    copy(
                        allowPreviousYearContributions = previousYearContributionsLinkVisible,
                        allowCurrentYearContributions = currentYearContributionsLinkVisible
                    )
                }

                // A payment with only default values means no recurring contribution is set up
                if (contribution != ScheduledEftPayment()) {
                    // A missing account id falls back to a fixed decoded value, so the account
                    // lookup still runs.
                    val eftAccountId = contribution.eftAccountId ?: StringDecoder.decode("Y5Uh")
                    val externalAccountResponse =
                        externalAccountsUseCase.getExternalAccountForRecurringContribution(eftAccountId)

                    // The card is built from the contribution together with the account that paid
                    // it.
                    if (externalAccountResponse is ApiSuccess) {
                        val externalAccount = externalAccountResponse.data

                        setState {
                            copy(
                                isLoading = false,
                                automaticContributions = ContributionUiMapper.mapToAutomaticContributionsUI(
                                    contribution,
                                    externalAccount
                                )
                            )
                        }
                    }

                    // A failed account lookup still builds the card, with a null account, so the
                    // contribution is shown without its account details instead of an error.
                    if (externalAccountResponse is ApiFailure) {
                        externalAccountResponse.error

                        setState {
                            copy(
                                isLoading = false,
                                automaticContributions = ContributionUiMapper.mapToAutomaticContributionsUI(
                                    contribution,
                                    null
                                )
                            )
                        }
                    }

                } else {
                    // No recurring contribution means loading ends with no card at all.
                    setState {
                        copy(
                            isLoading = false,
                            automaticContributions = null
                        )
                    }
                }
            }

            // A failed load only raises the service error; the card stays null and the year links
            // stay false.
            if (recurringContribution is ApiFailure) {
                recurringContribution.error

                setState {
                    copy(
                        isLoading = false,
                        showServiceError = true
                    )
                }
            }
        }

        // Runs alongside the first coroutine and only writes the bar state, so it neither waits
        // for nor changes isLoading.
        viewModelScope.launch {
            val lastTaxYearContribution = accountUseCase.getLastTaxYearContribution()
            val contributionVisible = accountUseCase.hasContributions()

            // The bar shows only when the account has contributions and a last tax year record
            // exists. For example, contributions with no record give a hidden bar with 0.0, 0.0
            // and year 0, while a record with max 7000.0 and totals 2500.0 shows those two
            // amounts.
            val contributionBarState = viewState.value.contributionBarState.copy(
                shouldShowContributionsBar = contributionVisible && lastTaxYearContribution != null,
                maxContribution = lastTaxYearContribution?.maxContribution
                    ?: 0.0,
                contributionsYTD = lastTaxYearContribution?.totalContributions
                    ?: 0.0,
                currentYear = lastTaxYearContribution?.year ?: 0,
            )

            setState {
                copy(
                    contributionBarState = contributionBarState
                )
            }

            // The survey tracking call gets the contribution screen name once the bar state is
            // set.
            accountUseCase.trackQualtricsSurvey(AccountTypes.ScreenName.CONTRIBUTION.screenName)
        }
    }

    /**
     * Baseline before init runs: nothing loading, no banners, no card, an empty hidden bar and
     * both year links off.
     */
    override fun setInitialState(): ContributionsUiState {
        return ContributionsUiState(
            isLoading = false,
            showServiceError = false,
            showAutomaticContributionsSuccessBanner = false,
            showAutomaticContributionsUpdatedBanner = false,
            showSuccessfulCancelBanner = false,
            showUnsuccessfulCancelBanner = false,
            showOneTimeContributionSuccessBanner = false,
            automaticContributions = null,
            contributionBarState = ContributionBarState(false, 0.0, 0.0, 0),
            showConfirmCancelDialog = false,
            allowPreviousYearContributions = false,
            allowCurrentYearContributions = false
        )
    }

    /**
     * Each action either edits state directly or clears the banner flags and then sends a one-shot
     * BannerEvent effect.
     */
    override fun handleEvents(event: ContributionAction) {
        when (event) {
            is CloseAction -> {
                // Closing only opens the confirm dialog; deletion waits for SubmitAction.
                setState {
                    copy(showConfirmCancelDialog = true)
                }
            }
            is OpenAction -> {
                // Only sends an effect; the state is not changed.
                setEffect { BannerEvent.HideErrorBanner }
            }
            is SubmitAction -> {
                deleteRecurringContribution()
            }
            is EditAction, DismissAction -> {
                // EditAction is matched by type and DismissAction by equality; both clear the
                // state banners before sending their effect.
                resetState()
                setEffect { BannerEvent.ConfirmCancelBanner }
            }
            is DismissConfirmAction -> {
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
                setEffect { BannerEvent.ShowSuccessBanner }
            }
        }
    }

    /**
     * Closes the dialog and shows loading before the network call, so the dialog is gone while the
     * delete runs.
     */
    private fun deleteRecurringContribution() {
        setState { copy(isLoading = true, showConfirmCancelDialog = false) }

        // Clears earlier banner flags, so only this delete's outcome banner is set afterwards.
        resetState()

        viewModelScope.launch {
            val deletePayment = contributionsUseCase.deleteRecurringContribution()

            if (deletePayment is ApiSuccess) {
                deletePayment.data

                // On success the card is removed and the cancel success banner is shown.
                setState {
                    copy(
                        isLoading = false,
                        showSuccessfulCancelBanner = true,
                        automaticContributions = null
                    )
                }
            }

            if (deletePayment is ApiFailure) {
                deletePayment.error

                // On failure the card stays as it was and only the unsuccessful cancel banner is
                // added.
                setState { copy(isLoading = false, showUnsuccessfulCancelBanner = true) }
            }
        }
    }

    /**
     * Clears every banner flag but leaves showServiceError, loading, the card and the dialog as
     * they are.
     */
    private fun resetState() {
        setState {
            copy(
                showAutomaticContributionsSuccessBanner = false,
                showAutomaticContributionsUpdatedBanner = false,
                showSuccessfulCancelBanner = false,
                showUnsuccessfulCancelBanner = false,
                showOneTimeContributionSuccessBanner = false,
            )
        }
    }
}
