/*
 * Renders one advisor onboarding question step in Compose. ProcessingOrContent shows a loading
 * dialog while the state is loading. Otherwise it lays out a top bar, a fixed progress bar, the
 * question body, and either a help sheet or a continue button. Every user action goes out as a
 * PageEvent through one onEvent callback. The screen keeps no state of its own and relies on the
 * caller to update the ExitDialogState it reads.
 */
package app.investments.viewmodel

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.MessageCard
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.showReplenishSheet
import app.ui.contract.UiEvent
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.onboarding.investorprofile.QuestionScreenContent
import app.onboarding.investorprofile.buildQuestionScreenData
import ui.advisor.model.AdvisorMarker
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.InvestmentAction
import app.investments.viewmodel.InvestmentViewContract.InvestmentViewState as ExitDialogState
import app.investments.viewmodel.InvestmentViewContract.PageEvent
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@SuppressLint("ViewModelForwarding")
@Composable
fun ProcessingOrContent(state: State<ExitDialogState>, onEvent: (UiEvent) -> Unit) {
    // System back sends the same BackEvent as the top bar's back button, so both paths reach the
    // same handler.
    BackHandler {
        onEvent(PageEvent.BackEvent)
    }
    when {
        // While loading, only NavDialog is composed and the question content is skipped entirely.
        state.value.isLoading -> NavDialog()
        else -> {
            SelectionContent(state.value, onEvent)
        }
    }
}

@Composable
fun HelpBottomSheet(onEvent: (PageEvent) -> Unit) {
    // The sheet's first callback does nothing, and only the second one sends ReloadEvent.
    showReplenishSheet(
        {},
        {
            onEvent(PageEvent.ReloadEvent)
        }
    )
}

@Composable
fun SelectionContent(
    state: ExitDialogState,
    onEvent: (UiEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            modifier = Modifier.padding(horizontal = Dimens.standard, vertical = Dimens.standard),
            title = stringResource(R.string.advisor),
            onBackClick = { onEvent(PageEvent.BackEvent) },
            onExitClick = { onEvent(PageEvent.SaveEvent) }
        )
        // Progress is a constant of about 31 percent of the track and does not come from state.
        LinearProgressIndicator(
            progress = { 0.307F },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = Dimens.standard, top = Dimens.medium, end = Dimens.standard, bottom = Dimens.large),
            color = MaterialTheme.colorScheme.surfaceTint,
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            gapSize = (-Dimens.xxSmall),
            drawStopIndicator = {}
        )
        // weight(1f) gives the question area whatever height the top bar, progress bar and bottom
        // controls leave, and it scrolls when its content is taller.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
                .verticalScroll(rememberScrollState()),
        ) {
            // selectedItem is cast to AdvisorMarker here, so the state must hold one whenever this
            // content is composed.
            val data = buildQuestionScreenData(
                currentState = AdvisorOnboardingStep.WelcomeStep,
                question = state.selectedItem as AdvisorMarker,
                onSelect = onEvent
            )
            QuestionScreenContent(data)
        }

        // While showBottomSheet is set, the help sheet takes the place of the continue button.
        if (state.showBottomSheet) {
            HelpBottomSheet(onEvent)
        } else {
            MessageCard(
                label = stringResource(R.string.continue_),
                enabled = state.selectedItem != InvestmentAction.NOTHING_SELECTED
            ) {
                onEvent(PageEvent.ExitEvent)
            }
        }

        // Dismissing sends ShareEvent and confirming sends CloseEvent, and the dialog stays up
        // until the caller clears isExitDialogShown.
        if (state.isExitDialogShown) {
            ExitEnrollmentDialog(
                onDismiss = { onEvent(PageEvent.ShareEvent) },
                onConfirm = {
                    onEvent(PageEvent.CloseEvent)
                }
            )
        }
    }
}

@SuppressLint("UnusedContentLambdaTargetStateParameter")
@Preview(showBackground = true, showSystemUi = false, apiLevel = 33)
@Preview(name = "DARK", showBackground = true, showSystemUi = false, apiLevel = 33,
    uiMode = Configuration.UI_MODE_NIGHT_YES)
/**
 * Both previews, light and dark, render only the theme with empty content.
 */
@Composable
fun SelectionScreenPreview() = AppTheme {}
