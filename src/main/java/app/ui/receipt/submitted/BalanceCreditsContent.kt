/*
 * Renders a full-width settings block: a labelled switch for converting a balance to credits, with
 * a subtitle and spacing below it. The switch shows the caller's enabled flag, and toggling it
 * only calls onClick, so the caller owns and updates that state.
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
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.SwitchSetting
import app.ui.theme.Dimens

@Composable
fun ConvertBalanceSection(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Dimens.standard
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label all the width the switch leaves, so a long label wraps to
            // at most two lines rather than pushing the switch out of the row.
            Text(
                text = stringResource(R.string.convert_balance_to_credits),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = Dimens.standard),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge
            )

            SwitchSetting(
                checked = enabled,
                onCheckedChange = { onClick() }
            )
        }

        HeightSpacer(Dimens.xxSmall)

        Text(
            text = stringResource(R.string.convert_balance_to_credit_subtitle),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall
        )

        // This trailing spacer separates the block from whatever the parent places next.
        HeightSpacer(Dimens.standard)
    }
}
