package ui.investments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview

import app.main.AccountTypes
import app.ui.components.HeightSpacer
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

object AccountOverviewScreen {

    // ══════════════════════════════════════════════════════════════════════
    // SECTION FUNCTIONS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Shows the total invested funds, if available, followed by either the
     * unavailable card or the account row.
     * Tapping the invested funds sends [ActivitySheetModel.AdvisorEvent.OnInvestedFundsClick].
     */
    @Composable
    private fun FundsAndEnrollmentOrSettings(
        state: ActivitySheetModel.AdvisorState,
        onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit
    ) {
        if (state.showTotalInvestedFunds) {
            val totalInvestedFunds = state.totalInvestedFunds

            // Showing totals is allowed but the amount may still be absent; then only the card or
            // row below is drawn, with no spacer.
            if (totalInvestedFunds != null) {
                TotalInvestedFundsPayLoad(
                    totalInvestedFunds,
                    onClick = { onEvent(ActivitySheetModel.AdvisorEvent.OnInvestedFundsClick) },
                )
                // Large gap only follows the funds payload, separating it from the card or row
                // beneath.
                HeightSpacer(Dimens.large)
            }

            // When both HSA and brokerage enrollment exist but multiple accounts are not allowed,
            // the unavailable card replaces the account row entirely.
            if (state.hsaAndBrokerageEnrollButMultipleAccountFalse) {
                showUnavailableCard(onEvent)
            } else {
                // The whole state is passed as the row's input; the local name only labels it for
                // this call.
                val accountSegmentedRow = state
                AccountSegmentedRow(
                    accountSegmentedRow,
                    onEvent,
                    Modifier
                        .fillMaxWidth()
                        .semantics {
                            // Exposes Compose test tags as Android resource ids so UI automation
                            // tools outside Compose can find the row's elements.
                            testTagsAsResourceId = true
                        }
                )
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

            // Drawn for every account type, after the HSA-only service level card.
            AccountInvestmentSettings(state, onEvent)

            // Both replenishment cards depend on these settings; when they are null neither card
            // is shown, but auto rebalance still is.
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
     * System UI is shown so the section is previewed at full device size with status and
     * navigation bars.
     */
    @Preview(showBackground = true, showSystemUi = true, name = "Investment Settings")
    @Composable
    fun PreviewInvestmentSettings() {
        AppTheme {
            // Default state: no selected account and no replenishment settings, so the preview
            // shows the heading, account settings and auto rebalance only.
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

        // Only a non-null total balance counts; a balance UI object with a null total falls back
        // to the setup section.
        if (state.totalBrokerageBalanceUI?.totalBalance != null) {
            BrokerageBalanceSection(state, onEvent)
        } else {
            BrokerageSetup.InvestmentSection(state = state, onEvent = onEvent)
        }
        // ── Investment Options Choice Dialog ────────────
        if (state.showNewToInvestments) {
            // The dialog is drawn in addition to the section above, not instead of it, so it
            // overlays whichever branch was shown.
            InvestmentOptions.ChoiceDialog(
                isAdvisorAllowed = state.isAdvisorAllowed,
                isSelfDirectedAllowed = state.isSelfDirectBrokerageAllowed,
                onEvent = onEvent
            )
        }
    }
}
