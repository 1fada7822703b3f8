/*
 * Draws the card activation screen as a stateless Compose UI. ActivateCardContent reads one
 * CardEntryUiState snapshot from the State it is given and sends user input out through onAction
 * as Dismiss, DigitsChanged or Submit, so validation and submission are left to whoever handles
 * those actions. The layout has a top bar, a section header and an optional banner, then a
 * weighted scrolling column with the instructions, the card details and the digit field, and
 * finally the activate button below that column. InstructionsSection supplies the numbered
 * instruction rows and reads no state. The loading dialog, the error text and the scroll syncing
 * are all worked out again from state flags on each recomposition.
 */
package ixvora.n739h8.nZDmA2.ui.cardentry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import runtime.strings.StringDecoder
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.syncScrollPosition
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract as CardEntryStates

@Composable
fun ActivateCardPreview() {
    AppTheme.ThemedContent {

    }
}

/**
 * The screen takes the State holder rather than a plain value, so reading state.value during
 * composition subscribes this composable and it recomposes whenever the handler publishes a new
 * CardEntryUiState.
 */
@Composable
fun ActivateCardContent(
    state: State<CardEntryStates.CardEntryUiState>,
    onAction: (CardEntryStates.CardEntryAction) -> Unit
) {

    // This is read during composition because a CompositionLocal can't be read inside the onDone
    // lambda. It can be null, which is why hide() is called with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Reading state.value once gives every branch below the same snapshot within a single
    // composition pass.
    val uiState = state.value

    // The dialog is added alongside the form, not in its place, so the form stays composed and
    // keeps its scroll position while loading.
    if (uiState.isLoading) {
        NavDialog()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The back action does no navigation of its own; it only sends Dismiss, so the handler
        // decides what closing the screen means.
        TopBar(
            title = stringResource(id = R.string.manage_card_details_screen_title),
            onBackClick = {
                onAction(CardEntryStates.CardEntryAction.Dismiss)
            }
        )

        // The scroll state is remembered so the offset survives the frequent recompositions caused
        // by typing, and it is shared with syncScrollPosition further down.
        val scrollState = rememberScrollState()

        SectionHeader(
            title = stringResource(id = R.string.activate_new_card),
        )

        // The banner sits above the scrolling column, so it stays visible however far the form is
        // scrolled.
        if (uiState.isCardMemberLockedAndNotActivated) {
            // Banner
            Banner(
                iconType = IconType.INFO,
                message = AnnotatedString(
                    stringResource(R.string.manage_card_activate_card_info_banner_text)
                ),
                modifier = Modifier.padding(bottom = Dimens.standard)
            )
        }

        // weight(1f) gives this column only the height left over after the top bar, header, banner
        // and button, so the content inside scrolls instead of pushing the button off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(id = R.string.activate_card_instructions_title),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )

            HeightSpacer(Dimens.standard)

            // The instructions take no parameters and don't change with uiState.
            InstructionsSection()

            HeightSpacer(Dimens.standard)

            Text(
                text = stringResource(id = R.string.card_information),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold
            )

            HeightSpacer(Dimens.standard)

            // When selectedCard is null, dependentName, purseAccountName and requestedDate all
            // fall back to the same StringDecoder.decode result instead of showing null.
            Text(
                text = uiState.selectedCard?.dependentName ?: StringDecoder.decode("Y5tm"),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )

            HeightSpacer(Dimens.small)

            Text(
                text = uiState.selectedCard?.purseAccountName ?: StringDecoder.decode("Y5tm"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )

            HeightSpacer(Dimens.small)

            // stringResource already fills requestedDate (or the fallback) into the requested_date
            // pattern, so String.format receives the finished text with no further arguments.
            Text(
                text = String.format(
                    stringResource(
                        R.string.requested_date,
                        uiState.selectedCard?.requestedDate ?: StringDecoder.decode("Y5tm")
                    )
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )

            HeightSpacer(Dimens.small)

            // Despite its name, this holds the field's label and is passed as labelText, not as
            // the error.
            val digitsErrorMessage =
                stringResource(id = R.string.last_four_digits_on_card)

            // This starts as the StringDecoder fallback, which is the value used when neither
            // error flag is set.
            var digitsError = StringDecoder.decode("Y5tm")

            // showError takes precedence over isLocked: with both true, only digits_not_matching
            // is shown. With just isLocked true, problem_activating_card is shown.
            if (uiState.showError) {
                digitsError = stringResource(id = R.string.digits_not_matching)
            } else if (uiState.isLocked) {
                digitsError = stringResource(id = R.string.problem_activating_card)
            }

            // This call applies no length or digit filter. The field always shows
            // lastFourDigitsEntered from state, so typed text appears only after the handler
            // answers DigitsChanged with an updated state. KeyboardType.Number only picks the soft
            // keyboard layout.
            ValidatedTextField(
                params = TextFieldParams(
                    labelText = digitsErrorMessage,
                    inputValue = uiState.lastFourDigitsEntered,
                    errorMessage = digitsError,
                    onTextChanged = { newDigits ->
                        onAction(
                            CardEntryStates.CardEntryAction.DigitsChanged(
                                newDigits
                            )
                        )
                    },
                    onFocusLost = {
                        // Re-send the current digits when the field is left empty
                        if (uiState.lastFourDigitsEntered.isEmpty()) {
                            // This branch runs only when the value is empty, so it always sends
                            // DigitsChanged with an empty string, letting the handler react to a
                            // field left blank.
                            onAction(
                                CardEntryStates.CardEntryAction.DigitsChanged(
                                    uiState.lastFourDigitsEntered
                                )
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number
                    ),
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        onAction(CardEntryStates.CardEntryAction.Submit)
                    }
                )
            )

            HeightSpacer(Dimens.large)

            // syncScrollPosition is composed inside the scrolling column with the shared
            // scrollState, and only while one of the two error messages is selected. It is
            // composed again on every recomposition for as long as the flag stays true.
            if (uiState.showError || uiState.isLocked) {
                syncScrollPosition(
                    state = scrollState
                )
            }

        }

        // Outside the scrolling column, so it is always on screen; it is disabled while
        // isIncompleteCardField is true, whereas the keyboard Done action below sends Submit
        // without that check.
        LabeledButton(
            modifier = Modifier.padding(
                top = Dimens.mediumSmall,
                bottom = Dimens.large
            ),
            text = stringResource(id = R.string.activate_card),
            enabled = !uiState.isIncompleteCardField,
            onClick = {
                onAction(CardEntryStates.CardEntryAction.Submit)
            }
        )

    }

}

/**
 * The section shows four fixed rows, each pairing a paragraph_N marker with the matching
 * activate_card_instructions_N text, with a mediumSmall spacer between rows. Adding a step means
 * adding another Row and its spacer by hand.
 */
@Composable
private fun InstructionsSection() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The marker Text has no fixed width, so the instruction text begins wherever the
            // marker ends. Markers of different widths would therefore start the instruction texts
            // at different positions.
            Text(
                text = stringResource(id = R.string.paragraph_1),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.activate_card_instructions_1),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        HeightSpacer(Dimens.mediumSmall)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.paragraph_2),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.activate_card_instructions_2),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        HeightSpacer(Dimens.mediumSmall)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.paragraph_3),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.activate_card_instructions_3),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        HeightSpacer(Dimens.mediumSmall)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.paragraph_4),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.activate_card_instructions_4),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

    }
}
