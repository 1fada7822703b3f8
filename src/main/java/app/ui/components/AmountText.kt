package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

/** An amount drawn in the given [AutoSizeTextStyle]; what does not fit its lines is cut short. */
@Composable
fun AmountText(text: String, style: AutoSizeTextStyle, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = style.color,
        fontSize = style.fontSize,
        fontStyle = style.fontStyle,
        fontWeight = style.fontWeight,
        fontFamily = style.fontFamily,
        letterSpacing = style.letterSpacing,
        textDecoration = style.textDecoration,
        maxLines = style.maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
