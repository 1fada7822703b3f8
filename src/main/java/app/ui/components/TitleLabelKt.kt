/*
 * Shows a screen title in the theme's onSurface color and titleMedium style, followed by a small
 * vertical gap.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.ui.theme.Dimens

/**
 * Default screen title.
 */
@Composable
fun TitleLabel(
    title: String
) {
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium
    )
    HeightSpacer(Dimens.small)
}
