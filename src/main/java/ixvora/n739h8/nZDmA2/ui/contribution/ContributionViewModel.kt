/*
 * Drives the contribution review screen: at creation it copies a one-time contribution from the
 * repository into state, then turns screen actions into state changes and navigation effects.
 * Submission runs in viewModelScope and sets isLoading around the repository call. On success it
 * records the success flag and closes the screen; on failure it shows the service error. The
 * contribution held in state is the only input to submission, so the init step must have filled it
 * before a submit can succeed.
 */
package ixvora.n739h8.nZDmA2.ui.contribution

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.contributions.ContributionsRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import kotlinx.coroutines.launch

class ContributionViewModel(
    private val contributionsUseCase: ContributionsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<
        ContributionContracts.ScreenAction,
        ContributionContracts.ContributionState,
        ContributionContracts.ScreenEffect
        >(
    analytics,
    savedStateHandle
) {

    init {
        // The repository is read only when the state holds no contribution yet; if one is already
        // present, the init step leaves state untouched.
        if (viewState.value.contribution == null) {
            val contributionToReview = contributionsUseCase.getOneTimeContributionToReview()
            contributionsUseCase.clearOneTimeContributionToReview()
            if (contributionToReview != null)
                // The warning flag is true only when amount is strictly above maxAmount: amount
                // 600 with maxAmount 500 gives true, while 500 with 500 gives false.
                setState {
                    copy(
                        contribution = contributionToReview,
                        showContributionExceedsMaxWarning = contributionToReview.amount > contributionToReview.maxAmount
                    )
                }
            else
                setState { copy(showServiceError = true) }
        }
    }

    override fun setInitialState() = ContributionContracts.ContributionState(
        isLoading = false,
        contribution = null,
        showContributionExceedsMaxWarning = false,
        showServiceError = false
    )

    override fun handleEvents(event: ContributionContracts.ScreenAction) {
        // ConfirmAction only emits the retry effect, CancelAction is the action that sends the
        // contribution, and DismissAction opens the guide URL that the repository returns.
        when (event) {
            is ContributionContracts.ScreenAction.ConfirmAction ->
                setEffect { ContributionContracts.ScreenEffect.NavigationEffect.RetryEffect }

            is ContributionContracts.ScreenAction.CancelAction -> {
                submitContribution()
            }

            is ContributionContracts.ScreenAction.DismissAction -> {
                setEffect {
                    ContributionContracts.ScreenEffect.NavigationEffect.OpenUrlEffect(
                        contributionsUseCase.getYourHsaGuideUrl()
                    )
                }
            }
        }
    }

    private fun submitContribution() {
        // showServiceError is reset before the request, so an error from an earlier failed attempt does
        // not stay on screen during a retry.
        setState { copy(isLoading = true, showServiceError = false) }
        viewModelScope.launch {
            // If no contribution is held, the coroutine returns here with the error shown again.
            val result = viewState.value.contribution
                ?: return@launch setState { copy(isLoading = false, showServiceError = true) }
            when (contributionsUseCase.addOneTimeContribution(result)) {
                is ApiResult.ApiSuccess -> {
                    // The success flag is saved before the close effect is emitted, so it is
                    // already stored when the screen closes.
                    contributionsUseCase.saveShowOneTimeContributionSuccess(true)
                    setState { copy(isLoading = false) }
                    setEffect { ContributionContracts.ScreenEffect.NavigationEffect.CloseEffect }
                }

                is ApiResult.ApiFailure -> {
                    setState { copy(isLoading = false, showServiceError = true) }
                }
            }
        }
    }
}
