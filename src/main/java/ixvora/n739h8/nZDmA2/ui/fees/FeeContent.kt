package ixvora.n739h8.nZDmA2.ui.fees

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.unavailable.ServiceUnavailableScreen

/** The investment fees screen: the monthly fee of the member's plan and the advisor's fee. */
@Composable
fun FeeContent(state: State<FeeSettingsState.FeeUiState>, onAction: (FeeSettingsState.FeeEvent) -> Unit) {
    val uiState = state.value
    BackHandler { onAction(FeeSettingsState.FeeEvent.Close) }
    // Drawn alongside the content rather than in place of it, so the rows still render while
    // loading.
    if (uiState.isLoading) NavDialog()
    Column(modifier = Modifier.fillMaxSize().padding(Dimens.large)) {
        TopBar(title = stringResource(R.string.fees), onBackClick = { onAction(FeeSettingsState.FeeEvent.Close) })
        when {
            // An error replaces every fee row with the service-unavailable screen.
            uiState.isError -> ServiceUnavailableScreen()
            else -> {
                // The standard and premium rows are independent, so both, either or neither may
                // show.
                if (uiState.showStandardFee) FeeRow(stringResource(R.string.monthly_fee), uiState.monthlyFee)
                if (uiState.showPremiumFee) {
                    // When the employer pays, the amount is left out and only the label carries
                    // the meaning.
                    if (uiState.isAdvisorFeePaidByEmployer) {
                        FeeRow(stringResource(R.string.your_advisor_fee_is_paid_by_employer), "")
                    } else {
                        FeeRow(stringResource(R.string.your_advisor_fee_is), uiState.advisorMonthlyFee)
                    }
                }
            }
        }
    }
}

@Composable
private fun FeeRow(label: String, value: String) {
    // Two bare Texts with no container, so they stack in the caller's Column.
    Text(text = label, style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(top = Dimens.large))
    Text(text = value, style = MaterialTheme.typography.headlineSmall)
}
