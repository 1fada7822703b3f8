/*
 * Drives the review screen for one automatic contribution kept in the repository. On creation the
 * pending payment is moved into state, or a service error is flagged if none is stored. Confirm
 * rewrites the payment's scheduled time and sends the edit, navigating back on success and showing
 * the error on failure; Cancel dismisses with no request.
 */
package ixvora.n739h8.nZDmA2.ui.automaticcontributions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.contributions.ContributionsRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.feature.contributions.result.model.ScheduledEftPayment
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsContract.AutomaticContributionsState
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsContract.Effect
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsContract.Event
import runtime.strings.StringDecoder
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

internal class AutomaticContributionsViewModel(
    private val contributionsUseCase: ContributionsRepository,
    private val timeRepository: DateHelper,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<Event, AutomaticContributionsState, Effect>(analytics, savedStateHandle) {

    override fun setInitialState() = AutomaticContributionsState(
        isLoading = false,
        contribution = null,
        showServiceError = false,
    )

    init {
        runIfUiNotRestored {
            val contribution = contributionsUseCase.getAutomaticContributionsToReview()
            // Clearing straight after reading hands the stored payment to this screen once; a null
            // read shows the service error instead of an empty review.
            contributionsUseCase.clearAutomaticContributionsToReview()
            if (contribution != null) setState { withContribution(contribution) } else setState { withServiceError() }
        }
    }

    /**
     * Only contribution actually changes; the loading and error flags are copied back unchanged.
     */
    private fun AutomaticContributionsState.withContribution(contribution: ScheduledEftPayment) = copy(
        isLoading = isLoading,
        contribution = contribution,
        showServiceError = showServiceError,
    )

    private fun AutomaticContributionsState.withServiceError() = copy(showServiceError = true)

    /**
     * Resetting showServiceError lets a retry after a failed Confirm hide the old error while the
     * new request runs.
     */
    private fun AutomaticContributionsState.withLoading() = copy(
        isLoading = true,
        showServiceError = false,
    )

    override fun handleEvents(event: Event) {
        when(event) {
            Event.Cancel -> setEffect { Effect.NavigationEffect.Dismiss }
            Event.Confirm -> updateAutomaticContribution()
        }
    }

    private fun updateAutomaticContribution() {
        setState { withLoading() }
        viewModelScope.launch {
            val contribution = viewState.value.contribution
            contribution ?: return@launch

            // Reschedule to one second past midnight on the contribution's date
            val date = timeRepository.getLocalDate(contribution.scheduledDate, StringDecoder.decode("Y5Ln"))
            val newTime = LocalTime.MIDNIGHT.plusSeconds(1)
            // The date parsed from scheduledDate is joined with 00:00:01, formatted with the
            // decoded pattern, and copied into scheduledDate while every other field of the
            // payment is kept.
            val dateTime = LocalDateTime.of(date, newTime)
            val formatter = DateTimeFormatter.ofPattern(StringDecoder.decode("Y5Lp"))
            val newDateTime = dateTime.format(formatter)
            val updatedContribution = contribution.copy(scheduledDate = newDateTime)
            val response = contributionsUseCase.editRecurringContribution(updatedContribution)
            // A response matching neither branch leaves state and effects untouched.
            when {
                response is ApiResult.Success -> {
                    val data = response.data
                    // The success flag is stored in the repository before the Back effect is
                    // emitted.
                    contributionsUseCase.saveShowAutomaticContributionsSuccess(true)
                    setState { copy(isLoading = false, showServiceError = false) }
                    setEffect { Effect.NavigationEffect.Back }
                    data
                }
                response is ApiResult.ErrorResult -> {
                    val error = response.error
                    // Failure keeps the screen open with the error shown, and Confirm can be sent
                    // again.
                    setState { copy(isLoading = false, showServiceError = true) }
                    error
                }
            }
        }
    }

}
