/*
 * Renders the email communication preferences screen from a single UI state snapshot and reports
 * every user action back through one onEvent callback, holding no state of its own.
 * CommunicationPreferencesScreen reads state.value, draws the top bar, then either the unavailable
 * screen or the content. The content shows status banners and headings, then the form of
 * checkboxes and the save button. Each checkbox toggle sends the inverse of the value it was drawn
 * with, so the caller must update the state for the box to change. Leaving the screen by system
 * back or by the top bar sends SaveClicked.
 */
package app.ui.emailsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight

import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.CheckboxRow
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R
import ui.unavailable.ServiceUnavailableScreen

@Composable
fun CommunicationPreferencesScreen(
    state: State<EmailPreferencesContract.EmailPreferencesUiState>,
    onEvent: (EmailPreferencesContract.EmailPreferencesEvent) -> Unit
) {
    // Reading state.value here subscribes this composable to the state, so every new snapshot
    // recomposes the whole screen.
    val uiState = state.value

    Column(
        modifier = Modifier.fillMaxSize().padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PreferencesTopBar(onEvent)
        // The top bar stays above this branch, so back navigation still works when the service is
        // unavailable.
        if (uiState.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            PreferencesContent(onEvent, uiState)
        }
    }
    // This sits after the Column rather than inside it, so the loading dialog is shown on top of
    // whichever branch is active.
    if (uiState.isLoading) {
        NavDialog()
    }
}

@Composable
private fun PreferencesTopBar(
    onEvent: (EmailPreferencesContract.EmailPreferencesEvent) -> Unit
) {
    // System back and the top bar's back arrow both send SaveClicked, so leaving the screen either
    // way goes through the same save path.
    BackHandler(onBack = {
        onEvent(EmailPreferencesContract.EmailPreferencesEvent.SaveClicked)
    })

    TopBar(
        title = stringResource(R.string.back),
        onBackClick = {
            onEvent(EmailPreferencesContract.EmailPreferencesEvent.SaveClicked)
        })

    SectionHeader(
        title = stringResource(R.string.add_communication_preferences_screen_title)
    )
}

@Composable
private fun PreferencesContent(
    onEvent: (EmailPreferencesContract.EmailPreferencesEvent) -> Unit,
    uiState: EmailPreferencesContract.EmailPreferencesUiState
) {
    // The two banners are checked independently; if both flags are true, the error banner appears
    // above the success banner.
    if (uiState.hasSaveError) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request)),
        )
        HeightSpacer(Dimens.standard)
    }

    if (uiState.isSaved) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.add_communication_preferences_email_preferences_saved_title)),
        )
        HeightSpacer(Dimens.standard)
    }

    Text(
        text = stringResource(R.string.add_communication_preferences_set_up_email_title),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.W500
    )
    HeightSpacer(Dimens.mediumSmall)
    Text(
        text = stringResource(R.string.add_communication_preferences_set_up_email_sub_title),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.W400
    )
    HeightSpacer(Dimens.medium)


    EmailPreferenceForm(onEvent, uiState)

}

@Composable
private fun EmailPreferenceForm(
    onEvent: (EmailPreferencesContract.EmailPreferencesEvent) -> Unit,
    uiState: EmailPreferencesContract.EmailPreferencesUiState
) {


    // A null preference hides its row entirely. The callback ignores the value it receives and
    // sends the negation of the captured checked value. For example, a box drawn as true sends
    // ToggleNewClaimEmail(false), and the box only changes once the caller's state changes.
    uiState.newClaimReceivedEmail?.let { checked ->
        CheckboxRow(
            text = stringResource(R.string.add_communication_preferences_new_claim_received_email_check_box_title),
            checked = checked,
            onCheckedChange = {
                onEvent(
                    EmailPreferencesContract.EmailPreferencesEvent.ToggleNewClaimEmail(
                        !checked
                    )
                )
            }
        )
    }

    uiState.claimOrReimbursementPaidEmail?.let { checked ->
        CheckboxRow(
            text = stringResource(R.string.add_communication_preferences_claim_or_reimbursement_paid_email_check_box_title),
            checked = checked,
            onCheckedChange = {
                onEvent(
                    EmailPreferencesContract.EmailPreferencesEvent.ToggleClaimPaidEmail(
                        !checked
                    )
                )
            }
        )
    }

    uiState.contributionReceivedEmail?.let { checked ->
        CheckboxRow(
            text = stringResource(R.string.add_communication_preferences_contribution_received_email_check_box_title),
            checked = checked,
            onCheckedChange = {
                onEvent(
                    EmailPreferencesContract.EmailPreferencesEvent.ToggleContributionEmail(
                        !checked
                    )
                )
            }
        )
    }

    // Unlike the three rows above, this row gets a spacer before it, and only when the preference
    // is present.
    uiState.investmentActivityEmail?.let { checked ->
        HeightSpacer(Dimens.standard)
        CheckboxRow(
            text = stringResource(R.string.add_communication_preferences_investment_activity_email_check_box_title),
            checked = checked,
            onCheckedChange = {
                onEvent(
                    EmailPreferencesContract.EmailPreferencesEvent.ToggleInvestmentEmail(
                        !checked
                    )
                )
            }
        )
    }

    HeightSpacer(Dimens.large)
    // The button is clickable only while isSaveEnabled is true, and a click dispatches Retry.
    LabeledButton(
        text = stringResource(R.string.add_communication_preferences_save_preferences_title),
        enabled = uiState.isSaveEnabled,
        onClick = {
            onEvent(
                EmailPreferencesContract.EmailPreferencesEvent.Retry
            )

        }
    )
}
