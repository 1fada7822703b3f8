/*
 * Draws a full-width, fixed-height outlined button with an optional leading glyph, whose look
 * follows isEnabled. That one flag drives three things together: the border color, the label
 * color, and whether OutlinedButton accepts clicks.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun IconOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    iconRes: String = StringDecoder.decode("YosAi"),
    onClick: () -> Unit
) {
    // Border width is Dimens.line in both states; only the color changes, secondary when enabled
    // and the disabled-border resource otherwise.
    val currentBorder = if (isEnabled) {
        BorderStroke(Dimens.line, MaterialTheme.colorScheme.secondary)
    } else {
        BorderStroke(
            Dimens.line, colorResource(R.color.expenses_disabled_outlined_button_border_color)
        )
    }
    OutlinedButton(
        modifier = modifier
            .fillMaxWidth()
            .height(Dimens.buttonHeight),
        onClick = { onClick() },
        enabled = isEnabled,
        border = currentBorder
    ) {
        // iconRes is drawn as text in the Tyrian font, not loaded as an image; an empty string
        // skips it, and it stays secondary even when disabled.
        if (iconRes.isNotEmpty()) {
            Text(
                text = iconRes,
                modifier = Modifier.padding(end = Dimens.small),
                color = MaterialTheme.colorScheme.secondary,
                fontFamily = AppTypography.tyrianFontFamily
            )
        }
        // The label color mirrors the border choice, so both switch together when isEnabled
        // changes.
        Text(
            text = text,
            color = if (isEnabled) {
                MaterialTheme.colorScheme.secondary
            } else {
                colorResource(R.color.expenses_disabled_outlined_button_text_color)
            },
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            textAlign = TextAlign.Center
        )
    }
}
