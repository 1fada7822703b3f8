package ui.investments

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens
import com.example.app.ui.screens.investments.ActivitySheetModel
import ixvora.n739h8.nZDmA2.R

/**
 * The overview's sections on the investments tab's state, written from their calls in
 * `AccountOverviewScreen`'s `FundsAndEnrollmentOrSettings`, `InvestmentSettings` and
 * `NewToInvestmentsContent`. Each setting is a summary row (title and value) like the replenish
 * prompt beside them; the rows carry no icon glyph of their own.
 */

/** The total invested funds card; a tap opens or closes its per-account dropdown. */
@Composable
fun TotalInvestedFundsPayLoad(totalInvestedFunds: AllocationModels.BrokerageFunds, onClick: () -> Unit) {
    TotalInvestedFundsCard(totalInvestedFundsUI = totalInvestedFunds, onToggleDropdown = onClick)
}

/** One segment per investment account; the selected account's is checked. */
@Composable
fun AccountSegmentedRow(
    state: ActivitySheetModel.AdvisorState,
    onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no accounts nothing is drawn, not even an empty row.
    if (state.accounts.isEmpty()) return
    SingleChoiceSegmentedButtonRow(modifier = modifier) {
        state.accounts.forEachIndexed { index, account ->
            SegmentedButton(
                selected = account.accountId == state.selectedAccount?.accountId,
                onClick = { onEvent(ActivitySheetModel.AdvisorEvent.AccountSelected(account)) },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = state.accounts.size),
            ) {
                Text(account.accountName)
            }
        }
    }
}

@Composable
private fun SettingRow(title: String, value: String) {
    // The empty icon gives setting rows no glyph, and the empty click makes them display-only.
    SummaryCard(ActivitySheetModel.ActivitySheetItem(icon = "", title = title, primaryValue = value)) {}
}

/** The selected account's service level (HSA accounts). */
@Composable
fun ServiceLevelCard(state: ActivitySheetModel.AdvisorState, onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    // serviceLevel is shown as stored, with no mapping to a label.
    SettingRow(stringResource(R.string.service_level), state.serviceLevel)
}

/** The selected investment account. */
@Composable
fun AccountInvestmentSettings(state: ActivitySheetModel.AdvisorState, onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    // With no selected account nothing is drawn.
    val account = state.selectedAccount ?: return
    SettingRow(stringResource(R.string.investment_account), account.accountName)
}

/** Auto investing, shown where the replenishment settings allow it. */
@Composable
fun AutoInvestingCard(
    settings: ActivitySheetModel.ReplenishmentSettings,
    onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit,
) {
    // The value is the enabled or disabled string, chosen by isAutoInvestingAllowed.
    SettingRow(
        stringResource(R.string.auto_investing),
        stringResource(if (settings.isAutoInvestingAllowed) R.string.enabled else R.string.disabled),
    )
}

/** Auto rebalance, enabled or disabled. */
@Composable
fun AutoRebalanceSetting(state: ActivitySheetModel.AdvisorState, onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    SettingRow(
        stringResource(R.string.auto_rebalance),
        stringResource(if (state.isAutoRebalanceEnabled) R.string.enabled else R.string.disabled),
    )
}

/** The brokerage balance card, once the brokerage reports a balance. */
@Composable
fun BrokerageBalanceSection(state: ActivitySheetModel.AdvisorState, onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    // Nothing is drawn until a balance is set, and the spacer goes with the card, so no gap is
    // left in its place.
    val balance = state.totalBrokerageBalanceUI ?: return
    brokerageCard(totalBrokerageBalanceUI = balance, hasMetThreshold = state.hasMetInvestmentThreshold)
    HeightSpacer(Dimens.large)
}

/**
 * The investment options dialog on the tab's events: the kit's [ChoiceDialog], its advisor
 * (`Continue`) and self-directed choices sent as the onboarding's events. The tab's state shows
 * it while `showNewToInvestments` is set, which nothing sets yet, so its dismissal sends nothing.
 */
object InvestmentOptions {
    @Composable
    fun ChoiceDialog(
        isAdvisorAllowed: Boolean,
        isSelfDirectedAllowed: Boolean,
        onEvent: (ActivitySheetModel.AdvisorEvent) -> Unit,
    ) {
        // Qualified so that it calls the package-level ChoiceDialog. The same call unqualified
        // would resolve to this member, whose parameters also fit, and it would call itself.
        ui.investments.ChoiceDialog(isAdvisorAllowed, isSelfDirectedAllowed) { event ->
            when (event) {
                // Continue becomes the advisor choice, built with no arguments; SelfDirectAction
                // passes its flag through. Every other dialog event, dismissal included, sends
                // nothing.
                AllocationModels.Event.Continue -> onEvent(ActivitySheetModel.Event.AdvisorAllowedAction())
                is AllocationModels.Event.SelfDirectAction -> onEvent(ActivitySheetModel.Event.SelfDirectAction(event.isSelfDirectBrokerageAllowed))
                else -> Unit
            }
        }
    }
}
