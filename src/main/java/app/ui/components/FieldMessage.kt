/*
 * Shows a labelled value: a small label sits above a row holding an optional prefix and the
 * message. When isError is set, the message switches to the error colour. All spacing comes from
 * Dimens, and a fixed gap is left below every instance.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.theme.AppFonts
import app.ui.theme.Dimens

@Composable
fun FieldMessage(
    prefix: String? = null,
    label: String,
    message: String,
    isError: Boolean
) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Without a prefix the row holds only the message, aligned with the label; with one, a
            // narrow spacer separates the prefix from the message.
            if (prefix != null) {
                Text(
                    text = prefix,
                    fontFamily = AppFonts.getTyrianFontFamily(),
                    fontSize = Dimens.getPrefixFontSize(),
                    color = MaterialTheme.colorScheme.onSurface
                )
                WidthSpacer(width = Dimens.getXxSmall())
            }

            Text(
                text = message,
                color = if (isError) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                modifier = Modifier.padding(top = Dimens.getXxSmall()),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // This trailing gap keeps stacked FieldMessage calls spaced apart without padding from the
        // caller.
        HeightSpacer(height = Dimens.getStandard())
    }
}
