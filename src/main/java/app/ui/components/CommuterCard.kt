/*
 * Draws a tappable card that summarizes one commuter account: a one-line plan type heading, the
 * pre-tax balance, an optional second balance column and an optional deadline notice. Tapping
 * anywhere on the card sends an AccountSelected event carrying the same account object to onEvent,
 * so the caller decides what selection does. The card sits between two small vertical spacers. A
 * preview builds a sample account with every optional part turned on and renders it inside the app
 * theme.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark

import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import ui.investments2.AccountModels
import app.ui.common.AutomationIdHelper
import app.ui.common.TextFormatter
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CommuterCard(
    commuterAccount: AccountModels.CommuterAccount,
    onEvent: (AccountModels.AccountEvent) -> Unit
) {
    HeightSpacer(height = Dimens.small)
    Card(
        modifier = Modifier
            .semantics {
                // This exposes test tags in this subtree as resource ids, so automation tools
                // outside Compose can find the card by the tag set on the next line.
                testTagsAsResourceId = true
            }
            .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YosE")))
            .fillMaxWidth()
            .clickable { onEvent(AccountModels.AccountEvent.AccountSelected(commuterAccount)) },
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.darker_card_background)),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(Dimens.standard),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The plan type is capped at one line and ends in an ellipsis when it is too long,
            // which keeps the card height stable.
            Text(
                text = commuterAccount.planType,
                style = MaterialTheme.typography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(bottom = Dimens.small),
            )
            // SpaceBetween spreads the balance columns across the row, and Alignment.Bottom lines
            // up their bottom edges when their heights differ.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // The pre-tax column takes half the row. The pay-me-back column's fillMaxWidth
                // then gets only the width that is left, so a 300dp row splits into 150dp and
                // 150dp.
                Column(
                    Modifier.fillMaxWidth(0.5f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.commuter_card_pre_tax),
                        style = MaterialTheme.typography.labelSmall
                    )

                    Text(
                        text = TextFormatter.format(commuterAccount.preTaxBalance),
                        style = MaterialTheme.typography.headlineMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold
                    )
                    HeightSpacer(height = Dimens.small)
                }

                // When this flag is false, only the half-width pre-tax column is drawn and the
                // right half of the row stays empty.
                if (commuterAccount.isPayMeBackEnabled) {
                    Column(
                        Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        Text(
                            text = stringResource(id = R.string.pay_me_back),
                            style = MaterialTheme.typography.labelSmall
                        )

                        Text(
                            text = TextFormatter.format(commuterAccount.payMeBackBalance),
                            style = MaterialTheme.typography.headlineMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold
                        )
                        HeightSpacer(height = Dimens.small)
                    }
                }
            }

            // The notice appears only when a cutoff date exists. The other three format arguments
            // are read without any null check.
            if (commuterAccount.cutOffDate != null) {
                val message = stringResource(R.string.commuter_order_time_remaining_info)
                // The arguments fill the resource's format specifiers in the order plan type, days
                // left, cutoff date, month. The resource must accept these types in that order, or
                // String.format throws at composition time.
                Text(
                    text = String.format(
                        message,
                        commuterAccount.planType,
                        commuterAccount.daysLeft,
                        commuterAccount.cutOffDate,
                        commuterAccount.month
                    ),
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
    // This spacer matches the one above the card, so stacked cards are separated by both spacers.
    HeightSpacer(height = Dimens.small)
}

@PreviewLightDark
@Composable
private fun CommuterCardPreview() {
    ThemedContent {
        // The sample enables pay-me-back and sets a cutoff date, so both conditional sections
        // appear in the light and dark previews.
        CommuterCard(
            commuterAccount = AccountModels.CommuterAccount(
                id = AccountResourceId(12345),
                index = 0,
                balance = 45.67f,
                cardNumber = "00002012345678",
                currency = "USD",
                preTaxBalance = 67.34f,
                cutOffDate = "22",
                daysLeft = 4,
                month = "Sept",
                isPayMeBackEnabled = true,
                payMeBackBalance = 12.34f,
                isSelected = true,
                planType = "Non-Commuter",
            ), onEvent = {}
        )
    }
}
