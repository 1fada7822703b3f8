/*
 * Drives the enrollment overview screen by starting an analytics action and loading the member's
 * profile summary into state once on creation. It then turns user events into state changes or
 * one-off navigation effects. State starts from setInitialState and changes only through setState
 * copies. Navigation goes through setEffect for the screen to consume.
 */
package app.ui.enrollment.overview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.ui.contract.BaseViewModel
import app.ui.enrollment.overview.EnrollmentContract.EnrollmentEffect
import app.ui.enrollment.overview.EnrollmentContract.EnrollmentEvent
import app.ui.enrollment.overview.EnrollmentContract.EnrollmentState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * ViewModel for the enrollment overview screen.
 * Loads the member's first name and routes navigation events.
 */
class EnrollmentViewModel(
    profileRepository: MemberProfileRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<EnrollmentEvent, EnrollmentState, EnrollmentEffect>(analytics, savedStateHandle) {

    init {
        analytics.startCustomAction(StringDecoder.decode("Y5fD"), true)
        
        // Fetch member profile name, falling back to a default when it is missing
        viewModelScope.launch {
            // The loading flag is raised before the request so the screen shows progress until a
            // result branch below clears it.
            setState { copy(isLoading = true) }
            val result = profileRepository.getMemberInfoSummary()
            // Only a successful result replaces firstName, so an error keeps the value from
            // setInitialState.
            if (result is ConfirmResult.Success) {
                val info = result.data
                setState { 
                    copy(
                        isLoading = false, 
                        firstName = info.nameFirstName ?: StringDecoder.decode("Y5f0m")
                    ) 
                }
            }
            if (result is ConfirmResult.Error) {
                setState {
                    copy(isLoading = false)
                }
            }
        }
    }

    /**
     * These are the starting values before the profile load finishes, and only a successful load
     * changes firstName.
     */
    override fun setInitialState() = EnrollmentState(
        isLoading = false,
        isAdvisorFlow = false,
        enrollmentTitle = EnrollmentType.ADVISOR.enrollment,
        firstName = StringDecoder.decode("Y5fG"),
        isExitDialogShown = false
    )

    /**
     * Continue, back and help each emit one navigation effect without touching state, while the
     * exit events only toggle isExitDialogShown.
     */
    override fun handleEvents(event: EnrollmentEvent) {
        when (event) {
            EnrollmentEvent.ContinueClicked -> {
                setEffect { EnrollmentEffect.NavigationEffect.NavigateNext }
            }
            EnrollmentEvent.BackClicked -> {
                setEffect { EnrollmentEffect.NavigationEffect.NavigateBack }
            }
            EnrollmentEvent.ExitRequested -> {
                // Show the exit confirmation dialog
                setState { copy(isExitDialogShown = true) }
            }
            EnrollmentEvent.HelpClicked -> {
                setEffect { EnrollmentEffect.NavigationEffect.OpenHelp }
            }
            // This clears the flag that ExitRequested set, and repeating either event just writes
            // the same value again.
            EnrollmentEvent.DismissExitDialog -> {
                setState { copy(isExitDialogShown = false) }
            }
        }
    }
}
