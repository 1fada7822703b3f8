/*
 * Shows one full-width row with the allocation total label at the start and the given whole-number
 * percent at the end, coloring the number by whether it equals 100.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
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
import app.ui.theme.Dimens

/**
 * percent is an Int, so the check against 100 is exact, and a fractional total must be converted
 * to Int before this call.
 */
@Composable
fun TotalAllocationRow(percent: kotlin.Int) {
    // SpaceBetween pushes the label to the start edge and the percent to the end edge, with small
    // horizontal padding on both sides.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.xxSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The value text inserts percent into the value_percent resource through String.format
        // with the default locale; 100 is drawn in secondaryContainer and 99 in the error color.
        Text(
            text = stringResource(R.string.allocation_total),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )

        // Totals other than exactly 100% are shown in the error color
        Text(
            text = String.format(stringResource(R.string.value_percent), percent),
            color = if (percent == 100) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}
