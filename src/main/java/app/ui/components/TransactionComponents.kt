/*
 * Compose building blocks for transaction list rows. Each row lays out a date badge, a weighted
 * description column and an end-aligned amount column. TransactionRow builds a row from a
 * dashboard Option with a numeric amount, while ClickableRow builds one from an AccountTransaction
 * whose amount is already a string and adds a divider and click handling. None of the helpers
 * keeps state: every value comes from parameters or MaterialTheme. Format patterns and replacement
 * text come from StringDecoder during composition.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import com.app.mobile.feature.result.transactions.AccountTransaction
import app.ui.accounts.list.DashboardContract.Option
import app.ui.common.TextFormatter
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/** Description line with an optional detail line, shown in the error colour unless pending. */
@Composable
private fun StatusText(
    text: String,
    detail: String?,
    isPending: Boolean,
) {
    // Long descriptions are cut to two lines and end with an ellipsis, which keeps the row height
    // bounded.
    Text(
        text,
        color = MaterialTheme.colorScheme.onSurface,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodyLarge,
    )

    // A null detail and an empty detail are both skipped, so callers can pass either one to hide
    // the second line.
    if (!detail.isNullOrEmpty()) {
        Text(
            modifier = Modifier.padding(Dimens.xxxSmall),
            text = detail,
            color = when {
                isPending -> MaterialTheme.colorScheme.onSurface
                else -> MaterialTheme.colorScheme.error
            },
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Formatted amount with its status and optional status date, aligned to the end. */
@Composable
private fun AmountSummary(
    amount: Double,
    status: String,
    statusDate: String?,
) {
    // The fixed Dimens.giant width keeps the amount column the same size in every row, so the
    // weighted description columns line up.
    Column(modifier = Modifier.width(Dimens.giant), horizontalAlignment = Alignment.End) {
        Text(
            text = TextFormatter.formatAmount(amount),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium,
        )
        // With a status date, status and date are passed in that order to a decoded two-argument
        // pattern (in the preview, "pending" and "12/06/2023"). Without a date, the status is
        // shown alone.
        val info =
            if (statusDate != null) {
                String.format(StringDecoder.decode("Yospy"), status, statusDate)
            } else {
                status
            }
        Text(
            info,
            color = MaterialTheme.colorScheme.outline,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Passes a null detail and false for pending to StatusText, so an Option row never shows the
 * detail line.
 */
@Composable
fun TransactionRow(option: Option) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.standard, vertical = Dimens.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DateBadge(option.dateMonth, option.dateDay)
            // weight(1f) gives this column all the width left over after the badge and the
            // fixed-width amount column.
            Column(
                Modifier
                    .padding(Dimens.xxxSmall)
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                StatusText(
                    option.description,
                    null,
                    false,
                )
            }
            AmountSummary(option.amount, option.status, option.statusDate)
        }
    }
}

/**
 * Stacks the month above the day in the outline colour.
 */
@Composable
private fun DateBadge(
    month: String,
    day: String,
) {
    // Month and day go into a decoded two-argument pattern, and the result is set as the badge
    // column's content description through semantics.
    val contentDescription = String.format(StringDecoder.decode("YospA"), month, day)
    Column(
        Modifier
            .padding(end = Dimens.small)
            .semantics { this.contentDescription = contentDescription },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(month, color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
        Text(day, color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.titleLarge)
    }
}

/** Signed amount with an optional label below it. */
@Composable
private fun AmountText(
    label: String,
    amount: String?,
    isNegative: Boolean,
) {
    // A negative amount string goes through two decoded replace calls in sequence, and a null
    // amount falls back to the zero_amount resource. A non-negative amount is formatted with the
    // plus_sign_with_value resource. Negative amounts use onSurface and the rest use
    // secondaryContainer.
    Column(horizontalAlignment = Alignment.End) {
        Text(
            text =
            if (isNegative) {
                amount
                    ?.replace(StringDecoder.decode("YospN"), StringDecoder.decode("YospM"))
                    ?.replace(StringDecoder.decode("Yospm"), StringDecoder.decode("YospV"))
                    ?: stringResource(R.string.zero_amount)
            } else {
                String.format(
                    stringResource(R.string.plus_sign_with_value),
                    amount,
                )
            },
            color =
            if (isNegative) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.secondaryContainer
            },
            style = MaterialTheme.typography.titleMedium,
        )
        // The label is non-null, so only an empty string hides the second line.
        if (label.isNotEmpty()) {
            Text(
                label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Renders eleven identical rows, since 0..10 includes both ends. Backgrounds alternate by parity:
 * even i uses surface and odd i uses inverseSurface. For example, i = 3 gives 3 and 1 = 1, so that
 * row gets inverseSurface.
 */
@Preview
@Composable
fun TransactionPreview() {
    AppTheme {
        Column(Modifier.fillMaxWidth()) {
            (0..10).forEach { i ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            if ((i and 1) == 0) {
                                MaterialTheme.colorScheme.surface
                            } else {
                                MaterialTheme.colorScheme.inverseSurface
                            },
                        ),
                ) {
                    TransactionRow(
                        Option(
                            Option.Type.Transaction,
                            10.01,
                            "Tuesday",
                            "",
                            "10",
                            "December",
                            "Columbia Gas",
                            "pending",
                            "12/06/2023",
                        ),
                    )
                }
            }
        }
    }
}

/**
 * The whole column, divider included, is the click target. When enabled is false, clicks are
 * ignored. The default onClick does nothing, so the row can be shown without handling taps.
 */
@Composable
internal fun ClickableRow(
    label: String,
    transaction: AccountTransaction,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(
                enabled = enabled,
                onClick = { onClick() },
            ),
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider is drawn above each row, so a stacked list of these rows gets a line above
        // the first item and between all later ones.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.outlineVariant,
        )
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.standard, vertical = Dimens.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DateBadge(transaction.month, transaction.day)
            Column(
                Modifier
                    .padding(Dimens.xxxSmall)
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                // Unlike TransactionRow, this passes the transaction's status reason and pending
                // flag. A non-empty reason therefore shows, in the error colour unless the
                // transaction is pending.
                StatusText(
                    transaction.description,
                    transaction.statusReason,
                    transaction.isPending,
                )
            }
            // The caller supplies the label, and the transaction's isNegativeAmount flag picks
            // between the replacement path and the plus-sign path in AmountText.
            AmountText(label, transaction.amount, transaction.isNegativeAmount)
        }
    }
}
