/*
 * Renders one fund position as a tappable list entry followed by a divider and spacing, plus a
 * preview. The entry's content comes from tradeRow, filled from the position's fields, while the
 * caller supplies the click handler.
 */
package ui.investments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import app.ui.components.HeightSpacer
import app.ui.common.AutomationIdHelper
import ui.investments.ItemSingletons
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

/**
 * The divider and spacer are emitted after the Column, so they sit outside the clickable area and
 * are placed by whatever layout calls this composable.
 */
@Composable
fun FundAccountRow(
    position: FundPosition,
    onClick: () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                role = Role.Button,

                onClick = onClick,
            )
            .padding(top = Dimens.xxSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Main row
        tradeRow(
            title = position.nasdaqSymbol,
            assetClass = position.assetClass,
            closed = position.isClosed,
            subtitle = position.accountName,
            value = position.closingPrice,
            percent = position.changeValue,
            tradeId = AutomationIdHelper.restrictAutomationDataToDebug(position.id)
        )
    }
    // Separator
    HorizontalDivider(
        modifier = Modifier.padding(top = Dimens.medium),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        thickness = Dimens.line
    )
    HeightSpacer(Dimens.small)

}


@Preview
@Composable
fun FundAccountPreview() {
    // The preview content is drawn inside ThemedContent, under which the MaterialTheme colors used
    // by the row are read.
    ThemedContent() {
        ItemSingletons.lambda1()
    }
}
