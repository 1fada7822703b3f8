/*
 * Renders the agreements block of a profile screen and a dialog saying that contact editing is
 * unavailable. Both read only their inputs and report user actions through an onEventSent
 * callback. The agreements block shows a loading dialog, or else an optional error screen followed
 * by one clickable row for each reviewable agreement and then one for each signed agreement. The
 * dialog chooses its texts and its outgoing event from isEmail alone.
 */
package com.example.app.ui.screens.profile

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.profile.ProfileContract.ProfileEvent.ProfileDialog
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState
import app.ui.profile.clickableInfoItem
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.Agreement.AgreementErrorType
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * Everything shown comes from state, and clicks leave only as ProfileEvents, so the caller owns
 * the loading flag, the errors and the list contents.
 */
@Composable
fun AgreementsSection(
    state: ProfileState,
    onEventSent: (event: ProfileEvent) -> Unit
) {
    HeightSpacer(Dimens.standard)

    Text(
        text = stringResource(R.string.profile_screen_agreement_section_title),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleSmall
    )

    // While loading, neither list nor the error screen is composed.
    if (state.loading) {
        NavDialog()
    } else {
        // The error screen does not replace the lists, so any agreements still held in state
        // render below it.
        if (state.agreementsError) {
            ServiceUnavailableScreen()
        }

        // EXPIRED and DECLINED each use their own string, while every other type, NONE included,
        // uses the signed label, and each is formatted with the agreement date. isError is true
        // for every type except NONE, so a row can carry the signed label and still be flagged.
        state.reviewableAgreements.forEach { reviewAgreement ->
            clickableInfoItem(
                icon = reviewAgreement.type.icon,
                title = stringResource(reviewAgreement.type.title),
                value = when (reviewAgreement.errorType) {
                    AgreementErrorType.EXPIRED ->
                        stringResource(R.string.date_expired).format(
                            reviewAgreement.date
                        )
                    AgreementErrorType.DECLINED ->
                        stringResource(R.string.date_declined).format(
                            reviewAgreement.date
                        )
                    else -> stringResource(R.string.signed_label).format(
                        reviewAgreement.date
                    )
                },
                isError = reviewAgreement.errorType != AgreementErrorType.NONE,
                onClick = remember(reviewAgreement, onEventSent) {
                    { onEventSent(ProfileEvent.SignedAgreementState(reviewAgreement)) }
                },
                item = reviewAgreement.type
            )
        }

        // Signed rows show the raw date with no label and are never flagged. As above, each click
        // lambda is remembered and keyed on the agreement and onEventSent, so it is rebuilt only
        // when one of them changes.
        state.signedAgreements.forEach { signedAgreement ->
            clickableInfoItem(
                icon = signedAgreement.type.icon,
                title = stringResource(signedAgreement.type.title),
                value = signedAgreement.date,
                isError = false,
                item = signedAgreement.type,
                onClick = remember(signedAgreement, onEventSent) {
                    { onEventSent(ProfileEvent.ReviewableAgreementState(signedAgreement)) }
                }
            )
        }
    }
}

/**
 * isEmail defaults to false, so callers that omit it get the phone texts and the CancelDialog
 * event.
 */
@Composable
fun EditUnavailableDialog(
    onEventSent: (ProfileEvent) -> Unit,
    isEmail: Boolean = false
) {
    // There is no confirm button; the only button, OK, sits in the dismiss slot.
    AlertDialog(
        // Dismissing from outside the dialog does nothing; only the button closes it.
        onDismissRequest = remember { { } },
        confirmButton = {},
        dismissButton = {
            TextButton(
                onClick = {
                    if (isEmail) {
                        // The OK button looks the same in both cases, but the email case sends
                        // ConfirmDialog and the phone case sends CancelDialog.
                        onEventSent(ProfileDialog.ConfirmDialog)
                    } else {
                        onEventSent(ProfileDialog.CancelDialog)
                    }
                },
                content = { Text(text = stringResource(R.string.button_text_ok_en)) }
            )
        },
        title = {
            Text(
                text = if (isEmail) stringResource(R.string.update_email_email_editing_unavailable_dialog_title_text)
                else stringResource(R.string.update_phone_phone_editing_unavailable_dialog_title_text),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.W400
            )
        },
        text = {
            Text(
                text = if (isEmail) stringResource(R.string.update_email_email_editing_unavailable_dialog_desc_text)
                else stringResource(R.string.update_phone_phone_editing_unavailable_dialog_desc_text),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    )
}

@Preview(showBackground = true)
@Composable
fun AgreementsPreview() {
    AppTheme { }
}
