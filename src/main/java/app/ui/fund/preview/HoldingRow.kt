/*
 * Renders one account holding as a tappable list row in Jetpack Compose. ClickableHoldingRow wraps
 * HoldingRow in a full-width clickable column, passes an AccountSelected event carrying the
 * account to the caller's onEvent, and draws a divider underneath. HoldingRow splits the row
 * between a left column (symbol, asset class tag, account name) and a right column (shares,
 * balance, variation). Each piece is a small private composable that reads one field of the same
 * Account, so no state is shared between them. HoldingRowPreview only wraps PositionItemPreviews
 * in AppTheme.
 */
package app.ui.fund.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import ui.trades.TradeMapper
import ui.investments2.AccountModels
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.common.TextFormatter

@Composable
private fun BalanceText(value: AccountModels.Account) {
    Text(
        text = TextFormatter.formatCurrency(value.balanceValue),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun SharesText(value: AccountModels.Account) {
    Text(
        text = String.format(stringResource(R.string.number_shares), value.noOfShares ?: 0.0),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun AccountName(value: AccountModels.Account) {
    // Long account names are cut to two lines and end with an ellipsis, so every row keeps a
    // bounded height in the left column.
    Text(
        text = value.accountName,
        color = MaterialTheme.colorScheme.outline,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun NasdaqSymbol(value: AccountModels.Account) {
    Text(
        text = value.nasdaqSymbol,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
fun HoldingRowPreview() {
    AppTheme {
        PositionItemPreviews()
    }
}

@Composable
fun ClickableHoldingRow(
    value: AccountModels.Account,
    onEvent: (AccountModels.PortfolioEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable{
            onEvent(AccountModels.PortfolioEvent.AccountSelected(value))
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeightSpacer(Dimens.small)
        HoldingRow(value)
        HeightSpacer(Dimens.small)
        // The divider comes after the bottom spacer and adds its own top padding, which separates
        // it from the row content by both gaps.
        HorizontalDivider(
            modifier = Modifier.padding(top = Dimens.xxSmall),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
private fun HoldingRow(value: AccountModels.Account) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(8f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                NasdaqSymbol(value)
                WidthSpacer(Dimens.small)
                AssetClassTag(value)
                WidthSpacer(Dimens.small)
            }
            HeightSpacer(Dimens.small)
            AccountName(value)
        }
        // Horizontal alignment End right-aligns shares, balance and the variation row against the
        // row's trailing edge.
        Column(
            modifier = Modifier.weight(5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            SharesText(value)
            BalanceText(value)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                showVariation(value)
                WidthSpacer(Dimens.xxSmall)
                PercentageVariationText(value)
            }
            HeightSpacer(Dimens.small)
        }
    }
}

@Composable
private fun PercentageVariationText(
    value: AccountModels.Account
) {
    // A null value gets the zero label. Only values above 0.0 get the plus-sign format. An exact
    // 0.0 and negatives both use the plain value format, so 0.0 is not shown with the zero label
    // used for null.
    val percentRaw = value.percentageVariation

    // Positive variations are shown with an explicit plus sign
    val percentLabel = when {
        percentRaw == null -> stringResource(R.string.zero_double_percent)
        percentRaw > 0.0 -> {
            stringResource(R.string.plus_sign_with_value_percent).format(TextFormatter.formatPercent(percentRaw))
        }

        else -> stringResource(R.string.value_percent).format(TextFormatter.formatPercent(percentRaw))
    }

    val shape = RoundedCornerShape(Dimens.xxxSmall)

    // Null counts as 0.0 here, so it shares the outline colour with an exact zero. For example,
    // -1.2 gets error, 3.4 gets secondaryContainer, and null or 0.0 gets outline.
    val backgroundAmount = when {
        (value.percentageVariation ?: 0.0) < 0.0 -> MaterialTheme.colorScheme.error
        (value.percentageVariation ?: 0.0) > 0.0 -> MaterialTheme.colorScheme.secondaryContainer
        else -> MaterialTheme.colorScheme.outline
    }

    // Background is applied before padding, so the padding lies inside the coloured rounded box
    // instead of outside it.
    val containerModifier = Modifier
        .background(
            color = backgroundAmount,
            shape = shape
        )
        .padding(
            end = Dimens.xxxSmall,
            start = Dimens.xxSmall
        )

    Text(
        text = percentLabel,
        modifier = containerModifier.semantics { contentDescription = percentLabel },
        color = MaterialTheme.colorScheme.surfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
private fun AssetClassTag(value: AccountModels.Account) {
    // The tag text comes from mapping the account's assetClass value through TradeMapper and is
    // shown as returned.
    val assetClass = TradeMapper.getTradesAssetClass(value.assetClass)
    Text(
        text = assetClass,
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.outlineVariant,
                shape = RoundedCornerShape(Dimens.medium)
            ).padding(
                start = Dimens.xSmall,
                top = Dimens.xxxSmall,
                end = Dimens.xSmall,
                bottom = Dimens.xxxSmall
            ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
