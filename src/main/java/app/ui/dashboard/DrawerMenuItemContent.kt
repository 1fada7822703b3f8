/*
 * Draws one drawer row for the item at the given index: its icon and label, a click handler that
 * reports that item, then an optional divider and extra spacing. The item list and the divider
 * positions are fixed at construction, and the lazy item scope argument goes unused.
 */
package app.ui.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens

/**
 * Renders one drawer row; every entry in items must be a MenuContract.MenuItem or the cast
 * throws.
 */
class DrawerMenuItemContent(
    private val items: List<Any>,
    private val onItemClick: (MenuContract.MenuItem) -> Unit,
    private val dividerIndices: Set<Int>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val menuItem = items[index] as MenuContract.MenuItem

        // Because clickable comes after padding in the chain, only the inner area responds to
        // taps; the standard padding around the row does not.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = Dimens.standard)
                .clickable(
                    onClick = { onItemClick(menuItem) }
                )
        ) {
            // The icon's content description reuses the label's string, so screen readers announce
            // the same name the row shows.
            Icon(
                painter = painterResource(id = menuItem.drawableResId),
                contentDescription = stringResource(id = menuItem.displayNameResId),
                tint = MaterialTheme.colorScheme.onSurface
            )

            WidthSpacer(width = Dimens.medium)

            // A weight of 1 lets the label take whatever width the icon and spacer leave.
            Text(
                modifier = Modifier.weight(weight = 1f),
                text = stringResource(id = menuItem.displayNameResId),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        // The check is by position, so a set of {2} draws a divider under the third row.
        if (dividerIndices.contains(element = index)) {
            HorizontalDivider(
                modifier = Modifier.padding(
                    horizontal = Dimens.standard,
                    vertical = Dimens.small
                ),
                thickness = Dimens.line,
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }

        // Only index 6, the seventh row, gets the large gap below it, and the gap comes after any
        // divider.
        if (index == 6) {
            HeightSpacer(height = Dimens.large)
        }
    }
}
