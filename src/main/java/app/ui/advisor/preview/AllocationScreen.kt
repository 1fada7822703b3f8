/*
 * Renders a fund-allocation step of an investment setup flow from one AllocationState snapshot and
 * sends user actions upward as AllocationIntent values, holding no state of its own.
 * AllocationScreen chooses between a loading dialog, a service-unavailable screen, or a scrollable
 * list of fund sections above a pinned footer. It also adds an account-details sheet and a
 * disclosures dialog when the state asks for them. AllocationContent builds the heading and one
 * section per fund, and AllocationFooter shows the total and the save button. Nothing changes on
 * screen until the caller supplies a new state.
 */
package app.ui.advisor.preview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.DisclosuresDialog
import ui.investments.FundDetailsModel
import ui.investments.AccountDetailsSheet
import enrollment.ui.dialogs.InvestmentSetupProgress
import app.ui.advisor.preview.AllocationContract.AllocationIntent
import app.ui.advisor.preview.AllocationContract.AllocationState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.components.ExpandableFundSection
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TotalAllocationRow
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * The intent handler ignores everything, so the preview shows only what AllocationState's defaults
 * produce.
 */
@Preview
@Composable
fun AllocationScreenPreview() = AppTheme { AllocationScreen(remember { mutableStateOf(AllocationState()) }) {} }

@Composable
fun AllocationScreen(
    state: State<AllocationState>,
    onIntent: (AllocationIntent) -> Unit
) {
    val value = state.value
    // With no enabled flag, this catches system back for as long as the screen is composed,
    // loading included, and leaves navigation to whoever handles the intent.
    BackHandler { onIntent(AllocationIntent.Submit) }
    // While loading, only NavDialog is composed: no list, footer, sheet or disclosures dialog.
    if (value.isLoading) NavDialog()
    else {
        // Read once here so the background tap handler and every fund section clear focus through
        // the same manager.
        val mgr = LocalFocusManager.current
        Column(Modifier
            .fillMaxSize()
            .padding(top = Dimens.large)
            // Tapping outside an input clears the focus
            .pointerInput(StringDecoder.decode("YM50a")) { detectTapGestures(onTap = { mgr.clearFocus() }) }) {
            // The progress bar's callback sends the same intent as the back gesture.
            InvestmentSetupProgress(0.6f) { onIntent(AllocationIntent.Submit) }

            // Only the list and footer are replaced; the progress bar above stays visible.
            if (value.isServiceUnavailable) ServiceUnavailableScreen()
            else {
                // weight(1f) gives this column all height not taken by the progress bar and
                // footer, which keeps the footer pinned at the bottom. Padding comes before
                // verticalScroll, so the inset sits outside the scrolling area.
                Column(Modifier
                    .weight(1f)
                    .padding(horizontal = Dimens.large)
                    .verticalScroll(rememberScrollState())) {

                    AllocationContent(value, mgr, onIntent)
                }
                // The footer's save action is sent as Dismiss.
                AllocationFooter(value) { onIntent(AllocationIntent.Dismiss) }
            }
        }
        // The sheet's callbacks capture the fund's details from this composition, and the null check
        // lets them pass it as non-null.
        if (value.generalFundDetails != null) {
            // The sheet is always opened as a TRADE account. Each of its callbacks, and its
            // closing lambda, maps to its own intent.
            AccountDetailsSheet(
                FundDetailsModel.AccountType.TRADE,
                value.generalFundDetails,
                FundDetailsModel.AccountActionCallbacks(
                    onFundResearchEventSent = { onIntent(AllocationIntent.ChangeAccount(value.generalFundDetails)) },
                    onFundProspectusEventSent = { onIntent(AllocationIntent.SelectAccount(value.generalFundDetails)) },
                    onDisclosuresEventSent = { onIntent(AllocationIntent.Cancel) }
                )
            ) { onIntent(AllocationIntent.Retry) }
        }
        // Checked separately from the sheet, so both can be composed together if the state sets
        // both flags.
        if (value.showDisclosures) {
            DisclosuresDialog { onIntent(AllocationIntent.Refresh) }
        }
    }
}

@Composable
private fun AllocationContent(state: AllocationState, mgr: FocusManager, onIntent: (AllocationIntent) -> Unit) {
    Column {
        Text(
            text = stringResource(R.string.allocate_your_investment),
            modifier = Modifier
                .fillMaxWidth(),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            text = stringResource(R.string.assign_a_percentage_to_each_fund),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
        HeightSpacer(Dimens.standard)

        // Each callback captures its holding so the intent names the fund. Toggling clears focus
        // first, so an edited allocation field loses focus before the section changes. An empty
        // list leaves only the two headings.
        state.potentialFundsList.forEach { holding ->
            ExpandableFundSection(
                fund = holding,
                onToggleExpanded = {
                    mgr.clearFocus()
                    onIntent(AllocationIntent.ViewTarget(holding))
                },
                onAllocationChange = { onIntent(AllocationIntent.UpdateAllocation(holding, it)) },
                onIncrement = { onIntent(AllocationIntent.SelectTarget(holding)) },
                onDecrement = { onIntent(AllocationIntent.RemoveTarget(holding)) },
                onAction = { onIntent(AllocationIntent.EditTarget(holding)) },
                onTransactionHistoryClick = { }
            )
        }
    }
}

@Composable
private fun AllocationFooter(
    state: AllocationState,
    onSave: () -> Unit
) {
    // An empty Box whose size comes from its padding: 2.5.dp on each side makes a full-width strip
    // 5dp tall that carries the 3.dp shadow as a divider above the footer.
    Box(
        Modifier
            .fillMaxWidth()
            .shadow(3.dp)
            .padding(2.5.dp)
    )
    // Background is applied before padding, so surfaceVariant also fills the padded edges. There
    // is no top padding; the spacer below provides that gap.
    Column(Modifier
        .background(MaterialTheme.colorScheme.surfaceVariant)
        .padding(start = Dimens.large, end = Dimens.large, bottom = Dimens.large)) {

        HeightSpacer(Dimens.standard)
        TotalAllocationRow(state.totalAllocation)
        // The footer does not check the total itself; the warning appears only when the state sets
        // this flag.
        if (state.showTotalAllocationMessage) {
            Text(
                text = stringResource(R.string.target_allocations_must_equal_100),
                modifier = Modifier
                    .padding(start = Dimens.xxSmall),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        HeightSpacer(Dimens.standard)
        // The button has no enabled flag and is shown whatever the total, so the 100% rule must be
        // enforced wherever the intent is handled.
        LabeledButton(
            text = stringResource(R.string.save_targets_and_continue),
            onClick = { onSave() }
        )
    }
}
