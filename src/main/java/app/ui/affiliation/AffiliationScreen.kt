/*
 * Renders a question screen that asks whether the user has an affiliation and, when the answer is
 * yes, asks for an agency name. Every user action leaves as a UiEvent through the caller's onEvent
 * handler. Screen is the entry point: it routes the system back gesture to BackClicked, then shows
 * either a loading dialog or AffiliationContent. AffiliationContent stacks a top bar, a fixed
 * progress bar, a scrollable question area, and then either the explanation sheet or the continue
 * card with an optional exit dialog. Apart from scroll position, all displayed state comes from
 * AffiliationUiState.
 */
package app.ui.affiliation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.MessageCard
import app.ui.components.NavDialogs
import app.ui.components.OutlinedIconButton
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.showReplenishSheet
import app.ui.contract.UiEvent
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.onboarding.investorprofile.QuestionScreenContent
import app.ui.affiliation.AffiliationContracts.AffiliationEvent
import app.ui.affiliation.AffiliationContracts.AffiliationUiState
import app.onboarding.investorprofile.buildQuestionScreenData
import ui.advisor.model.AdvisorMarker
import ui.advisor.model.AffiliationChoice
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Shows the explanation text in a sheet and reports dismissal as SheetDismissed instead of hiding
 * itself. The sheet stays up for as long as AffiliationContent keeps calling it, which it does
 * while uiState.showBottomSheet is true.
 */
@Composable
fun BottomSheet(onEvent: (UiEvent) -> Unit) {
    showReplenishSheet(
        content = {
            Text(
                text =
                    stringResource(
                        R.string
                            .advisor_why_ask_about_affiliation,
                    ),
            )
        },
        onDismissRequest = {
            onEvent(AffiliationEvent.SheetDismissed)
        },
    )
}

/**
 * Builds the layout from uiState alone and holds no state of its own except the scroll state.
 * Every button, field and dialog callback is turned into an AffiliationEvent and passed to
 * onEvent.
 */
@Composable
fun AffiliationContent(
    uiState: AffiliationUiState,
    onEvent:
        (UiEvent) -> Unit,
) {
    // The controller is read once here and handed to AgencyNameInput, which uses it to hide the
    // keyboard. It is nullable because the composition may not provide a software keyboard
    // controller.
    val keyboardController =
        LocalSoftwareKeyboardController.current
    Column(
        modifier =
            Modifier.fillMaxSize(),
    ) {
        TopBar(
            modifier =
                Modifier.padding(
                    horizontal =
                        Dimens.Spacing.standard,
                    vertical =
                        Dimens.Spacing.standard,
                ),
            title =
                stringResource(
                    R.string.advisor,
                ),
            onBackClick = {
                onEvent(
                    AffiliationEvent
                        .BackClicked,
                )
            },
            onExitClick = {
                onEvent(
                    AffiliationEvent
                        .NoClicked,
                )
            },
        )

        // Progress is fixed at 0.9, so the bar always draws 90 percent filled whatever the state.
        // The empty drawStopIndicator lambda means no stop marker is drawn at the end of the
        // track.
        LinearProgressIndicator(
            progress = {
                0.9f
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start =
                            Dimens
                                .Spacing
                                .standard,
                        top =
                            Dimens
                                .Spacing
                                .standardSmall,
                        end =
                            Dimens
                                .Spacing
                                .standard,
                        bottom =
                            Dimens
                                .Spacing
                                .large,
                    ),
            color =
                MaterialTheme
                    .colorScheme
                    .surfaceTint,
            trackColor =
                MaterialTheme
                    .colorScheme
                    .outlineVariant,
            gapSize =
                -Dimens
                    .Spacing
                    .xxSmall,
            drawStopIndicator = {},
        )

        // weight(1f) gives this column all the height left after the top bar and progress bar.
        // That keeps the continue card below it on screen. verticalScroll lets the question and
        // agency field scroll when they are taller than that space.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(
                        horizontal =
                            Dimens
                                .Spacing
                                .standard,
                    )
                    .verticalScroll(
                        rememberScrollState(),
                    ),
        ) {
            // The question block is built from the current step and the selected choice. onEvent
            // is passed along so the built content has the handler it needs to raise events.
            QuestionScreenContent(
                buildQuestionScreenData(
                    uiState.currentStep,
                    uiState.selectedItem,
                    onEvent,
                ),
            )

            // The agency field is composed only for YES. When the choice moves to NO, the field is
            // dropped from the layout, but agencyName is left untouched in uiState.
            if (uiState.selectedItem ==
                AffiliationChoice
                    .YES
            ) {
                AgencyNameInput(
                    uiState,
                    onEvent,
                    keyboardController,
                )
            }

            Spacer(
                modifier =
                    Modifier.padding(
                        top =
                            Dimens
                                .Spacing
                                .large,
                    ),
            )

            // This button sends ContinueClicked, which is a separate event from the
            // ContinueButtonClicked sent by the card at the bottom.
            OutlinedIconButton(
                buttonIcon =
                    StringDecoder.decode("YMF2"),
                buttonText =
                    stringResource(
                        R.string
                            .advisor_why_ask_about_affiliation,
                    ),
                false,
                onClick = {
                    onEvent(
                        AffiliationEvent
                            .ContinueClicked,
                    )
                },
            )
        }

        // The sheet and the continue card are mutually exclusive. While the sheet is shown,
        // neither the card nor the exit dialog is composed.
        if (uiState.showBottomSheet) {
            BottomSheet(onEvent)
        } else {
            // Enabled for NO, or for YES with a non-blank agency name. For example, YES with "   "
            // is disabled because isNotBlank ignores whitespace, YES with "abc" is enabled, and no
            // selection is disabled.
            MessageCard(
                label =
                    stringResource(
                        R.string
                            .continue_,
                    ),
                enabled =
                    (
                        uiState.selectedItem ==
                            AffiliationChoice
                                .NO
                    ) ||
                        (
                            uiState.selectedItem ==
                                AffiliationChoice
                                    .YES &&
                                uiState.agencyName
                                    .isNotBlank()
                        ),
                onClick = {
                    onEvent(
                        AffiliationEvent
                            .ContinueButtonClicked,
                    )
                },
            )

            // The exit dialog lives inside the else branch, so it stays hidden while the bottom
            // sheet is up even if isExitDialogShown is true.
            if (uiState.isExitDialogShown) {
                ExitEnrollmentDialog(
                    onConfirm = {
                        onEvent(
                            AffiliationEvent
                                .ExitDismissed,
                        )
                    },
                    onDismiss = {
                        onEvent(
                            AffiliationEvent
                                .ExitDialogDismissed,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Shows a spacer, a label and a text field for the agency name. The field's value is fed from
 * uiState.agencyName rather than local state, so each keystroke shows up only after the
 * AgencyNameChanged event has been applied to the state.
 */
@Composable
private fun AgencyNameInput(
    uiState: AffiliationUiState,
    onEvent:
        (UiEvent) -> Unit,
    keyboardController: SoftwareKeyboardController?,
) {
    Spacer(
        modifier =
            Modifier.padding(
                top =
                    Dimens
                        .Spacing
                        .large,
            ),
    )

    Text(
        text =
            stringResource(
                R.string
                    .advisor_agency,
            ),
        color =
            MaterialTheme
                .colorScheme
                .onSurface,
        style =
            MaterialTheme
                .typography
                .bodyMedium,
    )

    // The error text is chosen between two decoded strings by uiState.showAgencyNameError. The
    // keyboard actions are passed to ValidatedTextField separately from TextFieldParams.
    ValidatedTextField(
        TextFieldParams(
            inputValue =
                uiState.agencyName,
            onTextChanged = {
                onEvent(
                    AffiliationEvent
                        .AgencyNameChanged(it),
                )
            },
            labelText =
                StringDecoder.decode("YMFR"),
            errorMessage =
                if (uiState.showAgencyNameError) {
                    StringDecoder.decode("YMFH")
                } else {
                    StringDecoder.decode("YMFv")
                },
            placeholderString =
                stringResource(
                    R.string
                        .advisor_enter_agency_name,
                ),
            onClick = {
                onEvent(
                    AffiliationEvent
                        .YesClicked,
                )
            },
            keyboardOptions =
                KeyboardOptions(
                    keyboardType =
                        KeyboardType.Text,
                    imeAction =
                        ImeAction.Next,
                ),
        ),
        keyboardActions =
            KeyboardActions(
                onDone = {
                    keyboardController
                        ?.hide()
                },
            ),
    )
}

/**
 * Previews the content with a default AffiliationUiState and a handler that ignores every event.
 */
@Preview
@Composable
fun AffiliationPreview() {
    AppTheme.ThemedContent {
        AffiliationContent(
            uiState =
                AffiliationUiState(),
            onEvent = {},
        )
    }
}

/**
 * Reads the state holder and picks between loading and content. The caller keeps ownership of the
 * state and receives every event through onEvent.
 */
@Composable
fun Screen(
    state: State<AffiliationUiState>,
    onEvent: (UiEvent) -> Unit,
) {
    // The system back gesture is intercepted and sent as BackClicked, the same event the top bar's
    // back button raises.
    BackHandler {
        onEvent(
            AffiliationEvent.BackClicked,
        )
    }

    // The delegated read subscribes this composable to the State, so any new AffiliationUiState
    // value triggers recomposition.
    val uiState by state

    when {
        // While isLoading is true, only NavDialog is shown and none of the question content is
        // composed.
        uiState.isLoading ->
            NavDialogs
                .NavDialog()

        else ->
            AffiliationContent(
                uiState,
                onEvent,
            )
    }
}
