/*
 * Draws a Material 3 button in the secondary color holding an icon glyph, a fixed gap and a label,
 * and previews it under AppTheme.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * Defaults to xxSmall padding at each side of the content and none above or below; callers pass
 * values to change it.
 */
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(
        horizontal = Dimens.xxSmall,
        vertical = 0.dp
    ),
    icon: String,
    buttonLabel: String,
    onClick: () -> Unit
) {
    // The icon is text in AppTypography.tyrianFontFamily, centered vertically beside the label, so
    // it shows only characters that font maps; both texts take the background color to stand out
    // on the secondary container.
    Button(modifier = modifier,
        onClick = { onClick() },
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.secondary
        ),
        contentPadding = values,
        content = {
            Text(
                icon,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.background,
                fontSize = Dimens.iconMediumSmall,
                fontFamily = AppTypography.tyrianFontFamily,
            )
            HorizontalSpacer(Dimens.small)
            Text(
                buttonLabel,
                color = MaterialTheme.colorScheme.background,
                style = MaterialTheme.typography.labelLarge
            )
        }
    )
}

@Preview(showBackground = true)
@Composable
fun IconButtonPreview() {
    AppTheme {
        IconButton(icon = "Ó", buttonLabel = "Example", onClick = { })
    }
}
