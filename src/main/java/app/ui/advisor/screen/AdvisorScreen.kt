/*
 * Renders the advisor onboarding screen in Jetpack Compose from a state snapshot and sends user
 * actions back as events through the onEvent callback, so the screen only chooses what to show.
 * AdvisorRoute reads the observed State and shows a loading dialog while isLoading is set;
 * otherwise it hands the current value to AdvisorContent. AdvisorContent stacks a top bar, a
 * progress bar, a scrolling question area built from the age and selected strategy, and a footer.
 * The footer is either the bottom sheet or a continue card with an optional exit dialog.
 */
package app.ui.advisor.screen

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
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.MessageCard
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.showReplenishSheet
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import app.ui.contract.UiEvent
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.onboarding.investorprofile.buildQuestionScreenData
import app.onboarding.investorprofile.QuestionScreenContent
import ui.advisor.model.AdvisorMarker
import ui.advisor.model.AdvisorOnboardingStep
import app.ui.advisor.screen.AdvisorModels.AdvisorEvent
import app.ui.advisor.screen.AdvisorModels.State as AdvisorState

/**
 * Reading state.value here makes Compose recompose this route whenever the state changes. The back
 * handler sits above the if, so it stays registered in both the loading and content branches.
 */
@Composable
fun AdvisorRoute(state: State<AdvisorState>, onEvent: (UiEvent) -> Unit) {
    BackHandler {
        onEvent(AdvisorEvent.Retry)
    }

    if (state.value.isLoading) {
        NavDialog()
    } else {
        AdvisorContent(state.value, onEvent)
    }
}

@Composable
fun AdvisorContent(state: AdvisorState, onEvent: (UiEvent) -> Unit) {
    Column(
        Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start
    ) {
        TopBar(
            modifier = Modifier.padding(Dimens.standard),
            title = stringResource(R.string.advisor),
            onBackClick = { onEvent(AdvisorEvent.Retry) },
            onExitClick = { onEvent(AdvisorEvent.HideBottomSheet) },
        )
        // The progress lambda returns a fixed value, so the bar does not move as the state
        // changes.
        LinearProgressIndicator(
            progress = { 0.13f },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.standard,
                    top = Dimens.standardSmall,
                    end = Dimens.standard,
                    bottom = Dimens.large,
                ),
            color = MaterialTheme.colorScheme.surfaceTint,
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            gapSize = (-Dimens.xxSmall),
            drawStopIndicator = { },
        )
        // weight(1f) gives this column all the height left after the top bar, progress bar and
        // footer, so only the question area scrolls and the footer stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard, vertical = 0.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The question data is rebuilt on each recomposition from the current age and
            // strategy, and onEvent is passed through so answers come back as events.
            val uiData = buildQuestionScreenData(
                AdvisorOnboardingStep.AgeStep(state.age),
                state.selectedStrategy as AdvisorMarker,
                onEvent
            )
            QuestionScreenContent(
                uiData
            )
        }
        // The bottom sheet and the continue card never show together, and the exit dialog can only
        // appear while the sheet is hidden, even if isExitDialogShown is set.
        if (state.showBottomSheet) {
            AdvisorBottomSheet(onEvent)
        } else {
            MessageCard(
                label = stringResource(R.string.continue_),
                enabled = true,
                onClick = { onEvent(AdvisorEvent.EmitStrategyEffect) },
            )
            if (state.isExitDialogShown) {
                ExitEnrollmentDialog(
                    onDismiss = { onEvent(AdvisorEvent.Submit) },
                    onConfirm = { onEvent(AdvisorEvent.ShowBottomSheet) },
                )
            }
        }
    }
}

@Composable
fun AdvisorBottomSheet(onEvent: (AdvisorEvent) -> Unit) {
    // The first callback given to the sheet does nothing; only the second one sends Cancel.
    showReplenishSheet(
        { },
        { onEvent(AdvisorEvent.Cancel) }
    )
}

@Preview
@Composable
fun AdvisorPreview() {
    ThemedContent {
    }
}
