/*
 * Renders the advisor setup step from an observed state: NavDialog while isLoading is true,
 * otherwise StepContent built by advisorFeeItem from the current section, plus an exit dialog when
 * isExitDialogShown is set. User actions leave as AdvisorEvent values through the one dispatch
 * callback, so the screen keeps no state of its own. SetupPreview feeds it a fixed, non-loading
 * state.
 */
package app.ui.setup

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
import ui.advisor.model.AdvisorEvent
import ui.advisor.model.AdvisorSection
import app.onboarding.investorprofile.advisorFeeItem
import app.ui.theme.AppTheme.ThemedContent

@Composable
fun SetupScreen(
    state: State<AdvisorContract.AdvisorState>,
    dispatch: (AdvisorEvent) -> Unit
) {
    val setupState = state.value

    // With enabled set to false, system back is not intercepted here, so this block never sends
    // BackPressed.
    BackHandler(enabled = false) {
        dispatch(AdvisorEvent.BackPressed)
    }

    when {
        setupState.isLoading -> {
            NavDialog()
        }

        else -> {
            val stepContentData = advisorFeeItem(
                section = setupState.advisorSectionDividerData
            )

            StepContent(
                item = stepContentData,
                onEvent = dispatch
            )
        }
    }

    // Checked outside the when, so the exit dialog can appear over either the loading or the
    // content branch.
    if (setupState.isExitDialogShown) {
        ExitEnrollmentDialog(
            onDismiss = {
                dispatch(AdvisorEvent.ExitDismissed)
            },
            onConfirm = {
                dispatch(AdvisorEvent.ExitConfirmed)
            }
        )
    }
}

@Composable
fun SetupPreview() {
    val state: State<AdvisorContract.AdvisorState> = remember {
        mutableStateOf(
            AdvisorContract.AdvisorState(
                isLoading = false,
                advisorSectionDividerData = AdvisorSection.FINISH_SET_UP_ACCOUNT,
                isExitDialogShown = false
            )
        )
    }

    ThemedContent {
        Surface(color = MaterialTheme.colorScheme.background) {
            SetupScreen(state) {} // Pass an empty handler for preview
        }
    }
}
