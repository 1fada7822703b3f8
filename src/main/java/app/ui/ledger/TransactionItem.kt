/*
 * Renders one row of a transaction history list with Compose. The row has a date caption, then a
 * left column holding a title, a type badge and a price-and-shares line, and a right column
 * holding the signed amount and a secondary caption, closed by a divider. TransactionItem is the
 * entry point. AmountText, SharesDetails and TransactionLabelRow each read the same row object and
 * branch on its itemType and transactionType to pick text, colors and shapes. No state is held, so
 * every value is recomputed from the row on each recomposition.
 */
package app.ui.ledger

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.ui.components.AmountTextView
import app.ui.components.AutoSizeTextStyle
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.common.TextFormatter
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import app.ui.ledger.TransactionData2.TransactionKind as RowItemType
import app.ui.ledger.TransactionData2.TransactionHistoryRow as Transaction
import app.ui.ledger.TransactionData2.TradeType as TransactionType

import runtime.strings.StringDecoder

import kotlin.math.abs

/**
 * Lays out the row from top to bottom. The right column uses fillMaxWidth, so placed after the
 * left column in a Row it takes the remaining width, and its End alignment pushes the amount to
 * the trailing edge.
 */
@Composable
fun TransactionItem(
    transaction: Transaction
) {
    Column {
        Text(
            text = transaction.transactionDate,
            color = MaterialTheme.colorScheme.outline,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.labelSmall
        )
        HeightSpacer(Dimens.XxSmall)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                // TransactionLabelRow emits two Text siblings and a spacer, and wrapping it in
                // this Row places them side by side, vertically centered, instead of stacking them
                // in the Column.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TransactionLabelRow(transaction)
                }
                HeightSpacer(Dimens.Small)
                SharesDetails(transaction)
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End
            ) {
                AmountText(transaction)
                // The caption under the amount depends on the type. BUY and SELL items show
                // totalValue as an amount. DIVIDEND items show sharesPurchased as shares, using
                // 0.0 when it is null. Any other transaction type, including null, and both
                // balance kinds show decoded fixed strings.
                Text(
                    text = when (transaction.itemType) {
                        RowItemType.ITEM -> when (transaction.transactionType) {
                            TransactionType.BUY, TransactionType.SELL -> TextFormatter.formatAmount(
                                transaction.totalValue
                            )
                            TransactionType.DIVIDEND -> TextFormatter.formatShares(
                                transaction.sharesPurchased ?: 0.0
                            )
                            else -> StringDecoder.decode("Y5RP")
                        }
                        RowItemType.ENDING_BALANCE, RowItemType.STARTING_BALANCE -> StringDecoder.decode(
                            "Y5Rp"
                        )
                    },
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier.padding(vertical = Dimens.Medium),
            thickness = Dimens.Line,
            color = MaterialTheme.colorScheme.inverseSurface
        )
    }
}


/**
 * Builds the headline amount. abs drops the stored sign, and the shown sign comes from the row
 * type instead: SELL uses the minus_sign resource, and every other ITEM type uses the plus_sign
 * one. For example, the sample BUY with transactionAmount -1500.0 is shown through the plus
 * template with 1500 formatted, and the SELL with 1500.0 through the minus template. Ending
 * balances show abs(totalValue) unsigned, and starting balances use the plus template.
 */
@Composable
private fun AmountText(transaction: Transaction) {
    val amountText = when (transaction.itemType) {
        RowItemType.ITEM -> {
            if (transaction.transactionType == TransactionType.SELL) {
                String.format(
                    stringResource(R.string.minus_sign_with_space_and_value),
                    TextFormatter.formatAmount(abs(transaction.transactionAmount))
                )
            } else {
                String.format(
                    stringResource(R.string.plus_sign_with_space_and_value),
                    TextFormatter.formatAmount(abs(transaction.transactionAmount))
                )
            }
        }
        RowItemType.ENDING_BALANCE -> TextFormatter.formatAmount(abs(transaction.totalValue))
        RowItemType.STARTING_BALANCE -> String.format(
            stringResource(R.string.plus_sign_with_space_and_value),
            TextFormatter.formatAmount(abs(transaction.totalValue))
        )
    }

    // maxTextSize caps the text at titleLarge, and maxLines keeps the amount on a single line.
    AmountTextView(
        text = amountText,
        textStyle = AutoSizeTextStyle(
            maxTextSize = MaterialTheme.typography.titleLarge.fontSize,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1
        )
    )
}

/**
 * Renders TRANSACTIONS[0], a BUY item, so only the ITEM and BUY branches show up in this preview.
 */
@PreviewLayoutFixedHeight
@Composable
fun TransactionItemPreview() {
    AppTheme {
        TransactionItem(TRANSACTIONS[0])
    }
}

/**
 * Shows one line of captions: price per share, a thin divider sized Line by Medium, the share
 * count, and the bracketed share change, which appears only when sharesPurchased is non-null.
 * noOfShares is passed to String.format as a Double, so the number_of_shares resource's specifier
 * must accept a floating value.
 */
@Composable
private fun SharesDetails(transaction: Transaction) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = String.format(
                stringResource(R.string.price_per_share),
                TextFormatter.formatAmount(transaction.sharePrice)
            ),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall
        )
        WidthSpacer(Dimens.Small)
        VerticalDivider(
            modifier = Modifier.size(
                width = Dimens.Line,
                height = Dimens.Medium
            ),
            thickness = Dimens.Line,
            color = MaterialTheme.colorScheme.outline
        )
        WidthSpacer(Dimens.Small)
        Text(
            text = String.format(
                stringResource(R.string.number_of_shares),
                transaction.noOfShares
            ),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall
        )
        WidthSpacer(Dimens.XxSmall)
        // The sign text comes from the type after abs is applied, so BUY gets plus and SELL gets
        // minus, with at most three fraction digits. The color instead follows the raw sign: a
        // positive value uses secondaryContainer, and zero or negative uses error. The sample SELL
        // has sharesPurchased 35.0, so it gets the minus template but the secondaryContainer
        // color. Other types, including DIVIDEND, get a decoded fixed string.
        transaction.sharesPurchased?.let { shares ->
            Text(
                text = when (transaction.transactionType) {
                    TransactionType.BUY -> String.format(
                        stringResource(R.string.plus_sign_with_space_and_value_brackets),
                        TextFormatter.getDoubleAmount(abs(shares), maxFractionDigits = 3)
                    )
                    TransactionType.SELL -> String.format(
                        stringResource(R.string.minus_sign_with_space_and_brackets),
                        TextFormatter.getDoubleAmount(abs(shares), maxFractionDigits = 3)
                    )
                    else -> StringDecoder.decode("Y5Rx")
                },
                color = if (shares > 0) {
                    MaterialTheme.colorScheme.secondaryContainer
                } else {
                    MaterialTheme.colorScheme.error
                },
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Emits the title and then a badge. The title is the symbol for items and a localized label for
 * starting and ending balances. The caller places both inside a Row so they sit in line.
 */
@Composable
private fun TransactionLabelRow(transaction: Transaction) {
    Text(
        text = when (transaction.itemType) {
            RowItemType.ITEM -> transaction.nasdaqSymbol
            RowItemType.ENDING_BALANCE -> stringResource(R.string.ending_balance)
            RowItemType.STARTING_BALANCE -> stringResource(R.string.starting_balance)
        },
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
        onTextLayout = {
            if (it.hasVisualOverflow) {
            }
        }
    )

    WidthSpacer(Dimens.xxxSmall)

    // For DIVIDEND, the label is the text after the first ':' in transactionLabel. substringAfter
    // returns the whole string when there is no colon, so "Cash Secured Puts" would stay
    // unchanged. A null type uses a decoded fixed string.
    val label = when (transaction.transactionType) {
        TransactionType.BUY -> {
            stringResource(R.string.buy)
        }
        TransactionType.SELL -> {
            stringResource(R.string.sell)
        }

        TransactionType.DIVIDEND -> {
            val label = transaction.transactionLabel
            label.substringAfter(':')
        }

        null -> StringDecoder.decode("Y5RF")
    }

    // BUY and SELL get a pill: a rounded shape, labelSmall text, a tertiary or secondaryContainer
    // fill and onSecondary text. Every other type gets a rectangle on the screen background with
    // bodyLarge outline text, so it reads as plain text rather than a badge.
    val isTransaction =
        transaction.transactionType == TransactionType.BUY
                || transaction.transactionType == TransactionType.SELL

    val textStyle = when (transaction.transactionType) {
        TransactionType.BUY, TransactionType.SELL -> MaterialTheme.typography.labelSmall
        else -> MaterialTheme.typography.bodyLarge
    }

    val backgroundShape: Shape = if (isTransaction) {
        RoundedCornerShape(Dimens.Small)
    } else {
        RectangleShape
    }

    val backgroundColor = when (transaction.transactionType) {
        TransactionType.BUY -> MaterialTheme.colorScheme.tertiary
        TransactionType.SELL -> MaterialTheme.colorScheme.secondaryContainer
        else -> MaterialTheme.colorScheme.background
    }

    // background comes before padding in the chain, so the fill and rounded shape cover the
    // horizontal padding around the label as well as the text.
    Text(
        modifier = Modifier
            .background(
                color = backgroundColor,
                shape = backgroundShape
            )
            .padding(horizontal = Dimens.XSmall),
        text = label,
        color = when (transaction.transactionType) {
            TransactionType.BUY, TransactionType.SELL -> MaterialTheme.colorScheme.onSecondary
            else -> MaterialTheme.colorScheme.outline
        },
        style = textStyle
    )
}

/**
 * Sample rows used only by the preview. Buys carry a negative transactionAmount and sells a
 * positive one, and AmountText discards that sign through abs, taking the sign from
 * transactionType instead.
 */
@Suppress("SpellCheckingInspection")
private val TRANSACTIONS = listOf(
    Transaction(
        itemType = RowItemType.ITEM,
        nasdaqSymbol = "MSFT",
        transactionType = TransactionType.BUY,
        transactionLabel = "Cash Secured Puts",
        transactionDate = "2024/11/01",
        sharePrice = 50.01,
        noOfShares = 50.0,
        sharesPurchased = 50.0,
        transactionAmount = -1500.0,
        running_NoOfShares = .0,
        totalValue = 75000.0
    ),
    Transaction(
        itemType = RowItemType.ITEM,
        nasdaqSymbol = "MSFT",
        transactionType = TransactionType.SELL,
        transactionLabel = "Cash Secured Puts",
        transactionDate = "2024/11/01",
        sharePrice = 55.0,
        noOfShares = 35.0,
        sharesPurchased = 35.0,
        transactionAmount = 1500.0,
        running_NoOfShares = .0,
        totalValue = 75000.0
    ),
    Transaction(
        itemType = RowItemType.ITEM,
        nasdaqSymbol = "APPL",
        transactionType = TransactionType.BUY,
        transactionLabel = "Cash Secured Puts",
        transactionDate = "2024/11/01",
        sharePrice = 80.0,
        noOfShares = 500.0,
        sharesPurchased = 500.0,
        transactionAmount = -40000.0,
        running_NoOfShares = .0,
        totalValue = 750000.0
    )
)
