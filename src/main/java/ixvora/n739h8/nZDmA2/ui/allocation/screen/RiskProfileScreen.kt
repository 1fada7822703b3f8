/*
 * Renders a risk-profile question screen in Jetpack Compose and turns each user action into a
 * UiEvent passed to the caller's onEventSent callback. RiskProfileRoute reads the observed state
 * and shows a NavDialog while loading. Otherwise it hands off to RiskProfileContent, which draws a
 * top bar, a progress bar, the scrollable questions, a continue card and, when requested, an exit
 * dialog. No state is held here, so the screen changes only after the caller handles an event and
 * emits new RiskProfileUiState.
 */
package ixvora.n739h8.nZDmA2.ui.allocation.screen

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
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.ui.components.MessageCard
import app.ui.components.NavDialog
import app.ui.components.SubtitleSpacing
import app.ui.components.TopBar
import app.ui.components.LocalRadioCardStyle
import app.ui.contract.UiEvent
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.onboarding.investorprofile.QuestionScreenContent
import app.onboarding.investorprofile.buildQuestionScreenData
import com.investing.app.ui.feature.investments.advisor.allocation.model.RiskChoice as AdvisorSelection
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract.RiskProfileEvent
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract.RiskProfileUiState
import app.ui.theme.AppTheme
import app.ui.theme.large
import app.ui.theme.small
import app.ui.theme.standard
import app.ui.theme.standardSmall
import app.ui.theme.xxSmall

@Composable
fun RiskProfileRoute(
    state: State<RiskProfileUiState>,
    onEventSent: (event: UiEvent) -> Unit
) {
    // System back is sent as SubmitEvent, the same event the top bar's exit action sends.
    BackHandler {
        onEventSent(RiskProfileEvent.SubmitEvent)
    }

    // The delegated read makes the route recompose whenever the state holder emits a new value.
    val uiState by state
    // While loading, the content leaves composition, so its remembered scroll state starts fresh
    // when loading ends.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        RiskProfileContent(
            state = uiState,
            onEventSent = onEventSent
        )
    }
}

@Composable
fun RiskProfileContent(
    state: RiskProfileUiState,
    onEventSent: (event: UiEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            modifier = Modifier.padding(standard),
            title = stringResource(R.string.advisor),
            onExitClick = { onEventSent(RiskProfileEvent.SubmitEvent) },
            onBackClick = { onEventSent(RiskProfileEvent.RetryEvent) }
        )
        // Progress is a constant fraction, not derived from state, and the empty drawStopIndicator
        // lambda draws no end marker.
        LinearProgressIndicator(
            progress = { .307f },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = standard,
                    top = standardSmall,
                    end = standard,
                    bottom = large
                ),
            color = MaterialTheme.colorScheme.surfaceTint,
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            gapSize = -xxSmall,
            drawStopIndicator = {}
        )
        // weight(1f) gives this column the height left over by the bars and the continue card, so
        // only the questions scroll and the card stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = standard)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The spacing override applies only to radio cards built inside this block.
            CompositionLocalProvider(
                LocalRadioCardStyle provides SubtitleSpacing(
                    titleToSubtitle = xxSmall,
                    subtitleToDescription = small
                )
            ) { QuestionScreenContent(buildQuestionScreenData(state.page, state.selectedRiskProfile, onEventSent)) }
        }
        // Continue is enabled for any choice other than NOTHING_SELECTED, so a fresh state holding
        // NOTHING_SELECTED shows it disabled.
        MessageCard(
            label = stringResource(R.string.continue_),
            enabled = state.selectedRiskProfile != AdvisorSelection.NOTHING_SELECTED,
            onClick = { onEventSent(RiskProfileEvent.ConfirmSelectionEvent) }
        )
        // Dismiss sends BackEvent and confirm sends DismissEvent, and the dialog stays until new
        // state clears showRetry.
        if (state.showRetry) ExitEnrollmentDialog(
            onDismiss = { onEventSent(RiskProfileEvent.BackEvent) },
            onConfirm = { onEventSent(RiskProfileEvent.DismissEvent) }
        )
    }
}

/**
 * Shows only an empty Surface inside AppTheme, without any of the screen's content.
 */
@Composable
fun RiskProfilePreview() {
    AppTheme { Surface {} }
}
