/*
 * Draws the provider-and-fee step from FeeUiState and reports every tap as a SheetEvent through
 * sendEvent. The screen keeps no state of its own, so each change shows only after the view model
 * updates the state. The exit dialog is drawn while showConfirmSheet is set.
 */
package app.ui.affiliation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.theme.Dimens
import enrollment.ui.dialogs.ExitEnrollmentDialog
import ixvora.n739h8.nZDmA2.R
import ui.enrollment.compose.FeeStates.FeeUiState
import ui.enrollment.compose.FeeStates.SheetEvent

/**
 * The investment enrolment's provider choice and its fee, as its view model handles the events: back goes
 * back, each provider's row opens or closes its details, the guide opens the investment guide, continue goes on, and
 * exit asks first (exit leaves the enrolment, dismiss stays).
 */
@Composable
fun Screen(viewState: State<FeeUiState>, sendEvent: (SheetEvent) -> Unit) {
    // Reading the value here ties the whole screen to viewState, so every change recomposes it.
    val state = viewState.value
    // The system back gesture sends the same event as the back button in the top row.
    BackHandler { sendEvent(SheetEvent.ShowExitDialogEvent) }
    Column(modifier = Modifier.padding(Dimens.large).fillMaxWidth().verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back button sends ShowExitDialogEvent, and the exit button beside it sends
            // ConfirmSheetEvent.
            TextButton(onClick = { sendEvent(SheetEvent.ShowExitDialogEvent) }) { Text(stringResource(R.string.back)) }
            Text(stringResource(R.string.provider), modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = { sendEvent(SheetEvent.ConfirmSheetEvent) }) { Text(stringResource(R.string.exit_enrollment)) }
        }
        // The bar shows only while isLoading is true and takes no space otherwise.
        if (state.isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        HeightSpacer(Dimens.standard)
        Text(state.feeText, style = MaterialTheme.typography.bodyLarge)
        HeightSpacer(Dimens.standard)
        // The first row sends ProviderSelectedEvent(true) and the second sends false. Each radio
        // button is selected while its own flag, showSchwabSheet or showHqySheet, is set.
        ProviderRow(stringResource(R.string.charles_schwab), state.showSchwabSheet) { sendEvent(SheetEvent.ProviderSelectedEvent(true)) }
        ProviderRow(stringResource(R.string.investments), state.showHqySheet) { sendEvent(SheetEvent.ProviderSelectedEvent(false)) }
        // The guide link sends DismissExitDialogEvent.
        TextButton(onClick = { sendEvent(SheetEvent.DismissExitDialogEvent) }) { Text(stringResource(R.string.faq_guide)) }
        HeightSpacer(Dimens.large)
        // Continue sends ShowSchwabSheetEvent.
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.continue_),
            onClick = { sendEvent(SheetEvent.ShowSchwabSheetEvent) }
        )
    }
    // Confirm in the dialog sends ShowHqySheetEvent, and dismiss sends CloseClickedEvent.
    if (state.showConfirmSheet) {
        ExitEnrollmentDialog(
            onConfirm = { sendEvent(SheetEvent.ShowHqySheetEvent) },
            onDismiss = { sendEvent(SheetEvent.CloseClickedEvent) }
        )
    }
}

@Composable
private fun ProviderRow(name: String, open: Boolean, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Only the radio button takes the click, not the provider's name.
        RadioButton(selected = open, onClick = onClick)
        Text(name, style = MaterialTheme.typography.titleMedium)
    }
}
