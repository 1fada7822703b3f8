/*
 * Draws a screen where the user picks one account from a list of radio options to request a new
 * card, then continues with a button. The screen holds no state of its own apart from scroll
 * position. It reads everything from the given CardOrderState, and each tap is only reported back
 * through onEvent. The caller must update the state for a selection or error to appear.
 */
package app.ui.cardorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun NewCardContent(
    state: State<CardOrderContent.CardOrderState>,
    onEvent: (CardOrderContent.CardOrderEvent) -> Unit
) {
    // Reading state.value during composition subscribes this composable, so it recomposes whenever
    // the caller replaces the state.
    val card = state.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(R.string.manage_cards),
            onBackClick = { onEvent(CardOrderContent.CardOrderEvent.BackClicked) },
        )
        SectionHeader(title = stringResource(R.string.request_new_card))
        // weight(1f) gives this scrolling column all height left over after the top bar and
        // header, which keeps the Next button pinned at the bottom instead of pushed off screen by
        // a long list.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.select_account_new_card),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            HeightSpacer(height = Dimens.small)
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                for (cardToOrder in card.availableCardToOrder) {
                    // An option is marked only when its id equals the selected id, so if
                    // selectedCardAccountID matches none of them, for example when it is null,
                    // every radio button shows unselected.
                    val isSelected = card.selectedCardAccountID == cardToOrder.cardAccountId
                    RadioOption(
                        text = cardToOrder.name,
                        selected = isSelected,
                    ) {
                        // Nothing changes locally on tap; the radio mark moves only after the
                        // handler puts the new id into the state.
                        onEvent(CardOrderContent.CardOrderEvent.CardSelected(cardToOrder))
                    }
                    HeightSpacer(height = Dimens.medium)
                }
            }
            HeightSpacer(height = Dimens.medium)
            // The error line depends solely on the state's flag; this screen does not check the
            // selection itself.
            if (card.isNoAccountSelected) {
                Text(
                    text = stringResource(R.string.select_an_account_new_card_error),
                    modifier = Modifier.padding(start = Dimens.mediumSmall),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
        LabeledButton(
            modifier =
                Modifier
                    .padding(start = Dimens.large, top = Dimens.mediumSmall, end = Dimens.large, bottom = Dimens.large),
            text = stringResource(R.string.next),
        ) {
            // The event carries no account, so whoever handles it must take the choice from the
            // current state.
            onEvent(CardOrderContent.CardOrderEvent.ConfirmClicked)
        }
    }
}

@Preview
@Composable
fun NewCardPreview() {
    AppTheme {
        NewCardContent(
            state = derivedStateOf { CardOrderContent.CardOrderState(false, emptyList(), null) },
            onEvent = {},
        )
    }
}
