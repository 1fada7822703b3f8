package com.example.app.ui.screens.claims.reimbursement.preview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.preview.CommuteClaimScreen.CommuteClaimUiState
import app.ui.preview.CommuteClaimScreen.MonthAction
import app.ui.preview.PlanTypeTabTitle
import app.ui.theme.Dimens
import com.example.app.ui.common.CurrencyFormatter
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import ixvora.n739h8.nZDmA2.R
import ui.unavailable.ServiceUnavailableScreen

/**
 * The pay-me-back claims summary that its host (app.ui.navigation3.RouteScreen) draws, in its plainest
 * working form (the tree holds no such screen): the plan type tabs, then each month of the chosen plan
 * type with its claims and available balance. A month opens its claims; its add button starts a claim.
 */
@Composable
fun ClaimsContent(viewState: State<CommuteClaimUiState>, onEvent: (MonthAction) -> Unit) {
    // The value is read once, so this composition uses a single snapshot of the state.
    val state = viewState.value
    // System back and the top bar's back send the same action.
    BackHandler { onEvent(MonthAction.MonthActionFirst) }
    // The padding is applied before the scroll, so it stays fixed while the content scrolls inside
    // it.
    Column(Modifier.fillMaxSize().padding(horizontal = Dimens.large).verticalScroll(rememberScrollState())) {
        HeightSpacer(Dimens.large)
        TopBar(title = stringResource(R.string.claims_summary), onBackClick = { onEvent(MonthAction.MonthActionFirst) })
        // selectedPlanTypeIndex must be a valid index into planTypeTabs, because the tab indicator
        // is placed by it. With no tabs, the row is skipped.
        if (state.planTypeTabs.isNotEmpty()) {
            TabRow(selectedTabIndex = state.selectedPlanTypeIndex) {
                state.planTypeTabs.forEachIndexed { index, _ ->
                    Tab(
                        selected = index == state.selectedPlanTypeIndex,
                        onClick = { onEvent(MonthAction.SelectMonthIndex(index)) },
                        text = { PlanTypeTabTitle(index, state) }
                    )
                }
            }
        }
        // The error replaces only the months; the top bar and tabs stay usable.
        if (state.hasError) {
            ServiceUnavailableScreen()
        } else {
            state.claimSummaryMonths.forEach { MonthRow(it, state.selectedPlanType, onEvent) }
        }
    }
    // Drawn outside the column, so the dialog covers the whole screen while loading.
    if (state.isLoading) NavDialog()
}

@Composable
private fun MonthRow(month: DeductionClaimInfo, planType: String, onEvent: (MonthAction) -> Unit) {
    // The whole month opens its details; the add button below handles its own taps.
    Column(
        Modifier.fillMaxWidth().clickable { onEvent(MonthAction.ShowMonthDetails(month)) }.padding(vertical = Dimens.standard)
    ) {
        Text(month.benefitMonth, style = MaterialTheme.typography.titleMedium)
        // Singular only for exactly one claim, so zero reads as the plural.
        Text(stringResource(if (month.numberOfClaims == 1) R.string.number_claim else R.string.number_claims, month.numberOfClaims))
        // The label and amount are joined with a space, giving the label followed by, for example,
        // "$120.00".
        Text(stringResource(R.string.available_balance_for_month, month.benefitMonth) + " " + CurrencyFormatter.format(month.balanceAmount))
        // showAddClaimButton hides the button entirely, while enableAddClaimButton only greys it
        // out.
        if (month.showAddClaimButton) {
            LabeledButton(
                text = stringResource(R.string.add_claim_type, planType),
                enabled = month.enableAddClaimButton,
                onClick = { onEvent(MonthAction.SelectMonth(month)) }
            )
        }
    }
}
