/*
 * Draws a full-width Material 3 button with an optional glyph and a centered label. When the
 * not-implemented flag is set, the container color, label text and label color all switch to
 * values from resources. The click handler and the enabled state still pass through unchanged in
 * that case. A content description, when given, is added as semantics on the button. The preview
 * renders the default enabled state.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun LabeledButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    iconRes: String = StringDecoder.decode("YosN1"),
    isFunctionalityNotImplemented: Boolean = false,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its own settings run before the width fill. When no
    // description is given, the plain Modifier is chained and adds nothing.
    val composedModifier = modifier
        .fillMaxWidth()
        .wrapContentHeight(Alignment.CenterVertically)
        .then(if (contentDescription == null) Modifier else Modifier.semantics { this.contentDescription = contentDescription })

    // Only the container color depends on the flag; clicking is still governed solely by
    // `enabled`.
    val colors = if (isFunctionalityNotImplemented) {
        ButtonDefaults.buttonColors(colorResource(R.color.to_be_implemented_button_color))
    } else {
        ButtonDefaults.buttonColors(MaterialTheme.colorScheme.secondary)
    }

    Button(
        onClick = onClick,
        modifier = composedModifier,
        enabled = enabled,
        colors = colors,
    ) {
        // The icon is drawn as text in the tyrian font family, so `iconRes` holds characters
        // rather than a drawable id. An empty string skips both the glyph and its end padding.
        if (iconRes.isNotEmpty()) {
            Text(
                text = iconRes,
                modifier = Modifier.padding(end = Dimens.small),
                color = MaterialTheme.colorScheme.background,
                fontFamily = AppTypography.tyrianFontFamily
            )
        }

        // Features that are not available yet show a placeholder label instead of the given text
        Text(
            text = if (isFunctionalityNotImplemented) {
                stringResource(R.string.available_in_a_future_release)
            } else {
                text
            },
            color = if (isFunctionalityNotImplemented) {
                // Normal labels use the background color so they contrast with the secondary
                // container. Placeholder labels take their own resource color to match the
                // placeholder container.
                colorResource(R.color.to_be_implemented_text_color)
            } else {
                MaterialTheme.colorScheme.background
            },
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            textAlign = TextAlign.Center,
            onTextLayout = onTextLayout
        )
    }
}

/**
 * Uses only the required arguments, so the default icon, enabled state and normal colors are
 * shown.
 */
@Preview(showBackground = true)
@Composable
fun LabeledButtonPreview() {
    AppTheme {
        LabeledButton(
            text = "Save",
            onClick = {}
        )
    }
}
