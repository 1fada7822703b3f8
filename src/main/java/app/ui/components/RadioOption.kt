/*
 * Draws a full-width selectable row with a radio button, its label and, optionally, a
 * primary-phone label. Both the row and the button report a click by passing the row's own text to
 * onClick, so callers can tell options apart by label. A capitalized wrapper forwards to the same
 * row, and a preview renders one selected option inside the app theme.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun radioOption(text: String, showPhone: Boolean = false, selected: Boolean, onClick: (String) -> Unit) {
    // defaultMinSize keeps the row at least Dimens.XxLarge tall even with short text, and
    // selectable makes the whole row a tap target that is marked as selected for accessibility.
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = Dimens.XxLarge)
            .fillMaxWidth()
            .selectable(selected = selected, onClick = { onClick(text) }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The button's own click also calls onClick with the same text, so tapping the circle or
        // the row gives the same result.
        RadioButton(
            selected = selected,
            onClick = { onClick(text) },
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.secondary
            )
        )
        WidthSpacer(Dimens.XxSmall)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        WidthSpacer(Dimens.XxSmall)
        // The phone label appears only when showPhone is true, but the spacer before it is added
        // either way.
        if (showPhone) Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.primary_phone),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/** The same radio row under the name screens call it by. */
@Composable
fun RadioOption(text: String, showPhone: Boolean = false, selected: Boolean, onClick: (String) -> Unit) =
    radioOption(text, showPhone, selected, onClick)


@Preview
@Composable
fun previewRadioOption() {
    AppTheme {
        Column() {
            radioOption(text = "Option", selected = true, onClick = {})
        }
    }
}
