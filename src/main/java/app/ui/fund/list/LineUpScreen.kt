/*
 * Renders the fund lineup screen from a single UI state snapshot and sends every user action back
 * through one event callback, so the screen keeps no state of its own. LineUpContent reads the
 * state once and overlays a loading dialog. It then lays out a top bar, followed by either an
 * unavailable screen or the lineup list with an account section beneath it. AccountSection turns
 * the selected account's sheet callbacks into contract events.
 */
package app.ui.fund.list

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.DisclosuresDialog
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import ui.investments.FundDetailsModel
import ui.investments.AccountDetailsSheet
import ui.investments.FundPosition
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen

@Composable
fun LineUpContent(
    state: State<FundLineupContract.FundLineupUiState>,
    onEvent: (FundLineupContract.FundLineupEvent) -> Unit,
) {
    // System back is intercepted whenever this is composed, since enabled is fixed at true, and it
    // sends the same OnRefresh event as the top bar's back button, so both paths behave alike.
    BackHandler(true) {
        onEvent(FundLineupContract.FundLineupEvent.OnRefresh)
    }

    // Reading value here subscribes this composable, so each new state recomposes the whole screen
    // from this one snapshot.
    val viewState = state.value

    when {
        // The loading dialog is drawn in addition to the layout below, not instead of it, so the
        // content stays composed underneath.
        viewState.isLoading -> {
            NavDialog()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(top = Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        with(viewState) {
            TopBar(
                modifier = Modifier.padding(horizontal = Dimens.large),
                title = stringResource(R.string.back),
                onBackClick = {
                    onEvent(FundLineupContract.FundLineupEvent.OnRefresh)
                },
            )

            // An unavailable service replaces the header, the list and the account section, but
            // the top bar above stays so back still works.
            when {
                isServiceUnavailable -> {
                    ServiceUnavailableScreen()
                }
                else -> {
                    // The header text depends only on isNewFundLineUp: true shows the new lineup
                    // string, false shows the current one.
                    SectionHeader(
                        modifier = Modifier.padding(start = Dimens.large, end =  Dimens.large),
                        title = stringResource(
                            if (isNewFundLineUp) R.string.new_lineup else R.string.current_lineup
                        ),
                    )

                    // weight(1f) gives this column the height left after the bar and header, and
                    // the list's own weight then leaves room for the account section below it.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = Dimens.large),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A null lineup skips the list while the account section still shows; an
                        // empty list composes a LazyColumn with no rows.
                        fundLineUps?.let { fundLineUps ->
                            LazyColumn(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(bottom = Dimens.xLarge),
                            ) {
                                // Keys come from each position's id, so ids must be unique within
                                // the list or LazyColumn throws. Every row shares one content
                                // type, so row layouts can be reused. Each row receives the whole
                                // state and the event sink, then is invoked with the item scope
                                // and its index.
                                items(
                                    count = fundLineUps.size,
                                    key = { index -> fundLineUps[index].id },
                                    contentType = { FundPosition::class.java },
                                ) { index ->
                                    FundListItemContent(
                                        state = viewState,
                                        onEventSent = onEvent,
                                    ).invoke(this, index)
                                }
                            }
                        }

                        AccountSection(
                            viewState = viewState,
                            onEvent = onEvent,
                        )
                    }
                }
            }

            when {
                // This check sits outside the unavailable branch, so the dialog can appear over
                // either layout; its lambda sends OnDismiss.
                showDisclosures -> {
                    DisclosuresDialog {
                        onEvent(FundLineupContract.FundLineupEvent.OnDismiss)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun LineUpPreview() {
    // The preview passes only the lineup flag and an empty list, so every other field keeps its
    // default.
    AppTheme {
        LineUpContent(
            state = mutableStateOf(
                FundLineupContract.FundLineupUiState(
                    isNewFundLineUp = true,
                    fundLineUps = emptyList(),
                ),
            ),
            onEvent = {},
        )
    }
}

@Composable
private fun AccountSection(
    viewState: FundLineupContract.FundLineupUiState,
    onEvent: (FundLineupContract.FundLineupEvent) -> Unit,
) {
    // Nothing is drawn without a selected account. The first two sheet actions send events
    // carrying that account, and the rest send events without it.
    viewState.selectedAccount?.let { account ->
        AccountDetailsSheet(
            accountType = FundDetailsModel.AccountType.GENERAL,
            selectedAccountDetails = account,
            accountCallbacks = FundDetailsModel.AccountActionCallbacks(
                onFundResearchEventSent = {
                    onEvent(FundLineupContract.FundLineupEvent.AccountPicked(account))
                },
                onFundProspectusEventSent = {
                    onEvent(FundLineupContract.FundLineupEvent.AccountSelected(account))
                },
                onTradeFundsEventSent = {
                    onEvent(FundLineupContract.FundLineupEvent.ClearSelection)
                },
                onDisclosuresEventSent = {
                    onEvent(FundLineupContract.FundLineupEvent.OnBack)
                },
            ),
            onDismiss = {
                onEvent(FundLineupContract.FundLineupEvent.OnRetry)
            },
        )
    }
}
