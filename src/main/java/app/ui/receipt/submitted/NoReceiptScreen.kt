/*
 * Draws a full-width section with a title and one switch row for submitting a claim without a
 * receipt. The checked and submitted flags and the callback pass unchanged into the row, and the
 * row itself stops clicks from reaching the callback after submission. onClick gets no new value,
 * so the caller must work out the next checked state.
 */
package app.ui.receipt.submitted

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.SwitchSetting
import app.ui.theme.Dimens

@Composable
fun NoReceiptSection(
    checked: Boolean,
    submitted: Boolean,
    onClick: () -> Unit,
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    Text(
        text = stringResource(R.string.commuter_no_receipt_provided),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium
    )

    SubmitWithoutReceiptRow(checked, submitted, onClick)

    // This trailing spacer separates the section from whatever the parent places after it.
    HeightSpacer(Dimens.standard)
}

@Composable
fun SubmitWithoutReceiptRow(checked: Boolean, submitted: Boolean, onClick: () -> Unit) {
    // Space-between keeps the label at the start and the switch at the end, inset by the
    // horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.standard),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.commuter_submit_claim_without_receipt),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
        // Toggling has no effect once the claim has been submitted
        SwitchSetting(checked = checked, onCheckedChange = {
            if (!submitted) onClick()
        })
    }
}
