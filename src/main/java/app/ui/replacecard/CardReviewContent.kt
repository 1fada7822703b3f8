package app.ui.replacecard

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

import ixvora.n739h8.nZDmA2.R
import app.mobile.client.ui.feature.profile.cards.newcard.cardDetails
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract
import app.ui.components.AlertDialogHost
import app.ui.components.CheckboxRow
import app.ui.components.ConfirmDialogData
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens

/**
 * Review of a replacement-card request: the card holder, account and mailing address, the
 * agreement to tick, and the request button; the outcome is shown as a dialog.
 */
@Composable
fun CardReviewContent(
    viewState: State<ReplaceCardContract.CardReplaceState>,
    setEvent: (ReplaceCardContract.CardReplaceEvent) -> Unit,
) {
    // Reading value here makes the screen recompose on every state change.
    val state = viewState.value

    // The loading dialog is drawn over the form, not in place of it.
    if (state.isLoading) {
        NavDialog()
    }
    // Success and error are separate flags, so if both are set, both dialogs are drawn. Confirm
    // and dismiss send the same event, so closing by back or by tapping outside counts as
    // continuing.
    if (state.showSuccess) {
        AlertDialogHost.ConfirmDialog(
            data = ConfirmDialogData(
                title = stringResource(R.string.card_requested),
                message = String.format(stringResource(R.string.card_requested_message), state.cardRequestedDate),
                confirmButtonText = stringResource(R.string.continue_),
                onConfirm = { setEvent(ReplaceCardContract.CardReplaceEvent.DismissClickEvent) },
                onDismiss = { setEvent(ReplaceCardContract.CardReplaceEvent.DismissClickEvent) }
            )
        )
    }
    if (state.showError) {
        AlertDialogHost.ConfirmDialog(
            data = ConfirmDialogData(
                title = stringResource(R.string.request_failed),
                message = stringResource(R.string.an_error_occurred_while_processing_your_request),
                confirmButtonText = stringResource(R.string.continue_),
                onConfirm = { setEvent(ReplaceCardContract.CardReplaceEvent.DismissClickEvent) },
                onDismiss = { setEvent(ReplaceCardContract.CardReplaceEvent.DismissClickEvent) }
            )
        )
    }

    // The inner Column takes weight 1f: it fills the room left after the bar, header and button.
    // The button therefore stays at the bottom and only the details scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(R.string.manage_cards),
            onBackClick = { setEvent(ReplaceCardContract.CardReplaceEvent.CancelClickEvent) }
        )
        SectionHeader(title = stringResource(R.string.request_replacement_card))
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
            CheckboxRow(
                text = stringResource(R.string.replace_card_agreement),
                checked = state.isIAgreeSelected
            ) {
                // This sends the negation of the state shown, not the box's own new value. The box
                // keeps showing isIAgreeSelected until the state changes.
                setEvent(ReplaceCardContract.CardReplaceEvent.AgreementToggledEvent(!state.isIAgreeSelected))
            }
            // Whether the notice shows depends only on showAgreementNotSelected, not on the
            // checkbox.
            if (state.showAgreementNotSelected) {
                Text(
                    text = stringResource(R.string.replace_card_agreement_required),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
        // The button is never disabled. It sends SubmitClickEvent whether or not the agreement is
        // ticked.
        LabeledButton(
            modifier = Modifier.padding(top = Dimens.mediumSmall, bottom = Dimens.large),
            text = stringResource(R.string.request_replacement_card),
            onClick = { setEvent(ReplaceCardContract.CardReplaceEvent.SubmitClickEvent) }
        )
    }
}
