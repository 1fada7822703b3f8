/*
 * Builds an investments account overview screen and connects it to InvestmentsViewModel. State
 * flows down from the view model, and every user action flows back up as an AllocationModels.Event
 * through onEvent. AccountOverviewRoute collects the state and runs its side effects: finishing a
 * refresh, applying a filter from the navigation argument, loading all data when filtered, and
 * hiding or showing the header on scroll. It passes the state into AccountOverviewScaffold, which
 * lays out the top bar, the floating button, the sticky header and the filter chips around a
 * content slot. AccountOverviewContent fills that slot with a loading, error, empty or list view.
 * ErrorBanner is a separate banner whose action sends retry.
 */
package ui.investments

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import com.slack.circuit.codegen.annotations.CircuitInject
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.first
import runtime.strings.StringDecoder

/**
 * A null filter, the default, applies no starting filter. The view model defaults to the one
 * scoped to the current ViewModelStoreOwner.
 */
@Composable
fun AccountOverviewRoute(
    filter: String? = null,
    viewModel: InvestmentsViewModel = viewModel()
) {
    // Because state is a delegated local, each read inside the lambdas below calls the getter
    // again. The long-running scroll collector therefore sees the latest flags even though its
    // effect is keyed only on listState.
    val state        by viewModel.state.collectAsStateWithLifecycle()
    // Hoisted here rather than created in the list so that the scroll effect below and the
    // LazyColumn observe the same scroll position.
    val listState    = rememberLazyListState()

    // pull-to-refresh: wait until first batch loads, then hide indicator
    LaunchedEffect(state.isRefreshing) {
        // The effect restarts on every change of isRefreshing. When it turns false, the restart
        // cancels any wait still pending and does nothing else.
        if (state.isRefreshing) {
            // snapshotFlow re-emits isLoading whenever it changes, and first suspends until a
            // false value arrives. If loading is already false when the refresh starts, the first
            // emission matches and the acknowledgement is sent at once.
            snapshotFlow { state.isLoading }
                .first { !it }
            viewModel.onEvent(
                AllocationModels.Event.acknowledgeRefreshComplete
            )
        }
    }

    // apply initial filter from navigation args on first composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the route enters composition, and a later change
        // of filter is ignored. The argument is lowercased before it is compared with the decoded
        // values, and a null or unmatched filter sends nothing.
        when (filter?.lowercase()) {
            // Only two of the filters can be reached from navigation: this value selects stocks
            // and the next selects mutual funds.
            StringDecoder.decode("XOUEGS") -> viewModel.onEvent(
                AllocationModels.Event.applyFilterShowStocks
            )
            StringDecoder.decode("XOUEXP+") -> viewModel.onEvent(
                AllocationModels.Event.applyFilterShowMutualFunds
            )
        }
    }

    // ensure full data set is loaded when user explicitly filters
    LaunchedEffect(state.activeFilter) {
        // Runs on each change of activeFilter, including the first composition. Switching back to
        // noFilter does not trigger loadAllData.
        if (state.activeFilter != AllocationModels.FilterType.noFilter) {
            viewModel.loadAllData()
        }
    }

    // detect scroll and toggle header visibility
    LaunchedEffect(listState) {
        // Seeded with the current position, so the first emission equals these values and counts
        // as not scrolling down. That emission shows the header if it was hidden.
        var prev = listState.firstVisibleItemIndex
        var prevOffset = listState.firstVisibleItemScrollOffset

        // Emits the index and offset pair whenever either one changes. Example: from (3, 40) to
        // (3, 120) is down because the offset grew; from (3, 120) to (4, 0) is down because the
        // index grew; from (4, 0) back to (3, 200) is up.
        snapshotFlow {
            listState.firstVisibleItemIndex to
                    listState.firstVisibleItemScrollOffset
        }.collect { (index, offset) ->
            val scrollingDown = index > prev ||
                    (index == prev && offset > prevOffset)
            // Updated before the branch, so each comparison is against the immediately previous
            // emission, not the position where the scroll started.
            prev = index
            prevOffset = offset

            // Hiding needs index above zero, so scrolling down within the first item keeps the
            // header. Any emission that is not downward shows it again.
            if (index > 0 && scrollingDown) {
                // Each event is sent only when its flag differs from the target, so repeated
                // scroll emissions do not send duplicate events.
                if (state.showInvestedFunds)
                    viewModel.onEvent(
                        AllocationModels.Event.hideInvestedFunds
                    )
                if (state.showTotalValue)
                    viewModel.onEvent(
                        AllocationModels.Event.hideTotalValue
                    )
            } else if (!scrollingDown) {
                // Both flags are restored separately because either one may already be true.
                if (!state.showInvestedFunds)
                    viewModel.onEvent(
                        AllocationModels.Event.showInvestedFunds
                    )
                if (!state.showTotalValue)
                    viewModel.onEvent(
                        AllocationModels.Event.showTotalValue
                    )
            }
        }
    }

    // The content lambda runs in the ColumnScope of the scaffold's Column. That is what makes
    // weight(1f) usable, so the refresh box fills the height left below the header and chips.
    AccountOverviewScaffold(
        state    = state,
        onEvent  = viewModel::onEvent,
        content  = {
            PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh    = {
                    viewModel.onEvent(
                        AllocationModels.Event.triggerRefresh
                    )
                },
                modifier     = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Receives the same hoisted listState, which keeps the header-hiding effect tied
                // to this list.
                AccountOverviewContent(
                    state     = state,
                    onEvent   = viewModel::onEvent,
                    listState = listState
                )
            }
        }
    )
}

// scaffold + fab trigger logic

@CircuitInject(AccountOverviewScreen::class, SingletonComponent::class)
@Composable
fun AccountOverviewScaffold(
    state: AllocationModels.State,
    onEvent: (AllocationModels.Event) -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The top bar is shown only while both showInvestedFunds and showTotalValue are true, so
    // clearing either hides the whole bar. Its offset of -it / 2 starts and ends half its own
    // height above: a 120-pixel bar slides from or to -60.
    Scaffold(
        topBar = {
            AnimatedVisibility(
                visible = state.showInvestedFunds &&
                        state.showTotalValue,
                enter = fadeIn(animationSpec = tween(VERY_SHORT_ANIMATION_DURATION)) +
                        slideInVertically(
                            animationSpec = tween(VERY_SHORT_ANIMATION_DURATION),
                            initialOffsetY = { -it / 2 }
                        ),
                exit = fadeOut(animationSpec = tween(VERY_SHORT_ANIMATION_DURATION)) +
                        slideOutVertically(
                            animationSpec = tween(VERY_SHORT_ANIMATION_DURATION),
                            targetOffsetY = { -it / 2 }
                        )
            ) {
                // The displays arrive preformatted in state.ui. netAssetValueDisplay is passed as
                // the bar's totalValueDisplay.
                BrokerTopBar(
                    totalInvestedDisplay =
                        state.ui.totalInvestedDisplay,
                    totalValueDisplay =
                        state.ui.netAssetValueDisplay,
                )
            }
        },
        floatingActionButton = {
            val sfwcPortfolioVisible =
                state.currentFilterType in FilterRegistry.visibleNetPositionIds

            AnimatedVisibility(
                visible  = sfwcPortfolioVisible,
                enter    = scaleIn(
                    spring(
                        Spring.DampingRatioMediumBouncy,
                        Spring.StiffnessLow
                    )
                ) + fadeIn(tween(200)),
                exit     = scaleOut(
                    tween(200, easing = Easing.ease)
                ) + fadeOut(tween(150))
            ) {
                // Shown only while currentFilterType is in FilterRegistry.visibleNetPositionIds.
                // It enters with a bouncy, low-stiffness spring scale plus a 200 ms fade, and
                // exits with a 200 ms scale and a 150 ms fade.
                DraggableExpandableFab(
                    onPortfolioClick = {
                        onEvent(
                            AllocationModels.Event.startSfwcStream
                        )
                    },
                    onPatternScannerClick = {
                        onEvent(
                            AllocationModels.Event.startSfwcStream
                        )
                    }
                )
            }
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(
                        MaterialTheme.colorScheme.surfaceColorAtElevation(Dimens.xxsmall)
                    )
            ) {
                // The header keeps no local state: every toggle only sends an event, and the flags
                // come back through state.ui. Its refresh indicator follows showRefreshIndicator,
                // not isRefreshing.
                BrokerStickyHeader(
                    isRefreshing =
                        state.showRefreshIndicator,
                    simulationMode =
                        state.ui.simulationMode,
                    onToggleSimulation = {
                        onEvent(
                            AllocationModels.Event.toggleSimulationMode
                        )
                    },
                    showSimulationInfo =
                        state.ui.showSimulationInfo,
                    onToggleSimulationInfo = {
                        onEvent(
                            AllocationModels.Event.toggleSimulationInfo
                        )
                    },
                    onOpenSettings = {
                        onEvent(
                            AllocationModels.Event.openSettings
                        )
                    }
                )
                HeightSpacer(Dimens.small)
                // Each chip maps a FilterType to its apply event. Any FilterType not listed falls
                // into the else branch, and selecting it sends nothing.
                BrokerFilterChips(
                    activeFilter       =
                        state.currentFilterType,
                    activeFilterCount  =
                        state.ui.activeFilterCount,
                    onFilterSelected   = { filter ->
                        when (filter) {
                            AllocationModels.FilterType.noFilter ->
                                onEvent(
                                    AllocationModels.Event.applyFilterNoFilter
                                )
                            AllocationModels.FilterType.iEquities ->
                                onEvent(
                                    AllocationModels.Event.applyFilterShowStocks
                                )
                            AllocationModels.FilterType.aExposuresEtfs ->
                                onEvent(
                                    AllocationModels.Event.applyFilterShowMutualFunds
                                )
                            AllocationModels.FilterType.cSgbAndBonds ->
                                onEvent(
                                    AllocationModels.Event.applyFilterShowBonds
                                )
                            AllocationModels.FilterType.sSfwcPortfolio ->
                                onEvent(
                                    AllocationModels.Event.applyFilterShowSfwcPortfolio
                                )
                            AllocationModels.FilterType.pPfedporfolio ->
                                onEvent(
                                    AllocationModels.Event.applyFilterShowPfedPortfolio
                                )
                            AllocationModels.FilterType.lLiability ->
                                onEvent(
                                    AllocationModels.Event.applyFilterShowLoanPortfolio
                                )
                            else -> {}
                        }
                    }
                )
                // The content slot comes last in the Column, so a weighted child inside it takes
                // whatever height the header and chips leave.
                HeightSpacer(Dimens.xsmall)
                content()
            }
        }
    )
}

// scrollable list

@Composable
fun AccountOverviewContent(
    state: AllocationModels.State,
    onEvent: (AllocationModels.Event) -> Unit,
    listState: LazyListState
) {
    // Computed before the branch, but only the list uses it, adding Dimens.font to it for the
    // bottom content padding.
    val safePadding = rememberSafeBottomPadding()

    // The first matching branch wins. An empty first load with showRefreshIndicator false shows
    // the full-screen indicator even if isError is set. With showRefreshIndicator true and no
    // items, both the first and third branches are skipped, so a non-error state reaches the list
    // with zero entity items.
    when {
        // full-screen loading (first load)
        state.isLoading
                && state.displayItems.isEmpty()
                && !state.showRefreshIndicator -> {
            // Centred full-screen placeholder, shown only before any items exist.
            Box(
                modifier         = Modifier
                    .fillMaxSize()
                    .padding(Dimens.small),
                contentAlignment = Alignment.Center
            ) {
                BrokerAILoadingIndicator(
                    assistantName =
                        state.ui.assistantName
                )
            }
        }

        // The error view receives the current displayItems, so any items already loaded are passed
        // along with the error.
        state.isError -> {
            renderErrorState(
                entities = state.displayItems,
                onEvent  = onEvent
            )
        }

        state.displayItems.isEmpty() &&
                !state.showRefreshIndicator -> {
            // The flag tells the empty view whether a filter other than noFilter produced the
            // empty result.
            EmptyStateView(
                isFilterActive =
                    state.activeFilter !=
                            AllocationModels.FilterType.noFilter
            )
        }

        else -> {
            // Items are spaced 10 dp apart. The bottom padding includes safePadding so the last
            // card and the spinner row are not flush with the bottom edge.
            LazyColumn(
                state                = listState,
                modifier             = Modifier.fillMaxSize(),
                contentPadding       = PaddingValues(
                    start  = Dimens.medium,
                    end    = Dimens.medium,
                    top    = Dimens.medium,
                    bottom = safePadding + Dimens.font
                ),
                verticalArrangement  =
                    Arrangement.spacedBy(10.dp)
            ) {
                // Keys must be unique across the whole list, across all three variants, because
                // LazyColumn rejects duplicate keys. The when has no else, so it compiles only
                // while these three cases cover every DisplayListItem subtype; a new subtype needs
                // its own key and click case.
                items(
                    items = state.displayItems,
                    key   = { item ->
                        when (item) {
                            is AllocationModels.DisplayListItem.PortfolioItem ->
                                item.entity.id
                            is AllocationModels.DisplayListItem.SfwcItem ->
                                item.id
                            is AllocationModels.DisplayListItem.PfedItem ->
                                item.id
                        }
                    }
                ) { item ->
                    InvestmentEntityCard(
                        item     = item,
                        onClick  = { clickedItem ->
                            when (clickedItem) {
                                is AllocationModels
                                .DisplayListItem.PortfolioItem ->
                                    onEvent(
                                        AllocationModels.Event.selectItem(
                                            clickedItem.entity
                                        )
                                    )
                                is AllocationModels
                                .DisplayListItem.SfwcItem ->
                                    onEvent(
                                        AllocationModels.Event.selectSfwcItem(
                                            clickedItem
                                        )
                                    )
                                is AllocationModels
                                .DisplayListItem.PfedItem ->
                                    onEvent(
                                        AllocationModels.Event.selectPfedItem(
                                            clickedItem
                                        )
                                    )
                            }
                        },
                        onInfoClick = { symbol ->
                            onEvent(
                                AllocationModels.Event.openCompanyNews(
                                    symbol
                                )
                            )
                        }
                    )
                }

                // loading-more spinner at bottom
                item {
                    // This trailing item is always present, so the list holds one more item than
                    // displayItems. Only its content fades in and out over 200 ms as isLoadingMore
                    // changes.
                    AnimatedVisibility(
                        visible = state.isLoadingMore,
                        enter   = fadeIn(tween(200)),
                        exit    = fadeOut(tween(200))
                    ) {
                        Box(
                            modifier         = Modifier
                                .fillMaxWidth()
                                .padding(Dimens.small),
                            contentAlignment =
                                Alignment.Center
                        ) {
                            // Fixed-size bar clipped to rounded corners, with its track in the
                            // primary color at 12 percent alpha.
                            InfiniteProgressBar(
                                modifier = Modifier
                                    .width(Dimens.graphWidth)
                                    .height(Dimens.progressHeight)
                                    .clip(RoundedCornerShape(
                                        Dimens.superSmall
                                    )),
                                trackColor =
                                    MaterialTheme.colorScheme
                                        .primary
                                        .copy(alpha = 0.12f)
                            )
                        }
                    }
                }
            }
        }
    }
}

// error state

// Bordered error banner with a clickable action that sends the retry event
@Composable
private fun ErrorBanner(
    show: Boolean,
    onEvent: (AllocationModels.Event) -> Unit
) {
    // When show is false, nothing is emitted, including the trailing spacer.
    if (show) {
        Box(
            modifier = Modifier
                .border(
                    BorderStroke(
                        Dimens.line,
                        colorResource(R.color.error_divider_color)
                    ),
                    RoundedCornerShape(Dimens.small)
                )
                .background(
                    colorResource(R.color.error_bg_color)
                )
                .fillMaxWidth()
        ) {
            // The row holds a leading decoded label, a middle column of message text, and a
            // trailing decoded action label.
            Row(
                modifier = Modifier.padding(
                    horizontal = Dimens.standard,
                    vertical   = Dimens.bannerVerticalPadding
                )
            ) {
                Text(
                    text       = StringDecoder.decode("YNTVN"),
                    color      = colorResource(R.color.error_text_color),
                    fontSize   = Dimens.headingTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily
                )
                WidthSpacer(Dimens.medium)
                // weight(1f) gives the message column all the width left after both labels, so
                // long text wraps instead of pushing the action off the row.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text       = stringResource(R.string.investments_advisor_banner_text),
                        color      = colorResource(R.color.error_text_color),
                        fontWeight = FontWeight.SemiBold,
                        style      = MaterialTheme.typography.titleMedium
                    )
                    HeightSpacer(Dimens.lineSpacing)
                    Text(
                        text       = stringResource(R.string.try_again_later),
                        color      = colorResource(R.color.error_text_color),
                        fontWeight = FontWeight.Normal,
                        style      = MaterialTheme.typography.titleMedium
                    )
                }
                // Only this label is clickable. A tap sends retry, and the banner itself decides
                // nothing about what happens next.
                Text(
                    text       = StringDecoder.decode("YNTVV"),
                    modifier   = Modifier.clickable {
                        onEvent(
                            AllocationModels.Event.retry
                        )
                    },
                    color      = MaterialTheme.colorScheme.outline,
                    fontSize   = Dimens.actionTextSize,
                    fontFamily = AppTypography.fontFamily
                )
            }
        }
        // Inside the if, so the gap below the banner exists only while the banner is shown.
        HeightSpacer(Dimens.standard)
    }
}
