/*
 * Renders one step of a question-based verification flow from a NavContract.ViewState and reports
 * every user action as a NavContract.Event through onEvent, without changing any state itself.
 * ScreenContent lays out the top bar, the current question with its Next button and a bottom row,
 * then overlays a cancel dialog and a loading dialog when their state flags are set.
 * QuestionContent draws the question at currentQuestionIndex as radio or checkbox options.
 * Selection marks are read only from selectedChoices, so a choice appears selected only after
 * whoever handles ChoiceSelected updates that set.
 */
package com.quanenix.app.ui.screens.identity.verification.questions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import app.ui.components.CheckboxRow
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.PrivacyTermsRow
import app.ui.components.RadioOption
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.screens.auth.verification.CancelVerificationDialog
import com.example.app.ui.screens.auth.verification.VerificationTopBar
import ixvora.n739h8.nZDmA2.ui.verification2.NavContract

/**
 * Main verification screen that displays questions and handles navigation.
 */
@Composable
fun ScreenContent(
    state: State<NavContract.ViewState>,
    onEvent: (NavContract.Event) -> Unit
) {
    // Reading the State once here subscribes this composable to it, so each new ViewState
    // recomposes the screen and the whole layout uses the same snapshot.
    val currentState = state.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top bar with back navigation
        VerificationTopBar(
            onBackClick = { onEvent(NavContract.Event.BackClicked) }
        )

        // Scrollable content area
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Current question and next button
            if (currentState.questions.isNotEmpty()) {
                // The isNotEmpty guard above keeps QuestionContent from indexing an empty list;
                // with no questions, neither the question nor the Next button is shown.
                QuestionContent(
                    state = currentState,
                    onEvent = onEvent
                )

                // Next stays disabled until the state sets isNextButtonEnabled; this screen does
                // not check answers itself.
                HeightSpacer(Dimens.xxLarge)

                // Next button
                LabeledButton(
                    text = stringResource(R.string.next),
                    enabled = currentState.isNextButtonEnabled,
                    onClick = { onEvent(NavContract.Event.NextClicked) }
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // Bottom action row
            PrivacyTermsRow(
                onPrivacyClick = { onEvent(NavContract.Event.PreviousClicked) },
                onTermsClick = { onEvent(NavContract.Event.CancelClicked) }
            )
        }
    }

    // Cancel verification dialog
    if (currentState.showCancelVerificationDialog) {
        // Drawn outside the main Column, so it overlays the content; it shows only while
        // showCancelVerificationDialog is true, and confirming or dismissing just sends the
        // matching event.
        CancelVerificationDialog(
            onDismiss = { onEvent(NavContract.Event.CancelDialogDismissed) },
            onConfirm = { onEvent(NavContract.Event.CancelDialogConfirmed) }
        )
    }

    // Loading indicator
    if (currentState.isLoading) {
        // Declared after the cancel dialog, so if both flags are true the loading dialog is
        // composed on top of it.
        NavDialog()
    }
}

@Composable
private fun QuestionContent(
    state: NavContract.ViewState,
    onEvent: (NavContract.Event) -> Unit
) {
    // Precondition: currentQuestionIndex must be a valid index into questions, or this lookup
    // throws.
    val currentQuestion = state.questions[state.currentQuestionIndex]

    // Help text
    Text(
        text = currentQuestion.helpText,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyLarge
    )

    HeightSpacer(Dimens.standard)

    // Question text
    Text(
        text = currentQuestion.text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )

    HeightSpacer(Dimens.large)

    // Choices
    currentQuestion.choices.forEach { choice ->
        if (currentQuestion.type == NavContract.QuestionType.SINGLE_CHOICE) {
            // Any question type other than SINGLE_CHOICE falls to the checkbox branch; both
            // branches send the same ChoiceSelected event, so replacing versus toggling a
            // selection is decided where events are handled, not here.
            RadioOption(
                text = choice.text,
                selected = choice.choiceId in state.selectedChoices,
                onClick = { onEvent(NavContract.Event.ChoiceSelected(choice.choiceId)) }
            )
        } else {
            CheckboxRow(
                text = choice.text,
                checked = choice.choiceId in state.selectedChoices,
                onCheckedChange = {
                    onEvent(NavContract.Event.ChoiceSelected(choice.choiceId))
                }
            )
        }
    }
}
