/*
 * Renders a clickable row with an optional prefix, a main label and an optional postfix in one
 * shared color, plus a themed preview. Prefix and postfix appear only when non-empty, each
 * separated from the label by textSpacing.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import runtime.strings.StringDecoder

import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * Clickable label for an action, author, etc.
 *
 * @param text Label text.
 * @param prefix Text prefix.
 * @param postfix Text postfix.
 * @param textColor Text color.
 * @param textStyle Text style.
 * @param fontWeight Font weight.
 * @param textSpacing Spacing between each item.
 * @param onClick Callback for click events.
 */
@Composable
fun ActionLabel(
    text: String,
    prefix: String = StringDecoder.decode("Yosx1"),
    postfix: String = StringDecoder.decode("Yosx1"),
    textColor: Color = MaterialTheme.colorScheme.tertiary,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    fontWeight: FontWeight = FontWeight.SemiBold,
    textSpacing: Dp = Dimens.small,
    onClick: () -> Unit
) {
    // Because clickable is set on the Row, a tap anywhere in it, spacers included, calls onClick.
    Row(
        modifier = Modifier.clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spacer sits inside this check, so an empty prefix leaves no gap before the label.
        if (prefix.isNotEmpty()) {
            // Prefix and postfix take an icon-sized font and their own font family; textStyle and
            // fontWeight apply only to the main label.
            Text(
                text = prefix,
                color = textColor,
                fontSize = Dimens.iconMediumSmall,
                fontFamily = AppTypography.tyrianFontFamily
            )
            WidthSpacer(textSpacing)
        }
        Text(
            text = text,
            color = textColor,
            fontWeight = fontWeight,
            style = textStyle
        )
        if (postfix.isNotEmpty()) {
            // The spacer comes before the postfix here, mirroring the prefix side.
            WidthSpacer(textSpacing)
            Text(
                text = postfix,
                color = textColor,
                fontSize = Dimens.iconMediumSmall,
                fontFamily = AppTypography.tyrianFontFamily
            )
        }
    }
}

@Preview
@Composable
fun ActionLabelPreview() {
    AppTheme {
        // Passes only text and onClick, so every other parameter shows its default.
        ActionLabel(
            text = "@example_user",
            onClick = {}
        )
    }
}
