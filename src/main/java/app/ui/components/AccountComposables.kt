/*
 * Renders one dashboard account as a clickable card and passes every tap upward as a
 * DashboardEvent through onEventSent instead of handling it here. AccountItem shows the name and
 * formatted balance, plus a date range when the spend-down has both a start and an end date. Below
 * that it can add a timeline row, which sends TimelineRequested, and a carry-over section, each
 * controlled by a flag on the Account. AccountPreview feeds sample Accounts into AccountItem, and
 * isSpendDownEnded is a standalone date check that keeps no state.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import ixvora.n739h8.nZDmA2.R
import app.format.DateFormatHelper
import app.ui.accounts.list.DashboardContract.Account
import app.ui.accounts.list.DashboardContract.DashboardEvent
import app.ui.accounts.list.DashboardContract.DashboardEvent.AccountSelected
import app.ui.accounts.list.DashboardContract.DashboardEvent.TimelineRequested
import app.ui.accounts.list.DashboardContract.SpendDown
import app.ui.accounts.list.DashboardContract.AccountState.ACTIVE
import app.ui.accounts.list.DashboardContract.Category.PrivateLabel
import app.ui.accounts.list.DashboardContract.PartnerNetworkLabel.SteuartsLabel
import com.example.app.ui.screens.dashboard.renderCarryoverInfo
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.theme.tyrianFontFamily
import app.ui.common.AutomationIdHelper
import app.ui.common.TextFormatter

import runtime.strings.StringDecoder

/**
 * Stacks two sample accounts in a Column under AppTheme; the empty onEventSent lambda drops every
 * event, so taps here do nothing.
 */
@Composable
fun AccountPreview() {
    AppTheme {
        Column {
            // First sample: balance 100.0, spendDownPeriod 1, and a negative carryOverBalance of
            // -105.58.
            AccountItem(
                item = Account(
                    index = 1,
                    accountNumber = StringDecoder.decode("YosNL"),
                    accountName = StringDecoder.decode("YosNy"),
                    category = PrivateLabel,
                    icon = "",
                    sapId = StringDecoder.decode("YosNW"),
                    accountId = StringDecoder.decode("YosNN"),
                    balance = 100.0,
                    spendDown = SpendDown(
                        spendDownStartDate = StringDecoder.decode("YocVx"),
                        spendDownPeriod = 1
                    ),
                    isArDetailsShown = true,
                    isPartnerNetwork = true,
                    partnerNetworkLabel = SteuartsLabel,
                    state = ACTIVE,
                    carryOverBalance = -105.58,
                    isRestricted = true
                ),
                onEventSent = {}
            )
            // Second sample differs in index, number, name, sapId, balance (10.0), period (2) and
            // carry-over (-5.58), but passes the same accountId and start-date arguments as the
            // first.
            AccountItem(
                item = Account(
                    index = 2,
                    accountNumber = StringDecoder.decode("YosN9"),
                    accountName = StringDecoder.decode("YosNo"),
                    category = PrivateLabel,
                    icon = "",
                    sapId = StringDecoder.decode("YosNX"),
                    accountId = StringDecoder.decode("YosNN"),
                    balance = 10.0,
                    spendDown = SpendDown(
                        spendDownStartDate = StringDecoder.decode("YocVx"),
                        spendDownPeriod = 2
                    ),
                    isArDetailsShown = true,
                    isPartnerNetwork = true,
                    partnerNetworkLabel = SteuartsLabel,
                    state = ACTIVE,
                    carryOverBalance = -5.58,
                    isRestricted = true
                ),
                onEventSent = {}
            )
        }
    }
}

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AccountItem(
    item: Account,
    onEventSent: (DashboardEvent) -> Unit
) {
    // HeightSpacer is called both before and after the card, so two consecutive AccountItems are
    // separated by both spacers.
    HeightSpacer(Dimens.small)
    // testTagsAsResourceId exposes the test tag as a resource id for UI automation tools;
    // clickable comes after fillMaxWidth, so the whole card width responds and sends
    // AccountSelected carrying the full item.
    Card(
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .testTag(
                AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YosN8"))
            )
            .fillMaxWidth()
            .clickable(onClick = {
                onEventSent(AccountSelected(item))
            }),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.darker_card_background)
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.standard)
        ) {
            // Limited to one line with an ellipsis, so a long account name cannot push the balance
            // row down.
            Text(
                text = item.accountName,
                modifier = Modifier.padding(bottom = Dimens.small),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium
            )

            // SpaceBetween keeps the balance at the start and the date range at the end, with
            // their bottom edges aligned.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = TextFormatter.formatAmount(item.balance),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
                // Both the start date and the computed end date must be non-null and non-empty; if
                // spendDown is null, each safe-call chain yields null, isNullOrEmpty is true and
                // the date column is skipped.
                if (item.spendDown?.spendDownStartDate.isNullOrEmpty().not() && item.spendDown?.spendDownEndDate().isNullOrEmpty().not()) {
                    Column(
                        modifier = Modifier.padding(start = Dimens.large),
                        horizontalAlignment = Alignment.End
                    ) {
                        Text(
                            text = stringResource(id = R.string.use_from),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // The !! cannot throw because the condition above already confirmed
                        // spendDown is non-null, which also lets the next call use spendDown
                        // without a safe call.
                        val dateFrom = DateFormatHelper.getDateWithFormat(
                            item.spendDown!!.spendDownStartDate, format = StringDecoder.decode(
                                "YosVx"
                            ))
                        val dateTo = DateFormatHelper.getDateWithFormat(
                            item.spendDown.spendDownEndDate(),
                            format = StringDecoder.decode("YosVx")
                        )
                        // Builds the range text by placing the decoded separator between the two
                        // formatted dates.
                        Text(
                            text = "$dateFrom" + StringDecoder.decode("YosVO") + "$dateTo",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }

        // This section is drawn inside the card below the main column, with its own background
        // colour and a divider above the timeline row.
        if (item.shouldShowStateTimeline) {
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.accounts_dashboard_sub_card_background))
            ) {
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = Dimens.line,
                    color = MaterialTheme.colorScheme.outlineVariant,
                )
                AccountTimelineRow(item.accountId, onEventSent)
            }
        }
        // Passes the spend-down end date when there is one; if spendDown or its end date is null,
        // a decoded default string is passed instead.
        if (item.carryOverInfoItemUI != null) {
            renderCarryoverInfo(
                item.spendDown?.spendDownEndDate()
                    ?: StringDecoder.decode("YosVb"), item.carryOverInfoItemUI
            )
        }
    }
    HeightSpacer(Dimens.small)
}

/**
 * Returns true only when a non-empty end date, parsed with the decoded pattern, is strictly before
 * the current UTC date. An end date equal to today gives false, and an empty string returns false
 * without parsing.
 */
fun isSpendDownEnded(spendDownEndDate: String): Boolean {
    if (spendDownEndDate.isNotEmpty()) {
        val spdnLocalDate = TextFormatter.getLocalDate(spendDownEndDate, StringDecoder.decode("YosNr"))
        val currentUtcLocalDate = TextFormatter.currentUTCLocalDate
        return spdnLocalDate < currentUtcLocalDate
    } else {
        return false
    }
}

/**
 * The whole padded row is clickable and sends TimelineRequested with only the accountId, not the
 * full Account.
 */
@Composable
fun AccountTimelineRow(
    accountId: String,
    onEventSent: (DashboardEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.standard)
            .clickable(onClick = {
                onEventSent(TimelineRequested(accountId))
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This leading text uses tyrianFontFamily directly rather than a typography style, unlike
        // the label that follows it.
        Text(
            text = StringDecoder.decode("YosNn"),
            color = MaterialTheme.colorScheme.onSurface,
            fontFamily = tyrianFontFamily,
            textAlign = TextAlign.Center,
        )
        // Adds a small horizontal gap between the leading text and the account_timeline label.
        WidthSpacer(Dimens.xxSmall)
        Text(
            text = stringResource(id = R.string.account_timeline),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
