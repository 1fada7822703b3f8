/*
 * Draws one row of an asset-allocation legend: a small colored square, then a column with the
 * current holding percentage and, if requested, the target percentage. The square's color comes
 * from the item's own color in light theme. Otherwise it comes from a color resource picked by
 * matching the item's name against the asset-class values. A preview composable feeds one sample
 * item into the row.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import ui.investments.AllocationModels
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * The sample sets showTargetPercent to false, so the preview shows only the current-percentage
 * line.
 */
@Preview
@Composable
fun AssetAllocationPreview() {
    AssetAllocationRow(
        AllocationModels.AllocationItem(
            name = StringDecoder.decode("YosAN"),
            currentHoldingPercent = (30).toDouble(),
            targetHoldingPercent = 45,
            showTargetPercent = false,
            color = MaterialTheme.colorScheme.primary
        )
    )
}

@Composable
fun AssetAllocationRow(allocationItem: AllocationModels.AllocationItem) {
    // The theme is read here so the color choice below can depend on it.
    val inDarkTheme = isSystemInDarkTheme()
    Row(verticalAlignment = Alignment.Top) {
        // The top padding of xxSmall moves the square down inside the top-aligned row.
        Box(
            modifier = Modifier
                .padding(top = Dimens.xxSmall)
                .size(Dimens.investmentAllocationSquare)
                .clip(RectangleShape)
                .background(
                    // An explicit color is only used in light theme; otherwise the asset class decides
                    allocationItem.color?.let {
                        // For example, in dark theme a non-null item color still maps to null, so
                        // the name match below decides.
                        if (inDarkTheme) null else it
                    } ?: when (allocationItem.name) {
                        AccountTypes.AssetClass.STOCKS.value -> colorResource(R.color.investments_stocks_asset_color)
                        AccountTypes.AssetClass.BONDS.value -> colorResource(R.color.investments_bonds_asset_color)
                        AccountTypes.AssetClass.ALTERNATIVES.value -> colorResource(
                            R.color.investments_alt_asset_color
                        )

                        AccountTypes.AssetClass.OTHER.value -> colorResource(R.color.investments_other_asset_color)
                        else -> colorResource(R.color.investments_empty_asset_color)
                    }
                )
        )
        WidthSpacer(Dimens.small)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The format string gets the name and then the percent, so the resource must hold both
            // placeholders in that order. toInt truncates, so 30.9 shows as 30.
            Text(
                String.format(
                    stringResource(R.string.investments_current_allocation_percentage),
                    allocationItem.name,
                    allocationItem.currentHoldingPercent.toInt().toString()
                ),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
            // The target is an Int and is printed as-is, with no rounding.
            if (allocationItem.showTargetPercent) {
                Text(
                    String.format(
                        stringResource(R.string.target_percentage),
                        allocationItem.targetHoldingPercent.toString()
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontStyle = FontStyle.Italic,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
