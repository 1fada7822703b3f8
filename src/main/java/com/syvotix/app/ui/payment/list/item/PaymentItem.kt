/*
 * Renders one row of a payment list with Jetpack Compose. PaymentItem draws a full-width divider
 * above a row. The row holds an optional date column, a weighted description column, the formatted
 * amount and, when showSelection is true, a selection label. Tapping anywhere on the item calls
 * onClick. The amount shown comes from the amount argument, not from PaymentRecord.amount.
 */
package com.syvotix.app.ui.payment.list.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.expenses.ui.PaymentRecord
import app.ui.common.AutomationIdHelper
import app.ui.common.TextFormatter
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * This preview sets showSelection to false, so the description gets the R.string.check prefix and
 * no selection label is drawn.
 */
@Preview
@Composable
fun PreviewPaymentRow() {
    AppTheme.ThemedContent(
        content = {
            PaymentItem(
                paymentRecord = PaymentRecord(
                    paymentId = "1",
                    month = "Jan",
                    day = "15",
                    description = "Groceries",
                    status = "",
                    isSelected = false,
                    amount = "42.50"
                ),
                amount = "42.50",
                showSelection = false
            )
        }
    )
}

/**
 * selected and paymentRecord.isSelected are separate inputs, and SelectionLabel gives selected
 * precedence when both are true. onSelect fires only from that label, and only while selected is
 * true.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PaymentItem(
    paymentRecord: PaymentRecord,
    selected: Boolean = false,
    amount: String,
    onClick: () -> Unit = {},
    onSelect: () -> Unit = {},
    showSelection: Boolean
) {
    // clickable on the outer Column makes the divider and the whole row a single tap target for
    // onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
        ,
        verticalArrangement = Arrangement.Top,
        Alignment.Start
    ) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.outlineVariant
        )
        // The test tag joins a decoded prefix with paymentId, so rows with different ids get
        // different tags. It is passed through restrictAutomationDataToDebug, and
        // testTagsAsResourceId exposes it as a resource id.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .defaultMinSize(minHeight = Dimens.xxLarge)
                .semantics { testTagsAsResourceId = true }
                .testTag(
                    AutomationIdHelper.restrictAutomationDataToDebug(
                        AutomationIdHelper
                            .createFullQualifierAutomationId(StringDecoder.decode("YN90a") + paymentRecord.paymentId)
                    )
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both parts are required. A record with a month but an empty day gets no date column,
            // and the description then starts at the row's leading edge.
            if (paymentRecord.month.isNotEmpty() && paymentRecord.day.isNotEmpty()) {
                DateLabel(paymentRecord.month, paymentRecord.day)
            }
            // weight(1.0f) gives this column all the width left after the date, amount and label,
            // which pushes the amount and label to the end of the row.
            Column(
                modifier = Modifier
                    .padding(Dimens.xxxSmall)
                    .weight(1.0f),
                verticalArrangement = Arrangement.Top,
                Alignment.Start
            ) {
                PaymentDescription(showSelection, paymentRecord)
            }
            AmountText(amount)
            if (showSelection) {
                SelectionLabel(selected, paymentRecord, onSelect)
            }
        }
    }
}

@Composable
private fun DateLabel(month: String, day: String) {
    // The decoded format string is filled with month, then day (for example "Jan" and "15"). The
    // result becomes the column's accessibility content description.
    val contentDescription = String.format(StringDecoder.decode("YN90f"), *arrayOf(month, day))
    Column(
        modifier = Modifier
            .padding(Dimens.small)
            .semantics { this.contentDescription = contentDescription },
        verticalArrangement = Arrangement.Top,
        Alignment.Start
    ) {
        Text(
            text = month,
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            text = day,
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * Here isSelected is true while selected keeps its false default, so the label takes the
 * isSelected branch and ignores taps.
 */
@Preview
@Composable
fun PreviewPaymentDetails() {
    AppTheme.ThemedContent(
        content = {
            PaymentItem(
                paymentRecord = PaymentRecord(
                    paymentId = "2",
                    month = "Feb",
                    day = "3",
                    description = "Rent",
                    status = "",
                    isSelected = true,
                    amount = "950.00"
                ),
                amount = "950.00",
                showSelection = true
            )
        }
    )
}

@Composable
private fun PaymentDescription(showSelection: Boolean, paymentRecord: PaymentRecord) {
    // When status equals the decoded value, the description is capped at one line because the
    // pending label below takes the second. Otherwise it may wrap to two lines before ellipsizing.
    val maxLines: Int = if (paymentRecord.status == StringDecoder.decode("YN90T")) 1 else 2
    Text(
        text = if (showSelection) {
            paymentRecord.description
        } else {
            // Outside selection mode, the check string is prepended with no separator in between,
            // for example the check text immediately followed by "Groceries".
            stringResource(R.string.check) + paymentRecord.description
        },
        modifier = Modifier
            .padding(
                start = Dimens.xxxSmall,
                end = Dimens.xxxSmall
            ),
        color = MaterialTheme.colorScheme.onSurface,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = MaterialTheme.typography.bodyLarge
    )
    // This is the same comparison used for maxLines above. Both must change together, or the line
    // cap and the pending label will disagree.
    if (paymentRecord.status == StringDecoder.decode("YN90T")) {
        Text(
            text = stringResource(R.string.pending),
            modifier = Modifier
                .padding(start = Dimens.xxxSmall),
            color = MaterialTheme.colorScheme.onSurface,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun SelectionLabel(selected: Boolean, paymentRecord: PaymentRecord, onClick: () -> Unit) {
    // Text and color follow the same precedence: the selected argument, then the record's
    // isSelected flag, then the default. For example, selected false with isSelected true picks
    // the second decoded text and the tertiary color.
    val text = when {
        selected -> StringDecoder.decode("YN902")
        paymentRecord.isSelected -> StringDecoder.decode("YN90d")
        else -> StringDecoder.decode("YN90s")
    }
    val fontFamily2 = AppTypography.accentFontFamily
    val color = when {
        selected -> MaterialTheme.colorScheme.error
        paymentRecord.isSelected -> MaterialTheme.colorScheme.tertiary
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    // role is Button only while selected, matching clickable(enabled = selected). When not
    // selected, the label ignores taps and announces no role.
    val role = if (selected) Role.Button else null
    val paddingStart = Dimens.large
    val paddingTop = Dimens.small
    val paddingEnd = Dimens.small
    val paddingBottom = Dimens.small
    val modifier = Modifier
        .padding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        .semantics { testTagsAsResourceId = true }
        .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YN90t")))
    Text(
        text = text,
        modifier = modifier.clickable(enabled = selected, role = role, onClick = onClick),
        color = color,
        fontSize = Dimens.iconMediumSmall,
        fontFamily = fontFamily2
    )
}

@Composable
private fun AmountText(amount: String) {
    Text(
        text = TextFormatter.formatAmount(amount.toDouble()),
        modifier = Modifier
            .padding(start = Dimens.xxSmall),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )
}
