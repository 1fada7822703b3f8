/*
 * Draws the advisor onboarding step in Jetpack Compose and holds no state of its own. handleState
 * reads the observed PilotUiState and shows either a full-screen loader or AdvisorContent.
 * AdvisorContent turns each user action into a PilotEvent passed to onEventSent, and whatever
 * handles those events must push a new state for anything on screen to change. ScreenPreview
 * renders a default PilotUiState with a no-op callback, so taps there do nothing.
 */
package app.ui.autopilot.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.features.investment.advisor.autopilot.screen.PilotContract as PilotScreenContract
import app.ui.components.LoadingIndicator as FullScreenLoading
import app.ui.components.IconLabel
import app.ui.components.MenuItem
import app.ui.components.MessageCard
import app.ui.components.SubtitleSpacing
import app.ui.components.TopBar
import app.ui.components.LocalRadioCardStyle as localRadioCardStyle
import app.ui.contract.UiEvent
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.onboarding.investorprofile.QuestionScreenContent
import app.onboarding.investorprofile.buildQuestionScreenData
import ui.advisor.model.AdvisorMarker
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.ServiceLevel
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Preview of the advisor content inside the app theme.
 */
@Composable
fun ScreenPreview() {
    // The empty lambda drops every event, so only the layout for the default state can be checked
    // here.
    AppTheme {
        AdvisorContent(PilotScreenContract.PilotUiState(), {})
    }
}

/**
 * Shows a loader while the state is loading, otherwise the advisor content.
 * System back sends the same event as the top bar back button.
 */
@Composable
fun handleState(state: State<PilotScreenContract.PilotUiState>, onEventSent: Function1<UiEvent, Unit>) {
    // BackHandler sits outside the loading branch, so system back is intercepted and sends
    // RetryEvent even while the loader is showing.
    BackHandler { onEventSent(PilotScreenContract.PilotEvent.RetryEvent) }
    // Reading state.value here subscribes this composable, so it recomposes on every new state.
    val value = state.value
    if (value.isLoading) {
        FullScreenLoading()
    } else {
        AdvisorContent(value, onEventSent)
    }
}

/**
 * Renders the advisor onboarding step (top bar, progress, question card,
 * learn-more item and continue button) and hosts the exit enrollment
 * confirmation dialog.
 */
@Composable
fun AdvisorContent(state: PilotScreenContract.PilotUiState, onEventSent: Function1<UiEvent, Unit>) {
    // The top bar and progress bar sit above the weighted middle column and the continue card
    // below it, so only the middle part scrolls.
    Column(modifier = Modifier.fillMaxSize()) {
        val padding = Modifier.padding(Dimens.standard)
        val text = stringResource(R.string.advisor)
        val onBackClick = { onEventSent(PilotScreenContract.PilotEvent.RetryEvent) }
        val onCloseClick = { onEventSent(PilotScreenContract.PilotEvent.ExitEvent) }
        TopBar(padding, text, onBackClick, onCloseClick)

        // Progress is a fixed fraction rather than something derived from state, and the empty
        // drawStopIndicator lambda means no stop marker is drawn at the track end.
        LinearProgressIndicator(
            progress = { 0.59f },
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.standard, Dimens.standardSmall, Dimens.standard, Dimens.large),
            color = MaterialTheme.colorScheme.surfaceTint,
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            gapSize = -Dimens.xxSmall,
            drawStopIndicator = {},
        )

        // weight(1f) gives this column all height left over by the fixed parts; verticalScroll
        // comes after padding, so the padding scrolls with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
                .verticalScroll(rememberScrollState())
        ) {
            // The radio card style applies only to the question content inside this block.
            CompositionLocalProvider(
                localRadioCardStyle provides SubtitleSpacing(
                    Dimens.medium,
                    Dimens.medium,
                    subtitleFontWeight = FontWeight.SemiBold,
                )
            ) {
                // state.page must be an AdvisorOnboardingStep and state.selectedItem an
                // AdvisorMarker, or these casts throw while composing.
                QuestionScreenContent(
                    buildQuestionScreenData(
                        state.page as AdvisorOnboardingStep,
                        state.selectedItem as AdvisorMarker,
                        onEventSent,
                    )
                )
            }
            // The spacer has no size of its own; its top padding alone creates the Dimens.large
            // gap.
            Spacer(Modifier.padding(top = Dimens.large))
            // Tapping the learn-more row sends RefreshEvent.
            MenuItem(
                IconLabel(
                    StringDecoder.decode("YM64"),
                    Dimens.iconStandard,
                    MaterialTheme.colorScheme.tertiary,
                    stringResource(R.string.service_level_learn_more_about),
                    MaterialTheme.colorScheme.tertiary,
                    MaterialTheme.typography.labelLarge,
                )
            ) { onEventSent(PilotScreenContract.PilotEvent.RefreshEvent) }
        }

        val continueText = stringResource(R.string.continue_)
        // Continue is only enabled once a service level has been selected
        val contains = ServiceLevel.entries.contains(state.selectedItem)
        // contains compares by equality, so a null selection or a marker outside
        // ServiceLevel.entries gives false.
        MessageCard(continueText, contains) { onEventSent(PilotScreenContract.PilotEvent.ContinueEvent) }
    }
    // The dialog is drawn after the column, only while isExitDialogShown is true. Confirm and
    // dismiss only send events, so the dialog stays until the state flag changes.
    if (state.isExitDialogShown) {
        ExitEnrollmentDialog(
            { onEventSent(PilotScreenContract.PilotEvent.ConfirmExitEvent) },
            { onEventSent(PilotScreenContract.PilotEvent.DismissExitEvent) },
        )
    }
}
