/*
 * Renders the transaction filter screen in Compose without holding any state of its own. Every
 * value shown is read from a FilterUiState snapshot, and every user action becomes a FilterEvent
 * passed to onEventSent. FilterScreen lays out a top bar, a scrolling body built from TypeChips,
 * DateRangeRow and AmountFilterSection, and a Reset/Apply row pinned at the bottom. Chip
 * highlighting is worked out again from the state on each recomposition rather than remembered
 * locally.
 */
package ui.transactions.filter

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import app.ui.components.DateFieldState
import app.ui.components.DatePickerUi
import app.ui.components.ErrorMessageState
import app.ui.components.SelectableAssistChip
import app.ui.components.SectionHeader
import app.ui.components.TitleLabel
import app.ui.components.TopBar
import app.ui.components.AmountFilterSection
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.components.ResetApplyRow
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Draws one chip per label in availableTypeChips. A chip is highlighted if selectedTypes contains
 * its label, or if selectedTypes is empty and the label equals TypeFilter.ALL.value. For example,
 * with an empty set only the ALL chip shows as selected, and with a set holding one label only
 * that chip does.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TypeChips(
    state: FilterModels.FilterUiState,
    onEventSent: (FilterModels.FilterEvent) -> Unit
) {

    TitleLabel(title = stringResource(R.string.type_text))

    FlowRow {
        state.filterOptions.availableTypeChips.forEach { label ->
            val isSelected =
                (state.filterOptions.selectedTypes.isEmpty() && label == AccountTypes.TypeFilter.ALL.value) || state.filterOptions.selectedTypes.contains(
                    label
                )
            SelectableAssistChip(label, isSelected, false) {
                // Only the tapped label is sent, so how a tap adds, removes or clears selections
                // is decided by whoever handles TypeSelected.
                onEventSent(FilterModels.FilterEvent.TypeSelected(label))
            }
        }
    }
}

@Composable
fun FilterScreen(
    state: State<FilterModels.FilterUiState>,
    onEventSent: (FilterModels.FilterEvent) -> Unit,
) {
    // Reading state.value inside the composable ties recomposition to that State, so each new
    // snapshot redraws the whole screen.
    val uiState = state.value

    // System back sends ApplyFilters, the same event as the top-bar back and the Apply button, so
    // every way out of the screen is handled alike by the receiver.
    BackHandler {
        onEventSent(FilterModels.FilterEvent.ApplyFilters)
    }

    Column(
        modifier = Modifier.fillMaxSize()
            .padding(top = Dimens.large, bottom = Dimens.large)
    ) {

        // weight(1f) gives this column all the height left after the separator and the bottom row,
        // which keeps ResetApplyRow fixed at the bottom.
        Column(modifier = Modifier.padding(start = Dimens.large, end = Dimens.large).fillMaxSize().weight(1f)) {

            TopBar(
                title = stringResource(R.string.account_activity),
                onBackClick = { onEventSent(FilterModels.FilterEvent.ApplyFilters) }
            )

            SectionHeader(title = stringResource(R.string.filter_results))

            // verticalScroll needs a bounded height, and weight(1f) bounds it to the space under
            // the top bar and header, so only the filter sections scroll.
            Column(
                modifier = Modifier.weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                TypeChips(uiState, onEventSent)

                HeightSpacer(Dimens.standard)

                DateRangeRow(uiState, onEventSent)

                HeightSpacer(Dimens.standard)

                // The from field sends AmountSelected and the to field sends AmountChanged, while
                // the slider and the preset chips each send their own event type.
                AmountFilterSection(uiState, null,
                    onFromChanged = {
                        onEventSent(FilterModels.FilterEvent.AmountSelected(it))
                    },
                    onToChanged = {
                        onEventSent(FilterModels.FilterEvent.AmountChanged(it))
                    },
                    onSliderChanged = {
                        onEventSent(FilterModels.FilterEvent.AmountSliderChanged(it))
                    },
                    onChipSelected = {
                        onEventSent(FilterModels.FilterEvent.AmountRangeChanged(it))
                    }
                )
            }
        }

        // This box has no content, so its 3.dp shadow and 0.5.dp padding draw only a thin shaded
        // line between the body and the buttons.
        Box(
            modifier = Modifier.fillMaxWidth().shadow(3.dp).padding(0.5.dp)
        )

        Column(
            modifier = Modifier.padding(start = Dimens.large, end = Dimens.large).fillMaxWidth()
        ) {
            ResetApplyRow(
                onReset = { onEventSent(FilterModels.FilterEvent.ResetFilters) },
                onApply = { onEventSent(FilterModels.FilterEvent.ApplyFilters) }
            )
        }
    }
}


/**
 * Builds two date fields that share the row width equally through weight(1f), followed by a row of
 * preset range chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DateRangeRow(
    state: FilterModels.FilterUiState,
    onEventSent: (FilterModels.FilterEvent) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The range error text is shown under the start date; the end date field is only marked as invalid.
        DatePickerUi(
            modifier = Modifier.weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.from),
                dateValue = state.filterOptions.fromDate,
                placeHolder = StringDecoder.decode("YFv0Z")
            ),
            onDateChange = { onEventSent(FilterModels.FilterEvent.DateSelected(it)) },
            errorInfo = ErrorMessageState(
                message = if (state.showInvalidDateRangeError) stringResource(
                    R.string.invalid_range_error
                ) else StringDecoder.decode("YFv00")
            )
        )

        WidthSpacer(Dimens.standard)

        // The end field sends DateChanged, while the start field sends DateSelected.
        DatePickerUi(
            modifier = Modifier.weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.to),
                dateValue = state.filterOptions.toDate,
                placeHolder = StringDecoder.decode("YFv0Y")
            ),
            onDateChange = { onEventSent(FilterModels.FilterEvent.DateChanged(it)) },
            errorInfo = ErrorMessageState(
                showErrorBorderColor = state.showInvalidDateRangeError
            )
        )
    }

    FlowRow {
        // Adds one chip per DateRange entry in declaration order. The equality test means at most
        // one preset chip is highlighted at a time.
        AccountTypes.DateRange.entries.forEach { range ->
            val label = stringResource(range.id)
            val isSelected = state.filterOptions.selectedDateRange == range
            SelectableAssistChip(label, isSelected, false) {
                onEventSent(FilterModels.FilterEvent.DateRangeChanged(range))
            }
        }
    }
}
