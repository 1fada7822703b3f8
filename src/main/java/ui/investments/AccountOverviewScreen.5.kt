/*
 * Shows a modal alert telling the user that a new fund lineup is available from the named fund
 * manager. The dialog keeps no state of its own. Each button press goes to the caller as an
 * AllocationModels event through onEventSent, so the caller decides when to stop showing it.
 */
package ui.investments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer as Spacer
import app.ui.theme.Dimens

/**
 * fundManagerName appears only in the message body. onEventSent is called once per button press
 * and never on an outside tap.
 */
@Composable
fun NewFundLineupDialog(
    onEventSent: (AllocationModels.Event) -> Unit,
    fundManagerName: String,
) {
    AlertDialog(
        // The dialog can only be closed through its buttons.
        onDismissRequest = {},
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        title = {
            Text("Lorem ipsum")
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(R.string.what_does_this_mean),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(height = Dimens.Standard)
                // String.format fills the resource's placeholder with fundManagerName, using the
                // default locale. If the resource has no placeholder, the extra argument is
                // ignored and the name never appears.
                Text(
                    text = String.format(
                        stringResource(R.string.new_fund_lineup_available_message),
                        fundManagerName
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onEventSent(AllocationModels.Event.Dismissed)
                }
            ) {
                // Confirming sends Dismissed, while the other button sends DismissButtonClicked,
                // so the caller can tell the two choices apart.
                Text("Confirm")
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onEventSent(AllocationModels.Event.DismissButtonClicked)
                }
            ) {
                Text("Dismiss")
            }
        }
    )
}
