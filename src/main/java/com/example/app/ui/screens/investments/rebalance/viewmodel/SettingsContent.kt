package com.example.app.ui.screens.investments.rebalance.viewmodel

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
import app.ui.theme.Dimens
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceEvent
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceState
import ixvora.n739h8.nZDmA2.R
import ui.investments.FrequencySelector
import ui.unavailable.ServiceUnavailableScreen

/**
 * The rebalance settings screen: self-driven members see how aligned their holdings are, switch
 * automatic rebalancing and pick its interval; advisor members see their service level.
 */
@Composable
fun SettingsContent(state: State<RebalanceState>, onEvent: (RebalanceEvent) -> Unit) {
    val uiState = state.value
    // The dialog is drawn alongside the content, not in place of it, and loading looks the same as
    // busy to the member.
    if (uiState.isLoading || uiState.isBusy) NavDialog()
    Column(modifier = Modifier.fillMaxSize().padding(Dimens.large)) {
        Text(stringResource(R.string.fund_rebalancing), style = MaterialTheme.typography.headlineMedium)
        // A load error replaces everything under the title. return@Column leaves only this
        // Column's lambda, so the dialog above still shows.
        if (uiState.showLoadError) {
            ServiceUnavailableScreen()
            return@Column
        }
        if (uiState.isSelfDriven) {
            Text(uiState.holdingsPercentText, style = MaterialTheme.typography.headlineSmall)
            Text(uiState.lastRebalanceDateText, style = MaterialTheme.typography.bodyMedium)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.auto_rebalance), modifier = Modifier.weight(1f))
                SwitchSetting(
                    checked = uiState.isAutoRebalancingEnabled,
                    onCheckedChange = { onEvent(RebalanceEvent.EnabledChanged(it)) },
                    enabled = uiState.canEnableAutoRebalance || uiState.isAutoRebalancingEnabled,
                )
            }
            // The interval picker is shown only while automatic rebalancing is on.
            if (uiState.isAutoRebalancingEnabled) {
                FrequencySelector(uiState.options, uiState.selectedFrequency) { onEvent(RebalanceEvent.TypeChanged(it)) }
            }
            LabeledButton(text = stringResource(R.string.set_targets), onClick = { onEvent(RebalanceEvent.SetTargetsClicked) })
            LabeledButton(text = stringResource(R.string.save), onClick = { onEvent(RebalanceEvent.SubmitClicked) })
        } else {
            Text(stringResource(R.string.service_level), style = MaterialTheme.typography.labelLarge)
            // serviceLevel is nullable, and a null level shows as empty text.
            Text(uiState.serviceLevel.orEmpty(), modifier = Modifier.padding(bottom = Dimens.large))
            LabeledButton(text = stringResource(R.string.service_level_learn_more_about), onClick = { onEvent(RebalanceEvent.ServiceLevelClicked) })
        }
    }
}
