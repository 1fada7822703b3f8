/*
 * Shows a brokerage-linking screen by passing a scrollable column to showReplenishSheet, with a
 * header (logo and name) above three explanatory paragraphs and an action button. The screen holds
 * no state of its own and reports user actions only through the onEventSent callback: closing
 * sends Dismiss, and the button sends its open event.
 */
package ui.investments

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.WidthSpacer
import app.ui.components.showReplenishSheet
import app.ui.theme.Dimens

@Composable
fun BrokerageLinkScreen(
    onEventSent: (AllocationModels.Event) -> Unit,
) {
    // The first argument is the content lambda; it only composes the column, so whether and how
    // the sheet appears is decided by showReplenishSheet.
    showReplenishSheet(
        {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BrokerageHeader()
                // The section is a ColumnScope extension, so it can only be called inside a Column
                // like this one, and its texts and button become direct children of this column.
                BrokerageInfoSection(onEventSent)
            }
        },
        onDismissRequest = { onEventSent(AllocationModels.Event.Dismiss) },
    )
}

/**
 * Lays out the logo at xxLarge size, a standard gap and the name in a headline style, aligned to
 * the top.
 */
@Composable
private fun BrokerageHeader() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.charles_schwab_corporation_logo),
            contentDescription = stringResource(R.string.brokerage_account),
            modifier = Modifier.size(Dimens.xxLarge)
        )
        WidthSpacer(Dimens.standard)
        Text(
            text = stringResource(R.string.charles_schwab),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall
        )
    }
    // This spacer sits outside the Row, so it adds a gap below the header in the calling column
    // instead of beside the name.
    HeightSpacer(Dimens.standard)
}

/**
 * Stacks three paragraphs in the same style, with standard gaps between them, followed by the
 * action button.
 */
@Composable
private fun ColumnScope.BrokerageInfoSection(onEvent: (AllocationModels.Event) -> Unit) {
    Text(
        text = stringResource(R.string.nav_to_schwab_info_1),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.nav_to_schwab_info_2),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.nav_to_schwab_info_3),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(Modifier.weight(1f))
    // The click only sends the event; the handler decides what opening means.
    LabeledButton(
        text = stringResource(R.string.open_schwab),
        onClick = {
            onEvent(AllocationModels.Event.OpenSchwab)
        },
    )
}
