/*
 * Builds a Compose card that shows one brokerage account's balances and, when a threshold flag is
 * false, a notice banner. `brokerageCard` is the public entry point. It puts `totalBalanceSection`
 * beside an image, then two `balanceRow` columns for the invested and cash amounts, then the
 * optional banner. Every amount goes through `TextFormatter.getUSFormattedAmount` with 2 as its
 * second argument. Nothing is stored here; each recomposition reads the `BrokerageBalance` it is
 * given.
 */
package ui.investments

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.AmountTextView
import app.ui.components.AutoSizeTextStyle
import app.ui.components.HeightSpacer
import app.ui.components.NoticeBannerUI
import app.ui.theme.Dimens

/**
 * This is an extension on `RowScope` so it can use `Modifier.weight`, which means it can only be
 * called inside a `Row`; each call claims one equal share of the row's width.
 */
@Composable
private fun RowScope.balanceRow(
    label: String,
    amount: Double
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = TextFormatter.getUSFormattedAmount(amount, 2),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
private fun totalBalanceSection(
    brokerageBalance: AllocationModels.BrokerageBalance
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.total_brokerage_balance),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium
        )
        // The total uses `AutoSizeTextStyle` with a maximum size taken from `displaySmall` and
        // `maxLines = 1`, so a large figure stays on a single line.
        AmountTextView(
            text = TextFormatter.getUSFormattedAmount(brokerageBalance.totalBalance, 2),
            textStyle = AutoSizeTextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                maxTextSize = MaterialTheme.typography.displaySmall.fontSize,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        )
        // An empty `asOfDate` skips the whole line rather than showing the label with a blank
        // date; the date is inserted into the resource's placeholder with Kotlin's
        // `String.format`.
        if (brokerageBalance.asOfDate.isNotEmpty()) {
            Text(
                text = stringResource(R.string.as_of).format(brokerageBalance.asOfDate),
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun brokerageCard(
    totalBrokerageBalanceUI: AllocationModels.BrokerageBalance,
    hasMetThreshold: Boolean,
) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.darker_card_background)
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier
                .padding(all = Dimens.large)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                totalBalanceSection(brokerageBalance = totalBrokerageBalanceUI)
                // The weighted `Spacer` takes all width left over after the unweighted balance
                // section, which pushes the image to the right edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.charles_schwab_corporation_logo),
                    contentDescription = stringResource(R.string.brokerage_account),
                    modifier = Modifier.size(Dimens.xxLarge)
                )
            }
            HeightSpacer(height = Dimens.large)
            // Both `balanceRow` calls use weight `1f`, so they split the row evenly, for example
            // 150dp each in a 300dp row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                balanceRow(
                    label = stringResource(R.string.invested),
                    amount = totalBrokerageBalanceUI.investedBalance
                )
                balanceRow(
                    label = stringResource(R.string.cash),
                    amount = totalBrokerageBalanceUI.cashBalance
                )
            }
            // This spacer is added whether or not the banner follows, so the card keeps its bottom
            // gap in both cases.
            HeightSpacer(height = Dimens.standardLarge)
            // The banner appears only when `hasMetThreshold` is false; when it is true, nothing is
            // drawn below the spacer.
            if (!hasMetThreshold) {
                NoticeBannerUI(
                    message = stringResource(R.string.investment_hqy_not_met_threshold_after_enrollment_banner)
                )
            }
        }
    }
}
