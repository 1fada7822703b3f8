/*
 * Draws a tappable account summary card: symbol, asset-class chip, an optional closed badge and
 * the account name on the left, with the balance and a variation label on the right, then a
 * divider and spacing below. AccountCard is the entry point; it lays out AccountRow and, when
 * tapped, passes an AccountSelected event carrying the same account to the caller's onEvent. Each
 * private helper draws one piece from the Account it is given, and none of the shown code keeps
 * state with remember, so the card redraws from whatever Account it receives.
 */
package app.ui.fund.preview

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import ui.investments2.AccountModels.Account
import ui.investments2.AccountModels.PortfolioEvent
import ui.investments2.AccountModels.PortfolioEvent.AccountSelected
import ui.trades.TradeMapper
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.main.AccountTypes.AssetClass

/**
 * The preview's onEvent only logs, so tapping the card in an interactive preview writes the
 * AccountSelected event to Logcat.
 */
@Preview(heightDp = 80, widthDp = 300)
@Composable
fun AccountCardPreview() {
    AppTheme {
        AccountCard(
            account = Account(assetClass = AssetClass.STOCKS.value, nasdaqSymbol = "TQQQ", balanceValue = 550.00, accountName = "Account one"),
            onEvent =
                {
                    Log.d("AccountCardPreview", "AccountCardPreview: $it")
                },
        )
    }
}

@Composable
private fun BalanceText(account: Account) {
    // The label is read here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val closingValue = stringResource(R.string.closing_value)
    Text(
        modifier =
            Modifier.semantics {
               // The balance is announced as the closing-value label followed by the formatted
               // amount, so screen readers read both the label and the number shown.
               contentDescription =
                    "$closingValue ${TextFormatter.formatAmount(account.balanceValue)}"
            },
        text = TextFormatter.formatAmount(account.balanceValue),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleLarge
    )
}

@Composable
private fun SymbolText(account: Account) {
    Text(
        text = account.nasdaqSymbol,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun NameText(account: Account) {
    // Long names are cut at two lines with an ellipsis, which limits how tall the left column can
    // grow.
    Text(
        text = account.accountName,
        color = MaterialTheme.colorScheme.outline,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun ClosedBadge() {
    // Background comes before padding, so the rounded fill also covers the padded area; swapping
    // the two would leave the padding outside the fill.
    Text(
        text = stringResource(R.string.closed),
        modifier =
            Modifier
                .background(color = MaterialTheme.colorScheme.outline, shape = RoundedCornerShape(Dimens.medium))
                .padding(start = Dimens.xSmall, top = Dimens.xxxSmall, end = Dimens.xSmall, bottom = Dimens.xxxSmall),
        color = MaterialTheme.colorScheme.onSecondary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
fun AccountCard(
    account: Account,
    onEvent: (PortfolioEvent) -> Unit
) {
    Column(
        modifier =
            Modifier
                .clickable {
                    // The clickable sits on the outer Column, so the divider and trailing spacer
                    // are part of the tap target too.
                    onEvent(AccountSelected(account))
                }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.xxxSmall),
        ) {
            AccountRow(account)
        }
        // The top padding keeps the divider apart from the row, and the spacer below separates
        // this card from whatever follows it.
        HorizontalDivider(
            modifier = Modifier.padding(top = Dimens.medium),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        HeightSpacer(Dimens.small)
    }
}

@Composable
private fun AssetClassLabel(account: Account) {
    // This chip uses the same shape and padding as ClosedBadge but a lighter outlineVariant fill;
    // its text comes from TradeMapper's mapping of the account's asset class.
    Text(
        text = TradeMapper.getTradesAssetClass(account.assetClass),
        modifier =
            Modifier
                .background(color = MaterialTheme.colorScheme.outlineVariant, shape = RoundedCornerShape(Dimens.medium))
                .padding(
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

@Composable
private fun AccountRow(account: Account) {
    Row {
        // Weights 8 and 5 split the width left after unweighted children in an 8:5 ratio, so if
        // 260dp remains the left column gets 160dp and the right 100dp.
        Column(
            modifier =
                Modifier
                    .weight(8f)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                SymbolText(account)
                WidthSpacer(Dimens.small)
                AssetClassLabel(account)
                WidthSpacer(Dimens.small)
                // The spacer before this line is placed whether or not the account is closed, so
                // open accounts keep a small gap after the chip.
                if (account.isAccountClosed) ClosedBadge()
            }
            HeightSpacer(Dimens.small)
            NameText(account)
        }
        // End alignment right-aligns the balance and the variation label beneath it against the
        // card edge.
        Column(
            modifier =
                Modifier
                    .weight(5f),
            horizontalAlignment = Alignment.End
        ) {
            BalanceText(account)
            VariationLabel.showVariation(account)
        }
        HeightSpacer(Dimens.small)
    }
}
