/*
 * Renders the advisor fee step from a state holder and sends every user action back as an
 * AdvisorEvent. ExitDialogContent reads the state on each recomposition. It shows either a loading
 * dialog or the fee step content, and it adds the exit confirmation dialog on top when the state
 * flags it. The preview feeds it fixed sample state.
 */
package app.ui.advisorfee.exit

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import runtime.strings.StringDecoder
import app.onboarding.investorprofile.StepContent
import app.onboarding.investorprofile.advisorFeeItem
import ui.advisor.model.AdvisorEvent
import ui.advisor.model.AdvisorSection
import app.ui.components.NavDialog
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.ui.theme.AppTheme

@Composable
fun ExitDialogContent(
    state: State<AdvisorFeeModels.AdvisorFeeUiState>,
    onEvent: (AdvisorEvent) -> Unit
) {
    // System back is intercepted and reported as BackPressed instead of popping the screen, so
    // what back does is left to whoever handles the event.
    BackHandler {
        onEvent(AdvisorEvent.BackPressed)
    }
    val uiState = state.value
    if (uiState.isLoading) {
        NavDialog()
    } else {
        StepContent(
            advisorFeeItem(
                section = uiState.advisorSectionDividerData,
                advisorFeesDetails = uiState.monthlyAdvisorFeeText
            ),
            onEvent = onEvent
        )
    }
    // This is checked separately from isLoading, so the dialog can appear over either the loading
    // dialog or the step content.
    if (uiState.isExitDialogShown) {
        ExitEnrollmentDialog(
            onDismiss = { onEvent(AdvisorEvent.ExitDismissed) },
            onConfirm = { onEvent(AdvisorEvent.ExitConfirmed) }
        )
    }
}

@Composable
fun AdvisorPreview() {
    // The remember call keeps the same state object across recompositions, and the empty onEvent
    // below ignores every event, so the preview never changes.
    val sampleState = remember {
        mutableStateOf(
            AdvisorFeeModels.AdvisorFeeUiState(
                isLoading = false,
                advisorSectionDividerData = AdvisorSection.MANAGE_FUNDS,
                monthlyAdvisorFeeText = StringDecoder.decode("YNsM"),
                isExitDialogShown = false
            )
        )
    }
    AppTheme {
        Surface(color = MaterialTheme.colorScheme.background) {
            ExitDialogContent(state = sampleState, onEvent = { })
        }
    }
}
