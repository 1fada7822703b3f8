/*
 * Draws a full-width row with a reset button and an apply button, with a standard-height gap above
 * it. Each button only forwards its click to the matching callback, so the caller decides what
 * reset and apply do.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

@Composable
fun ResetApplyRow(
    onReset: () -> Unit,
    onApply: () -> Unit,
) {
    HeightSpacer(Dimens.standard)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both buttons take weight 1f, so they split the width left after the fixed spacer evenly.
        IconOutlinedButton(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.reset_all),
            onClick = { onReset() },
        )
        WidthSpacer(Dimens.standard)
        LabeledButton(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.apply),
            onClick = { onApply() },
        )
    }
}
