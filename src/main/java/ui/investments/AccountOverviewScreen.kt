/*
 * Draws the investment account overview from a single ActivitySheetModel.AdvisorState and one
 * event callback. The composables only read state, and user actions go back out as AdvisorEvent
 * values, so any change arrives as a new state on recomposition. The top-level helpers build the
 * replenish card, the replenish prompt and the quick time filter row. The AccountOverviewScreen
 * object groups the larger sections: funds with the account row or unavailable card, investment
 * settings, and the new-to-investments content. Flags and nullable fields on the state decide
 * which pieces appear.
 */
package ui.investments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import com.example.app.ui.screens.investments.ActivitySheetModel
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.main.AccountTypes
import app.ui.components.WidthSpacer
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import com.example.app.ui.investments.onboarding.InvestmentSection

/**
 * Packs the replenishment amount into an ActivitySheetItem for SummaryCard, and a tap sends
 * ReplenishClick.
 */
@Composable
private fun ReplenishPrompt(state: ActivitySheetModel.AdvisorState, onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    val replenishStringResource = stringResource(R.string.cash_replenish)
    // A null replenishmentSettings formats as 0.0 rather than failing. In this file the only
    // caller reaches here after checking the settings are non-null.
    val replenishAmount = CurrencyFormatter.format(state.replenishmentSettings?.amount ?: 0.0)
    val summaryCardData = ActivitySheetModel.ActivitySheetItem(
        icon = StringDecoder.decode("YNTVA"),
        title = replenishStringResource,
        primaryValue = replenishAmount
    )
    SummaryCard(summaryCardData) {
        onEventSent(ActivitySheetModel.AdvisorEvent.ReplenishClick)
    }
}

/**
 * Wraps the replenish actions and the balance header in one padded, full-width card on the darker
 * card background.
 */
@Composable
fun ReplenishCard(state: ActivitySheetModel.AdvisorState, onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.darker_card_background)
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier
                .padding(Dimens.standard)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Actions come first and the balance header comes below them, with only an
            // extra-extra-small gap between them.
            ReplenishActions(state, onEventSent)
            HeightSpacer(Dimens.xxSmall)
            BalanceHeader(state)
        }
    }
}

@Composable
fun QuickTimeFilterRow(state: ActivitySheetModel.AdvisorState, onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    // This spacer goes into the caller's layout above the Row, not inside it.
    HeightSpacer(Dimens.standard)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // A null filter list leaves an empty row. SpaceBetween spreads the chips so the first and
        // last touch the row edges.
        state.quickTimeFilters?.forEach { filter ->
            val selected = state.selectedQuickTimeFilter == filter
            // The selected chip gets onPrimaryContainer, and the others blend into the card
            // colour.
            val filterBackgroundColor = if (selected){
                MaterialTheme.colorScheme.onPrimaryContainer
            } else{
                colorResource(R.color.darker_card_background)
            }
            // Only the selected chip gets rounded corners. The rest keep square edges, which can't
            // be seen against the matching card colour.
            val filterBackgroundShape = if (selected){
                RoundedCornerShape(Dimens.small)
            } else{
                RectangleShape
            }
            // clickable comes first so the whole coloured, padded chip takes the tap. background
            // comes before padding so the colour fills the padding too.
            val filterModifier = Modifier
                .clickable { onEventSent(ActivitySheetModel.AdvisorEvent.FilterSelected(filter)) }
                .background(filterBackgroundColor, filterBackgroundShape)
                .padding(Dimens.small)
            Text(
                text = stringResource(filter.value),
                modifier = filterModifier,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}

/**
 * Groups the section composables without holding any state of its own. Every section gets its
 * input from the caller's state and callback.
 */
object AccountOverviewScreen {

    // ══════════════════════════════════════════════════════════════════════
    // SECTION FUNCTIONS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Shows the total invested funds, if available, followed by either the
     * unavailable card or the account row.
     * Tapping the invested funds sends [ActivitySheetModel.AdvisorEvent.OnInvestedFundsClick].
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Composable
    private fun FundsAndEnrollmentOrSettings(
        state: ActivitySheetModel.AdvisorState,
        onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit
    ) {
        // When this flag is false nothing is drawn, neither the funds nor the account row nor the
        // unavailable card.
        if (state.showTotalInvestedFunds) {
            val totalInvestedFunds = state.totalInvestedFunds

            // A missing total skips only the payload and its spacer. The account row or
            // unavailable card below still appears.
            if (totalInvestedFunds != null) {
                TotalInvestedFundsPayLoad(
                    totalInvestedFunds,
                    onClick = { onEvent(ActivitySheetModel.AdvisorEvent.OnInvestedFundsClick) },
                )
                HeightSpacer(Dimens.large)
            }

            // When this flag is set, the unavailable card takes the account row's place instead of
            // sitting beside it.
            if (state.hsaAndBrokerageEnrollButMultipleAccountFalse) {
                showUnavailableCard(onEvent)
            } else {
                // The whole state is passed on under another name. Nothing is picked out of it.
                val accountSegmentedRow = state
                AccountSegmentedRow(
                    accountSegmentedRow,
                    onEvent,
                    Modifier
                        .fillMaxWidth()
                        .semantics {
                            // Exposes test tags as resource ids for UI automation, which is why
                            // the function opts into the experimental API.
                            testTagsAsResourceId = true
                        }
                )
                // Gives the row the same trailing gap that showUnavailableCard adds after itself,
                // so both branches end with equal spacing.
                HeightSpacer(Dimens.standard)
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // INVESTMENT SETTINGS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Shows the "Investment settings" section: the service level card for HSA
     * accounts, the account settings, the replenishment cards when replenishment
     * settings are present, and the auto rebalance setting.
     */
    @Composable
    fun InvestmentSettings(
        state: ActivitySheetModel.AdvisorState,
        onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit
    ) {

        // Holds the section header and its cards in one full-width column, and their order here is
        // their order on screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {

            Text(
                text = stringResource(R.string.investment_settings),
                modifier = Modifier.padding(start = Dimens.small),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // ── Service Level (HSA accounts only) ───────────
            if (state.selectedAccount?.accountType == AccountTypes.ACCOUNT_TYPES.HSA.value)ServiceLevelCard(state, onEvent)

            // Account settings appear for every account type, whatever the replenishment state.
            AccountInvestmentSettings(state, onEvent)

            // The nested checks rely on a Kotlin smart cast of replenishmentSettings. When both
            // permissions are true, the cash prompt and the auto investing card both show, one
            // after the other.
            if (state.replenishmentSettings != null) {
                // Replenish (Cash Replenish)
                if (state.replenishmentSettings.isCashReplenishAllowed) {
                    ReplenishPrompt(state, onEvent)
                }

                // ── Auto Investing (if isAutoInvestingAllowed = true) ────
                if (state.replenishmentSettings.isAutoInvestingAllowed) {
                    AutoInvestingCard(state.replenishmentSettings, onEvent)
                }
            }
            // ── Auto Rebalance (ALL accounts, always visible) ────────
            AutoRebalanceSetting(state, onEvent)
        }
    }

    /**
     * Renders the settings with a default AdvisorState and a callback that does nothing. What
     * shows depends only on that state's default values.
     */
    @Preview(showBackground = true, showSystemUi = true, name = "Investment Settings")
    @Composable
    fun PreviewInvestmentSettings() {
        AppTheme {
            val fakeState = ActivitySheetModel.AdvisorState()
            val fakeOnEvent: (ActivitySheetModel.AdvisorEvent) -> Unit = {}

            Column(
                modifier = Modifier
            ) {
                InvestmentSettings(state = fakeState, onEvent = fakeOnEvent)
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // NEW TO INVESTMENTS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Shows the brokerage balance section when a total brokerage balance is
     * available, otherwise the brokerage setup section, followed by the
     * investment options dialog when [ActivitySheetModel.AdvisorState.showNewToInvestments] is set.
     */
    @Composable
    private fun NewToInvestmentsContent(
        state: ActivitySheetModel.AdvisorState,
        onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit
    ) {

        // The balance section is chosen only when totalBalance itself is non-null. A null
        // totalBrokerageBalanceUI therefore falls through to InvestmentSection.
        if (state.totalBrokerageBalanceUI?.totalBalance != null) {
            BrokerageBalanceSection(state, onEvent)
        } else {
            InvestmentSection(state = state, onEvent = onEvent)
        }
        // ── Investment Options Choice Dialog ────────────
        if (state.showNewToInvestments) {
            // The dialog is composed alongside the section, not instead of it. It stays up for as
            // long as showNewToInvestments is true, so it can only close through a new state.
            InvestmentOptions.ChoiceDialog(
                isAdvisorAllowed = state.isAdvisorAllowed,
                isSelfDirectedAllowed = state.isSelfDirectBrokerageAllowed,
                onEvent = onEvent
            )
        }
    }

    /**
     * Shown in the account row's place while the brokerage can't be reached: the notice, where to
     * reach it meanwhile, and a link that sends [ActivitySheetModel.AdvisorEvent.LinkClicked].
     * (`AccountOverviewScreen.8` holds this card as compiler output.)
     */
    @Composable
    private fun showUnavailableCard(onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
        // A flat card on the darker background, whose column holds the header, the explanation and
        // the link.
        Card(
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.darker_card_background)),
            elevation = CardDefaults.elevatedCardElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        ) {
            Column(
                modifier = Modifier.padding(Dimens.standard),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row {
                    // A runtime-decoded glyph drawn in the tyrian font at medium-small icon size,
                    // in the same colour as the heading next to it.
                    Text(
                        text = StringDecoder.decode("YNTPJ"),
                        color = colorResource(R.color.pdf_icon_color),
                        fontSize = Dimens.iconMediumSmall,
                        fontFamily = AppTypography.tyrianFontFamily,
                    )
                    WidthSpacer(Dimens.small)
                    Text(
                        text = stringResource(R.string.schwab_temporarily_unavailable),
                        modifier = Modifier.padding(top = Dimens.xxxSmall),
                        color = colorResource(R.color.pdf_icon_color),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                HeightSpacer(Dimens.standard)
                Text(
                    text = stringResource(R.string.schwab_temporarily_unavailable_access_link),
                    color = colorResource(R.color.card_history_status_text_color),
                    style = MaterialTheme.typography.bodyMedium,
                )
                HeightSpacer(Dimens.standard)
                // clickable sits after padding in the chain, so only the link's content takes
                // taps, not the padding around it.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(Dimens.mediumSmall)
                        .clickable { onEventSent(ActivitySheetModel.AdvisorEvent.LinkClicked) }
                ) {
                    Text(
                        text = stringResource(R.string.schwab_temporarily_unavailable_go_to_schwab),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    WidthSpacer(Dimens.small)
                    // A runtime-decoded trailing glyph in the tyrian font at tiny icon size,
                    // tinted secondary to match the link text.
                    Text(
                        text = StringDecoder.decode("YNTPK"),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = MaterialTheme.colorScheme.secondary,
                        fontSize = Dimens.iconTiny,
                        fontFamily = AppTypography.tyrianFontFamily,
                    )
                }
            }
        }
        // The spacer follows the card in the caller's layout and keeps it apart from whatever
        // comes next.
        HeightSpacer(Dimens.standard)
    }
}
