/*
 * Renders the contribution history screen from a HistoryState snapshot and reports each user
 * action back through the single onEvent callback as an Event; the composables keep no state of
 * their own. HistoryContent picks between a loading dialog, an error screen and a lazy list of
 * contributions, with SummaryHeader above the list offering a tax-year picker and a sort trigger.
 * The open or closed state of both dropdowns and the chosen sort type are read only from
 * HistoryState, so they change only when the event handler publishes a new state. ContributionItem
 * draws one contribution row and sends ContributionClicked when tapped.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.ClickableItemRow
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.Contribution
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.Event
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.HistoryState
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.SortType
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Loading takes priority over error: while isLoading is true only NavDialog is shown, even if
 * isError is also set, and the header and list are not composed at all.
 */
@Composable
fun HistoryContent(
    state: State<HistoryState>,
    onEvent: (Event) -> Unit
) {
    // Reading state.value here subscribes this composable to the State, so each new HistoryState
    // causes a recomposition.
    val currentState = state.value
    // Registered before the loading branch, so the system back gesture sends Event.BackClicked in every
    // state, including while the loading dialog is up.
    BackHandler { onEvent(Event.BackClicked) }
    if (currentState.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier.padding(Dimens.large).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(
                title = stringResource(R.string.contributions),
                onBackClick = { onEvent(Event.BackClicked) }
            )

            SummaryHeader(currentState, onEvent)

            // On error only the list is replaced by ServiceUnavailableScreen; the top bar and
            // SummaryHeader stay, so the user can still choose another year or sort.
            if (currentState.isError) {
                ServiceUnavailableScreen()
            } else {
                HeightSpacer(Dimens.standard)
                LazyColumn {
                    // An empty contributions list produces exactly one placeholder item instead of
                    // rows.
                    if (currentState.contributions.isEmpty()) {
                        item(content = ContributionHistoryComposables.lambda1)
                    } else {
                        // Each contribution becomes its own lazy item in the order of
                        // contributions; sorting is not done here and must already be
                        // applied in the state.
                        currentState.contributions.forEach { contribution ->
                            item(content = ContributionItemContent(contribution, onEvent))
                        }
                    }
                }
            }
        }
    }
}


/**
 * SummaryHeader emits its children with no container of its own, so they stack directly inside the
 * caller's Column.
 */
@Composable
private fun SummaryHeader(
    state: HistoryState,
    onEvent: (Event) -> Unit
) {
    SectionHeader(title = stringResource(R.string.contribution_history))

    ExposedDropdownField(
        dropDownMenuTextResources = FormField(
            placeholderValueId = R.string.select_a_year,
            value = state.selectedYear,
            label = stringResource(R.string.tax_year),
        ),
        menuItems = state.availableYears.associateWith { StringDecoder.decode("Y5X0J") },
        onMenuItemSelected = { onEvent(Event.YearSelected(it)) },
        expanded = state.showAvailableYearsDialog,
        onExpandedChange = { onEvent(Event.ToggleAvailableYearsDialog) },
    )

    HeightSpacer(Dimens.standard)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The label only sends ShowSortDialog; the menu in the same Row appears once the handler
        // sets showSortDialog to true.
        SortMenu(state, onEvent)
        ActionLabel(
            prefix = StringDecoder.decode("Y5X0h"),
            text = stringResource(R.string.sort),
            onClick = { onEvent(Event.ShowSortDialog) },
        )
    }
}


/**
 * A divider is drawn above every row, including the first, so adjacent rows are separated by a
 * single line.
 */
@Composable
internal fun ContributionItem(
    contribution: Contribution,
    onEvent: (Event) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.outlineVariant
        )
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onEvent(Event.ContributionClicked(contribution)) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The date column is given one combined spoken description built from month and
            // dayOfMonth, rather than two separate text reads.
            val dateDescription = String.format(
                StringDecoder.decode("Y5X0R"),
                contribution.month,
                contribution.dayOfMonth
            )
            Column(
                modifier = Modifier
                    .padding(Dimens.small)
                    .semantics {
                        contentDescription = dateDescription
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = contribution.month,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.outline
                )

                Text(
                    text = contribution.dayOfMonth,
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.outline
                )
            }
            // weight(1f) gives this column all leftover width, so the date and amount columns keep
            // their natural sizes at the edges; a long contributor text wraps to two lines and
            // then ends in an ellipsis.
            Column(
                modifier = Modifier
                    .padding(Dimens.xxxSmall)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = String.format(
                        stringResource(R.string.contributor_contribution),
                        contribution.contributor
                    ),
                    modifier = Modifier.padding(start = Dimens.xxxSmall, end = Dimens.xxxSmall),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Column(
                modifier = Modifier.padding(start = Dimens.xxSmall),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = contribution.amount,
                    style = MaterialTheme.typography.bodyLarge,
                    color = if (contribution.amountValue < 0.0)
                        MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.secondaryContainer
                )
            }
        }
    }
}


/**
 * Every SortType entry is listed in declaration order, and only the entry equal to state.sortType
 * is highlighted. Choosing one sends SortSelected, and dismissing sends DismissSortDialog; whether
 * a selection also closes the menu depends on how the handler updates showSortDialog.
 */
@Composable
fun SortMenu(
    state: HistoryState,
    onEvent: (Event) -> Unit,
) {
    DropdownMenu(
        expanded = state.showSortDialog,
        onDismissRequest = { onEvent(Event.DismissSortDialog) },
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant),
        offset = DpOffset(x = (125).dp, y = (Dimens.none))
    ) {
        // stringResource(type.type) requires each SortType's type to be a valid string resource
        // id, or resolution fails at composition.
        SortType.entries.forEach { type ->
            ClickableItemRow(
                title = stringResource(type.type),
                leading = type.icon,
                highlighted = (type == state.sortType),
                onClick = {
                    onEvent(Event.SortSelected(type))
                }
            )
        }
    }
}
