package app.ui.investments.viewmodel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SwitchSetting
import app.ui.investments.viewmodel.RebalanceSettings.SettingsAction
import app.ui.investments.viewmodel.RebalanceSettings.SettingsViewState
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.investments.FrequencySelector
import ui.unavailable.ServiceUnavailableScreen

/**
 * The rebalance settings on [RebalanceSettings]' state (its preview names the contract
 * `StatsContract`): self-driven members see how aligned their holdings are and when they were last
 * rebalanced, switch automatic rebalancing, pick its interval and save; advisor members see their
 * service level. Pending trades or closed funds keep the settings from changing.
 */
@Composable
fun StatsScreen(state: State<SettingsViewState>, onEvent: (SettingsAction) -> Unit) {
    val uiState = state.value
    // One dialog covers both the first load and a save in progress. It is drawn outside the
    // Column.
    if (uiState.isLoading || uiState.isUpdating) NavDialog()
    Column(modifier = Modifier.fillMaxSize().padding(Dimens.large)) {
        Text(stringResource(R.string.fund_rebalancing), style = MaterialTheme.typography.headlineMedium)
        // When the service is unavailable, only the title and the unavailable screen show.
        // return@Column skips the rest of the column.
        if (uiState.isServiceUnavailable) {
            ServiceUnavailableScreen()
            return@Column
        }
        if (uiState.isSelfDriven) {
            // The switch and Save are enabled only when updates are allowed and no trade is
            // pending and no fund is closed. Cancel is always enabled.
            val canChange = uiState.isSettingsUpdateAllowed && !uiState.hasPendingTrades && !uiState.hasClosedFunds
            Text(uiState.alignmentPercent, style = MaterialTheme.typography.headlineSmall)
            // A null date gives an empty line rather than hiding it.
            Text(uiState.lastRebalanceDate.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            if (uiState.hasPendingTrades) Text(stringResource(R.string.currently_pending_trades))
            if (uiState.hasClosedFunds) Text(stringResource(R.string.closed_funds_marked))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.auto_rebalance), modifier = Modifier.weight(1f))
                SwitchSetting(
                    checked = uiState.isAutoRebalancingEnabled,
                    onCheckedChange = { onEvent(SettingsAction.SetAutoRebalance(it)) },
                    enabled = canChange,
                )
            }
            // The interval picker shows only while automatic rebalancing is on.
            if (uiState.isAutoRebalancingEnabled) {
                FrequencySelector(uiState.rebalancingIntervalItems, uiState.selectedOption) {
                    onEvent(SettingsAction.SelectInterval(it))
                }
            }
            // The save error is drawn above the buttons. Its flag is read only in the self-driven
            // branch.
            if (uiState.isSaveRequestFailed) {
                Text(
                    stringResource(R.string.an_error_occurred_while_processing_your_request),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            LabeledButton(text = stringResource(R.string.save), enabled = canChange, onClick = { onEvent(SettingsAction.Save) })
            LabeledButton(text = stringResource(R.string.cancel), onClick = { onEvent(SettingsAction.Cancel) })
        } else {
            // Advisor members get only their service level. No settings or buttons are drawn.
            Text(stringResource(R.string.service_level), style = MaterialTheme.typography.labelLarge)
            Text(uiState.advisorServiceLevel, modifier = Modifier.padding(bottom = Dimens.large))
        }
    }
}
