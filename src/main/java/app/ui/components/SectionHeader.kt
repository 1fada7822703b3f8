/*
 * Draws a section header: a bold title that fills the row's width, an optional tappable action
 * label to its right, an optional subtitle, and at the bottom either a divider or a larger gap.
 * The pieces are emitted straight into the caller's layout with no wrapping container, so they
 * stack vertically only when the caller places the header in a column.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Componente reutilizable para cabeceras de sección.
 *
 * Muestra un título, un subtítulo opcional y una acción opcional.
 * @param showDivider Indica si se debe mostrar una línea horizontal divisoria al final.
 */
@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    showDivider: Boolean = false,
    showAction: Boolean = false,
    onAction: () -> Unit = {}
) {
    HeightSpacer(Dimens.standard)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The caller's modifier is applied to this title only, chained before weight(1f), so the
        // title takes whatever width the action label leaves free.
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            modifier = modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    contentDescription = title
                }
        )
        // onAction is attached only inside this branch, so with showAction false it is never
        // called.
        if (showAction) {
            Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                // The label text comes from StringDecoder.decode at runtime, and only this label,
                // not the surrounding Box, receives clicks.
                Text(
                    text = StringDecoder.decode("YosyM"),
                    style = MaterialTheme.typography.headlineSmall,
                    fontFamily = AppFonts.tyrianFontFamily,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.ExtraLight,
                    modifier = Modifier
                        .padding(start = Dimens.xxSmall)
                        .clickable { onAction() }
                )
            }
        }
    }
    // An empty subtitle still adds the xxSmall gap and an empty text; only null skips both.
    if (subtitle != null) {
        HeightSpacer(Dimens.xxSmall)
        Text(
            text = subtitle,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    contentDescription = subtitle
                }
        )
    }
    // The header always ends with spacing: a small gap and then a line when showDivider is true,
    // otherwise a large gap alone.
    if (showDivider) {
        HeightSpacer(Dimens.small)
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    } else {
        HeightSpacer(Dimens.large)
    }
}
