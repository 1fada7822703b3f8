/*
 * Renders a screen for choosing a card replacement reason: it only reads a state snapshot and
 * sends each user tap as a ReplacementAction through onAction, keeping no selection of its own.
 * The preview shows it in the app theme with a default ReplacementState and a handler that does
 * nothing. The layout stacks a top bar, a focusable section header, a scrollable list of four
 * radio options with an error hint, and a Next button placed below the scroll area.
 */
package app.ui.cards.replacement

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.cards.replacement.CardReplacementContract.ReplacementAction
import app.ui.cards.replacement.CardReplacementContract.ReplacementState
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Preview
@Composable
fun CardReplacementPreview() {
    AppTheme {
        CardReplacementScreen(
            state = remember { mutableStateOf(CardReplacementContract.ReplacementState()) },
            onAction = {}
        )
    }
}

@Composable
internal fun CardReplacementScreen(
    state: State<ReplacementState>,
    onAction: (ReplacementAction) -> Unit
) {
    // Reading state.value during composition makes this screen recompose whenever a new state is
    // set, and the whole body then uses that one snapshot.
    val s = state.value

    Column(modifier = Modifier.fillMaxSize().padding(Dimens.large)) {
        TopBar(title = stringResource(R.string.manage_card_details_screen_title), onBackClick = { onAction(ReplacementAction.BackAction) })

        // The requester is remembered, so the same instance stays attached to the header across
        // recompositions, and focusable lets the header itself take focus.
        val headerFocus = remember { FocusRequester() }
        SectionHeader(
            title = stringResource(R.string.request_replacement_card),
            modifier = Modifier.focusRequester(headerFocus).focusable()
        )

        // weight(1f) gives this scroll area all the height left over after the top bar, header and
        // button, so the button stays at the bottom even when the options overflow.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Text(
                modifier = Modifier,
                text = stringResource(R.string.reason_for_replacement),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium
            )
            HeightSpacer(Dimens.small)

            // An option shows as selected only when s.reason equals its enum value. A tap sends an
            // action instead of changing the selection, so the mark moves only after the handler
            // supplies a new state.
            RadioOption(
                stringResource(R.string.replacement_card),
                selected = s.reason == app.ui.cards.replacement.CardReplacementContract.ReplacementReason.REPLACEMENT_CARD
            ) {
                onAction(ReplacementAction.ReplacementCardAction)
            }
            RadioOption(
                stringResource(R.string.name_change_card),
                selected = s.reason == app.ui.cards.replacement.CardReplacementContract.ReplacementReason.NAME_CHANGE
            ) {
                onAction(ReplacementAction.NameChangeAction)
            }
            RadioOption(
                stringResource(R.string.did_not_receive_card),
                selected = s.reason == app.ui.cards.replacement.CardReplacementContract.ReplacementReason.CARD_NOT_RECEIVED
            ) {
                onAction(ReplacementAction.CardNotReceivedAction)
            }
            RadioOption(
                stringResource(R.string.lost_or_stolen_card),
                selected = s.reason == app.ui.cards.replacement.CardReplacementContract.ReplacementReason.LOST_OR_STOLEN
            ) {
                onAction(ReplacementAction.LostOrStolenAction)
            }

            // The error-coloured hint appears only while isNoReasonSelected() returns true and
            // disappears once a later state reports a reason.
            if (s.isNoReasonSelected()) {
                Text(modifier = Modifier.padding(start = Dimens.mediumSmall, top = Dimens.medium),
                    text = stringResource(R.string.select_a_reason),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }

        // Next sends NextAction whatever reason is selected, and this screen does no check before
        // sending it.
        LabeledButton(modifier = Modifier.padding(start = Dimens.large, top = Dimens.mediumSmall, end = Dimens.large, bottom = Dimens.large), onClick = {
            onAction(ReplacementAction.NextAction)
        }, text = stringResource(R.string.next))
    }
}
