/*
 * Draws an outlined button that shows a glyph in a custom icon font followed by a text label,
 * inside a column with a small spacer on top. The isDisabled flag sets the border and both texts
 * to onSurfaceVariant instead of secondary, and makes the click callback do nothing.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.AppFonts
import app.ui.theme.Dimens

@Composable
fun OutlinedIconButton(
    buttonIcon: String,
    buttonText: String,
    isDisabled: Boolean = false,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeightSpacer(Dimens.xxSmall)

        // The border color uses the same isDisabled check as the two Text colors, so change all
        // three together or the outline and its contents will stop matching.
        val stroke = BorderStroke(
            width = Dimens.line,
            color = if (isDisabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.secondary
        )

        // The enabled parameter keeps its default, so the button still reacts to presses when
        // disabled; only the colors and the guarded lambda differ.
        OutlinedButton(
            // Clicks are ignored while the button is disabled
            onClick = { if(!isDisabled) { onClick() } },
            border = stroke,
            content = {
                Text(
                    text = buttonIcon,
                    modifier = Modifier.padding(end = Dimens.small),
                    color = if (isDisabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.secondary,
                    fontSize = Dimens.iconMediumSmall,
                    fontFamily = AppFonts.tyrianFontFamily
                )
                Text(
                    text = buttonText,
                    color = if (isDisabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.secondary,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    textAlign = TextAlign.Center
                )
            }
        )
    }
}
