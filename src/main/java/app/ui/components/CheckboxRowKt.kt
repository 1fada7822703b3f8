/*
 * Draws a full-width row holding a checkbox and a text label, and reports taps on either through
 * one callback. The row keeps no state of its own: the caller holds the checked flag and must pass
 * the updated value back in through checked, or the box never changes. A preview renders one
 * checked row inside the app theme.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * The callback receives the label text, not a new Boolean, so the caller toggles its own state for
 * that label, and rows sharing a label cannot be told apart.
 */
@Composable
fun CheckboxRow(text: String, checked: Boolean, onCheckedChange: (String) -> Unit) {

    // The selectable modifier makes the whole width tappable with at least Dimens.xxLarge of
    // height, so a tap off the box still reaches the callback.
    Row(
        Modifier
            .defaultMinSize(minHeight = Dimens.xxLarge)
            .fillMaxWidth()
            .selectable(selected = checked, onClick = { onCheckedChange(text) }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box has its own handler that makes the same call as the row, so both tap targets
        // behave alike; the border uses the secondary colour whether checked or not, and the check
        // mark uses the background colour.
        Checkbox(
            checked = checked,
            onCheckedChange = { onCheckedChange(text) },
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colorScheme.secondary,
                uncheckedColor = MaterialTheme.colorScheme.secondary,
                checkmarkColor = MaterialTheme.colorScheme.background,
            )
        )

        WidthSpacer(width = Dimens.xxSmall)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Preview( device = Devices.DEFAULT)
@Composable
fun CheckboxRowPreview() {
    AppTheme {
        // The empty lambda ignores taps, so the preview stays checked.
        CheckboxRow("디데이", true) {}
    }
}
