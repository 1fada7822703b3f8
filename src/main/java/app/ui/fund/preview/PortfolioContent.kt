package app.ui.fund.preview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens
import ui.investments.FilterBottomSheet
import ui.investments2.AccountModels.Account
import ui.investments2.AccountModels.HeaderLabel
import ui.investments2.AccountModels.PortfolioEvent
import ui.investments2.AccountModels.PortfolioState

/**
 * The portfolio: the positions and performance sections under their header tabs, the fund filter (opened by the
 * sections' filter button), a selected fund's details with its links in the sections' place, and the investment
 * education center. Back closes a fund's details, else clears the portfolio's cached data.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PortfolioContent(
    modifier: Modifier = Modifier,
    state: PortfolioState,
    onEvent: (PortfolioEvent) -> Unit
) {
    // Back first closes an open fund's details. Only when no fund is selected does it clear the
    // cached data.
    BackHandler { onEvent(if (state.selectedItem != null) PortfolioEvent.ClearPositionSelection else PortfolioEvent.ClearCache) }
    Column(modifier = modifier.fillMaxSize().padding(Dimens.large)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Each label gets weight 1f, so the labels split the row evenly. For example, two
            // labels take half the width each.
            state.headerLabels.forEach { label ->
                Column(
                    modifier = Modifier.weight(1f).clickable { onEvent(PortfolioEvent.HeaderSelected(label)) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(modifier = Modifier.padding(Dimens.small)) { PortfolioHeaderLabelContent(label)() }
                    // Only the selected tab is underlined, with a primary-coloured divider.
                    if (label == state.selectedHeaderLabel) {
                        HorizontalDivider(thickness = Dimens.xxSmall, color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
        }
        // The progress bar sits above the section while loading. The section is still drawn under
        // it.
        if (state.isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // weight(1f) gives the section the height left between the tabs and the bottom buttons, so
        // those buttons stay on screen. It is built inside the Column because weight needs that
        // scope.
        val section = Modifier.weight(1f).padding(top = Dimens.standard)
        val fund = state.selectedItem
        // A selected fund replaces whichever tab's section is showing. Otherwise POSITIONS picks
        // the positions section, and any other label falls to performance.
        when {
            fund != null -> FundDetails(section, state, fund, onEvent)
            state.selectedHeaderLabel == HeaderLabel.POSITIONS -> PositionsSection(section, state, onEvent)
            else -> showPerformanceTab(section, state, onEvent)
        }
        Row {
            TextButton(onClick = { onEvent(PortfolioEvent.TradeClicked) }) { Text(stringResource(R.string.trades)) }
            TextButton(onClick = { onEvent(PortfolioEvent.ShowDirectionsDialog) }) {
                Text(stringResource(R.string.investment_education_center))
            }
        }
    }
    if (state.showSpinner) {
        // On apply, the filters are requested before the sheet is hidden. Dismissing the sheet
        // only hides it.
        FilterBottomSheet(
            availableFilters = state.availableFundFilters,
            onDismissed = { onEvent(PortfolioEvent.HideSpinner) },
            onApplyFilters = {
                onEvent(PortfolioEvent.ApplyFiltersRequested)
                onEvent(PortfolioEvent.HideSpinner)
            },
            onFilterSelected = { onEvent(PortfolioEvent.FilterToggled(it)) }
        )
    }
    // OK sends only EducationCenterClicked. Cancel and an outside dismiss both send
    // HideDirectionsDialog.
    if (state.isOpenDialogDirections) {
        AlertDialog(
            onDismissRequest = { onEvent(PortfolioEvent.HideDirectionsDialog) },
            title = { Text(stringResource(R.string.investment_education_center)) },
            confirmButton = {
                TextButton(onClick = { onEvent(PortfolioEvent.EducationCenterClicked) }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { onEvent(PortfolioEvent.HideDirectionsDialog) }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}

/** A selected fund: its details as the section shows them, its transaction history, research and prospectus. */
@Composable
private fun FundDetails(modifier: Modifier, state: PortfolioState, fund: Account, onEvent: (PortfolioEvent) -> Unit) {
    // The details scroll on their own because the outer Column does not scroll.
    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        // The details follow the selected tab: the performance tab shows fund details, any other
        // tab shows position details.
        if (state.selectedHeaderLabel == HeaderLabel.PERFORMANCE) showFundDetails(state, onEvent) else PositionDetails(fund)
        TextButton(onClick = { onEvent(PortfolioEvent.TransactionHistoryClicked) }) {
            Text(stringResource(R.string.transaction_history))
        }
        TextButton(onClick = { onEvent(PortfolioEvent.ResearchClicked(fund)) }) { Text(stringResource(R.string.fund_research)) }
        TextButton(onClick = { onEvent(PortfolioEvent.ProspectusClicked(fund)) }) { Text(stringResource(R.string.fund_prospectus)) }
        // Close sends the same event that back sends while a fund is open.
        TextButton(onClick = { onEvent(PortfolioEvent.ClearPositionSelection) }) { Text(stringResource(R.string.close)) }
    }
}
