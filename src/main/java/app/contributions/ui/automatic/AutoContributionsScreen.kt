/*
 * Draws the automatic-contributions settings screen from one state snapshot and sends each user
 * action back as a ContributionIntent through onEvent. ContributionsScreen reads state.value once
 * and passes that snapshot to SettingsSection, AmountSection and ActionButtons. These helpers only
 * read fields and emit intents, and none of them keeps state of its own. Boolean flags in the
 * state decide whether the loading dialog shows, whether the service-error screen replaces the
 * settings, and whether the cancel confirmation opens.
 */
package app.contributions.ui.automatic

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.AlertDialogHost
import app.ui.components.AmountField
import app.ui.components.ConfirmDialogData
import app.ui.components.DateFieldState
import app.ui.components.DatePickerField
import app.ui.components.DateRangeLimit
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.client.android.ui.contributions.viewmodel.contribution.ExternalAccountSection
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

import runtime.strings.StringDecoder

@Composable
fun ContributionsScreen(
    state: State<ContributionContract.ContributionState>,
    onEvent: (ContributionContract.ContributionIntent) -> Unit
) {
    // Reading state.value here makes the whole screen recompose whenever the State changes. Every
    // field used below comes from that single snapshot.
    with(state.value) {
        // The system back gesture sends EditClicked, the same intent as the top bar's back arrow,
        // so both back paths lead to the same handling.
        BackHandler {
            onEvent(ContributionContract.ContributionIntent.EditClicked)
        }

        // Navigation progress
        if (isLoading) {
            // The NavDialog is added alongside the content and does not replace it, so the screen
            // stays composed underneath while isLoading is true.
            NavDialog()
        }
        Column(
            modifier = Modifier
                .padding(Dimens.large)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top bar
            TopBar(
                title = stringResource(R.string.contributions),
                onBackClick = { onEvent(ContributionContract.ContributionIntent.EditClicked) }
            )

            // Header
            SectionHeader(title = stringResource(R.string.automatic_contributions))
            // Only the scrollable settings area is swapped out on a service error. The top bar,
            // the header and the confirmation dialog below stay in place.
            if (showServiceError) {
                ServiceUnavailableScreen()
            } else {
                // weight(1f) gives this column the height left after the top bar and header, and
                // verticalScroll lets longer content scroll inside that space.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Contents
                    SettingsSection(this@with, onEvent)
                    Spacer(modifier = Modifier.weight(1f))

                    // Buttons
                    ActionButtons(this@with, onEvent)
                }
            }
        }
        // The dialog is composed outside the Column so it overlays the whole screen. Confirming
        // sends ConfirmCancel and dismissing sends DismissConfirmDialog, so the ViewModel must
        // clear showConfirmCancelDialog to close it.
        if (showConfirmCancelDialog) {
            AlertDialogHost(
                data = ConfirmDialogData(
                    title = stringResource(R.string.confirm_cancellation),
                    message = stringResource(R.string.this_action_will_stop_all_automatic_contributions),
                    confirmButtonText = stringResource(R.string.yes_cancel),
                    dismissButtonText = stringResource(R.string.close),
                    onConfirm = { onEvent(ContributionContract.ContributionIntent.ConfirmCancel) },
                    onDismiss = { onEvent(ContributionContract.ContributionIntent.DismissConfirmDialog) }
                ),
                iconColour = MaterialTheme.colorScheme.error
            )
        }
    }
}

/**
 * Lays out two info paragraphs, then the external-account chooser, the amount field and the
 * start-date picker, in that order. The add-account callback sends SaveClicked, and choosing an
 * account sends AccountSelected carrying the chosen account.
 */
@Composable
private fun SettingsSection(
    state: ContributionContract.ContributionState,
    onEvent: (ContributionContract.ContributionIntent) -> Unit
) {
    // Contents
    with(state) {
        Text(
            stringResource(R.string.automatic_contributions_info_1),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
        HeightSpacer(height = Dimens.small)
        Text(
            stringResource(R.string.automatic_contributions_info_2),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )

        // Account
        ExternalAccountSection(
            selectedAccount = selectedExternalAccount,
            accounts = externalAccounts,
            contributionAmount = contributionAmount,
            onAddAccount = { onEvent(ContributionContract.ContributionIntent.SaveClicked) },
            onAccountSelected = { onEvent(ContributionContract.ContributionIntent.AccountSelected(it)) }
        )

        // Amount
        AmountSection(this, onEvent)

        // Date picker
        DatePickerField(
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.every_month_starting),
                dateValue = everyMonthStartingDate,
                todayAsRangeLimit = DateRangeLimit.TODAY_IS_MIN_DATE
            ),
            onDateChange = { onEvent(ContributionContract.ContributionIntent.DateChanged(it)) })
    }
}

/**
 * Wraps the amount field in standard-height spacers above and below, so the amount input is
 * separated from the account section and from the date picker.
 */
@Composable
private fun AmountSection(
    state: ContributionContract.ContributionState,
    onEvent: (ContributionContract.ContributionIntent) -> Unit
) {
    with(state) {
        HeightSpacer(height = Dimens.standard)
        // The field is fixed at 210dp wide. Each edit sends AmountChanged with the new value, and
        // the screen only shows it after the state comes back with contributionAmount updated.
        AmountField(
            modifier = Modifier.width(210.dp),
            labelText = stringResource(R.string.contribution_amount),
            amount = contributionAmount,
            onValueChange = { amount ->
                onEvent(
                    ContributionContract.ContributionIntent.AmountChanged(amount)
                )
            }
        )
        HeightSpacer(height = Dimens.standard)
    }
}

/**
 * Picks the bottom controls from isEditing, and both layouts share one enable rule. For example,
 * if an account is selected and the amount is filled in but everyMonthStartingDate is empty, the
 * flag is false and the button is disabled.
 */
@Composable
private fun ActionButtons(
    state: ContributionContract.ContributionState,
    onEvent: (ContributionContract.ContributionIntent) -> Unit,
) {
    // Contents
    with(state) {
        // Flag indicates if 'Save Settings', 'Next' button is enabled.
        // This flag gets set to true when both of the conditions are met:
        // 1. user has selected an External Account
        // 2. everyMonthStartingDate,contributionAmount is not empty
        val isSaveButtonVisible = selectedExternalAccount != null &&
                everyMonthStartingDate.isNotEmpty() &&
                contributionAmount.isNotEmpty()
        // In editing mode, a cancel label and a Save Settings button are stacked and centred
        // horizontally. Otherwise only a Next button is shown.
        if (isEditing) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The leading glyph is decoded at runtime instead of written as a literal.
                ActionLabel(
                    text = stringResource(R.string.cancel_automatic_contributions),
                    prefix = StringDecoder.decode("Y5A7"),
                    textColor = MaterialTheme.colorScheme.error,
                    onClick = {
                        onEvent(ContributionContract.ContributionIntent.DismissError)
                    }
                )
                HeightSpacer(height = Dimens.standard)
                // Save Settings sends ConfirmUnexpectedError when tapped, and it is enabled only
                // when the flag computed above is true.
                LabeledButton(
                    text = stringResource(R.string.save_settings),
                    enabled = isSaveButtonVisible,
                    onClick = {
                        onEvent(ContributionContract.ContributionIntent.ConfirmUnexpectedError)
                    }
                )
            }
        } else {
            // Next sends DismissCancelDialog when tapped, and it uses the same enable flag as Save
            // Settings.
            LabeledButton(
                text = stringResource(R.string.next),
                enabled = isSaveButtonVisible,
                onClick = {
                    onEvent(ContributionContract.ContributionIntent.DismissCancelDialog)
                }
            )
        }
    }
}

/**
 * The two preview annotations render this composable in light and dark themes and at several font
 * scales.
 */
@PreviewLightDark
@PreviewFontScale
@Composable
fun Preview() {
    ThemedContent {
        // remember keeps the same MutableState across preview recompositions. Setting isEditing to
        // true renders the cancel label and Save Settings layout, and the empty onEvent means taps
        // do nothing.
        ContributionsScreen(
            state = remember { mutableStateOf(ContributionContract.ContributionState(false, false, emptyList(), null, "", "", isEditing = true, false, false)) },
            onEvent = {}
        )
    }
}
