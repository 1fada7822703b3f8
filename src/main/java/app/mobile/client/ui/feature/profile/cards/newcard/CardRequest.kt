/*
 * Renders a card-request confirmation screen from a CardFormState snapshot and sends user actions
 * back as CardEvent values through onEvent, keeping no state of its own. The screen reads the
 * state once per composition and shows up to three dialogs over the form depending on the
 * isLoading, showSuccess and showError flags. It then lays out a fixed top bar and header, a
 * scrolling details section and a submit button. cardDetails draws the label-and-value pairs, and
 * the preview wraps a preview composable in the app theme.
 */
package app.mobile.client.ui.feature.profile.cards.newcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R

import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardEvent
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts.CardFormState

import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialogs
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun CardRequestScreen(
    state: State<CardFormState>,
    onEvent: (CardEvent) -> Unit,
) {
    // Reading .value here subscribes the screen to the State, so each new CardFormState recomposes
    // it. The local name shadows the parameter, so below this line state means the snapshot, not
    // the holder.
    val state = state.value

    // Show loading dialog
    if (state.isLoading) {
        NavDialogs.NavDialog()
    }

    // Show success confirmation
    if (state.showSuccess) {
        // The flags are checked independently, so if showSuccess and showError are both true both
        // dialogs are composed. Either confirm only sends ResetClicked; the dialogs stay until the
        // state flags change.
        AlertDialogHost.ConfirmDialog(
            data = ConfirmDialogData(
                title = stringResource(R.string.card_requested),
                message = String.format(
                    stringResource(R.string.card_requested_message),
                    state.cardRequestedDate
                ),
                confirmButtonText = stringResource(R.string.continue_),
                onConfirm = { onEvent(CardEvent.ResetClicked) }
            )
        )
    }

    // Show error dialog
    if (state.showError) {
        AlertDialogHost.ConfirmDialog(
            data = ConfirmDialogData(
                title = stringResource(R.string.request_failed),
                message = stringResource(R.string.an_error_occurred_while_processing_your_request),
                confirmButtonText = stringResource(R.string.continue_),
                onConfirm = { onEvent(CardEvent.ResetClicked) }
            )
        )
    }

    // Only the inner column scrolls, so the top bar and header stay at the top and the button
    // stays at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(R.string.manage_cards),
            onBackClick = { onEvent(CardEvent.BackPressed) }
        )
        SectionHeader(title = stringResource(R.string.confirm_new_card_info))

        // weight(1f) gives this column all the height left after the top bar, header and button,
        // so a tall details section scrolls instead of pushing the button off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            cardDetails(
                nameOnCard = state.nameOnCard,
                accountName = state.accountName,
                mailingAddress = state.mailingAddress,
            )

            Text(
                text = stringResource(R.string.card_arrival_info),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // The click only sends SubmitClicked; loading and result dialogs appear only once the
        // state flags change in response.
        LabeledButton(
            modifier = Modifier.padding(
                start = Dimens.large,
                top = Dimens.mediumSmall,
                end = Dimens.large,
                bottom = Dimens.large
            ),
            text = stringResource(R.string.request_new_card),
            onClick = { onEvent(CardEvent.SubmitClicked) }
        )
    }
}

/**
 * Emits its texts straight into the caller's layout with no container of its own, so it must be
 * called inside a Column to stack vertically.
 */
@Composable
fun cardDetails(
    nameOnCard: String,
    accountName: String,
    mailingAddress: String
) {
    Text(
        text = stringResource(R.string.name_on_card),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )
    Text(
        text = nameOnCard,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold
    )

    // For an empty accountName the account row and its spacer are skipped, so the address follows
    // the name after one standard spacer. Name and address are shown even when empty.
    if (accountName.isNotEmpty()) {
        HeightSpacer(Dimens.standard)

        Text(
            text = stringResource(R.string.account),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            text = accountName,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
    }
    HeightSpacer(Dimens.standard)

    Text(
        text = stringResource(R.string.mailing_address),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )
    Text(
        text = mailingAddress,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold
    )

    HeightSpacer(Dimens.large)
}


@Preview
@Composable
fun preview() {
    // The preview shows content from ReplaceCardPreviews rather than calling CardRequestScreen,
    // wrapped in AppTheme.ThemedContent.
    AppTheme.ThemedContent { ReplaceCardPreviews.cardAddScreenPrevPreview() }
}
