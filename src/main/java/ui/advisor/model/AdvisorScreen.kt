/*
 * Renders the advisor step from a hoisted view state and forwards user actions as AdvisorEvent
 * values, keeping no state of its own. While the loading flag is set, a NavDialog replaces the
 * step content, and the exit dialog is drawn on top whenever its flag is set. The preview wraps
 * the screen in the app theme with fixed sample state.
 */
package ui.advisor.model

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.ui.components.NavDialog
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.onboarding.investorprofile.StepContent
import app.onboarding.investorprofile.advisorFeeItem
import app.ui.theme.AppTheme

@Composable
fun AdvisorScreen(
    uiState: State<AdvisorScreenStates.AdvisorSectionViewState>,
    onEvent: (AdvisorEvent) -> Unit
) {
    // System back is intercepted and sent as Close, so the event handler decides what back does.
    BackHandler { onEvent(AdvisorEvent.Close) }
    val viewState = uiState.value
    when {
        viewState.isLoading -> NavDialog()
        else -> {
            val stepUiData = advisorFeeItem(viewState.advisorSectionDividerData)
            StepContent(item = stepUiData, onEvent = onEvent)
        }
    }
    // This is checked apart from loading, so the exit dialog can also appear over the loading
    // dialog.
    if (viewState.isExitDialogShown) {
        ExitEnrollmentDialog(
            onDismiss = { onEvent(AdvisorEvent.ExitDismissed) },
            onConfirm = { onEvent(AdvisorEvent.ExitConfirmed) },
        )
    }
}

@Composable
fun AdvisorScreenPreview() {
    val sampleState = remember {
        mutableStateOf(
            AdvisorScreenStates.AdvisorSectionViewState(
                isLoading = false,
                advisorSectionDividerData = AdvisorSection.BUILD_PORTFOLIO,
                isExitDialogShown = false,
            )
        )
    }
    AppTheme.ThemedContent {
        Surface(color = MaterialTheme.colorScheme.background) {
            AdvisorScreen(sampleState, {})
        }
    }
}
