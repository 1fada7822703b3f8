package com.app.mobile.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.investments.AllocationModels

/**
 * The investment options of an account, under its badge: the advisor (for the badge's account
 * type) and the self-directed brokerage, each shown when the plan allows it.
 */
@Composable
fun InvestmentOptionsSection(
    label: String,
    isAdvisor: Boolean,
    isBrokerage: Boolean,
    onEvent: (AllocationModels.Event) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = label, style = MaterialTheme.typography.labelLarge)
        // Each button brings its own spacer, so the label has no gap below it when neither option
        // is allowed.
        if (isAdvisor) {
            HeightSpacer(Dimens.small)
            // The event carries the badge label, which tells the handler which account type the
            // advisor is for.
            LabeledButton(text = stringResource(R.string.go_to_advisor), onClick = { onEvent(AllocationModels.Event.AdvisorAllowedAction(label)) })
        }
        if (isBrokerage) {
            HeightSpacer(Dimens.small)
            // isBrokerage is always true inside this branch, so SelfDirectAction here always
            // carries true.
            LabeledButton(text = stringResource(R.string.brokerage_account), onClick = { onEvent(AllocationModels.Event.SelfDirectAction(isBrokerage)) })
        }
    }
}
