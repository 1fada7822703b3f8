/*
 * Draws one horizontal summary line with an icon glyph, a label and a data value, the padded row
 * being clickable, plus a preview. The icon is a text string drawn in the tyrian font at icon
 * size, so the glyph shown depends on that font.
 */
package ui.investments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.ui.components.WidthSpacer
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

@Composable
fun SummaryCard(item: AllocationModels.FundItemModel, onClick: () -> Unit) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.standard)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = item.icon,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = Dimens.iconStandard,
            fontFamily = AppTypography.tyrianFontFamily,
        )
        WidthSpacer(width = Dimens.medium)
        // weight(1f) gives the label all width left after the icon, spacers and data text, which
        // pushes the data to the right edge; a long label wraps rather than crowding out the data.
        Text(
            text = item.labelTitle,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge
        )
        Text(
            text = item.data,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge
        )

        WidthSpacer(Dimens.small)
    }
}
@Preview
@Composable
fun FundItemPreview() {
    ThemedContent() {
        SummaryCard(
            item = AllocationModels.FundItemModel(
                icon = "&#xEA72;",
                labelTitle = "Summary",
            ),
            onClick = {}
        )
    }
}
