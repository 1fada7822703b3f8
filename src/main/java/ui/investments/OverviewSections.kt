package ui.investments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.AllocationChart
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/** The overview's sections, written from `AccountOverviewScreen.3`'s calls. */

/** The selected investment account: its name, type and service level. */
@Composable
fun AccountSelectionCard(state: AllocationModels.ViewState, onEventSent: (AllocationModels.Event) -> Unit) {
    // With no selected account no card is drawn.
    val account = state.selectedAccount ?: return
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(Dimens.standard)) {
            Text(text = account.accountName, style = MaterialTheme.typography.titleMedium)
            Text(text = account.accountType, style = MaterialTheme.typography.labelMedium)
            // The service level line appears only when it is set.
            state.serviceLevel?.let { Text(text = it, style = MaterialTheme.typography.labelMedium) }
        }
    }
}

/** The account's asset allocation: the chart, then each asset class against its target. */
@Composable
fun AccountOverview(state: AllocationModels.ViewState, onEvent: (AllocationModels.Event) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The chart appears only when there are items. The forEach below draws nothing for an
        // empty list, so an empty allocation leaves the column blank.
        if (state.assetClassItems.isNotEmpty()) {
            AllocationChart(modifier = Modifier.padding(Dimens.large), allocations = state.assetClassItems)
            HeightSpacer(Dimens.standard)
        }
        state.assetClassItems.forEach { HoldingCard(it) }
    }
}

/** The investment settings: the fees (opening their details) and auto rebalance. */
@Composable
fun showInvestmentSettings(state: AllocationModels.ViewState, onEvent: (AllocationModels.Event) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.investment_settings),
            modifier = Modifier.padding(start = Dimens.small),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Only the administration fee text is shown here; monthlyAdvisoryFeeText is not read in
        // this section.
        SettingRow(stringResource(R.string.fees), state.monthlyAdministrationFeeText) { onEvent(AllocationModels.Event.FeeClicked) }
        SettingRow(stringResource(R.string.auto_rebalance), state.autoRebalanceLabel) { onEvent(AllocationModels.Event.AutoRebalanceClicked) }
    }
}

/** The investment agreement and disclosures. */
@Composable
fun agreementSection(state: AllocationModels.ViewState, onEvent: (AllocationModels.Event) -> Unit) {
    // The value is empty, so the row shows only its title and acts as a link to the disclosures.
    SettingRow(stringResource(R.string.investment_agreement), "") { onEvent(AllocationModels.Event.DisclosuresClicked) }
}

/**
 * Private to this file; the settings sections use their own, display-only SettingRow, so the two
 * never clash.
 */
@Composable
private fun SettingRow(title: String, value: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(Dimens.standard),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = title, style = MaterialTheme.typography.labelLarge)
        Text(text = value, style = MaterialTheme.typography.labelLarge)
    }
}
