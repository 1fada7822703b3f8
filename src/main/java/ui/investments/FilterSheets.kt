/*
 * Builds the fund filter UI: a modal bottom sheet of toggleable filter chips with an apply button,
 * plus a row of chips for chosen filters that can be cancelled. Filter state belongs to the
 * caller. These composables only render the given FundFilterOption lists and pass chip taps,
 * dismissal and apply up as callbacks. A tap therefore appears only once the caller supplies
 * updated options. Chip text comes from the label extension.
 */
package ui.investments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.FundFilterType
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.SpeechFilterChip
import app.ui.theme.Dimens

/**
 * Chips wrap into rows of at most three. Each chip's selected look mirrors the option's
 * isSelected, and a tap hands the whole option back instead of toggling anything locally.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AvailableFilterRow(
    availableFilters: List<FundFilterOption>,
    onFilterSelected: (FundFilterOption) -> Unit,
) {
    // wrapContentHeight(Alignment.Top) keeps the rows pinned to the top if the row is given more
    // height than it needs.
    FlowRow(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Top),
        horizontalArrangement = Arrangement.spacedBy(Dimens.small),
        maxItemsInEachRow = 3,
    ) {
        availableFilters.forEach {
            SpeechFilterChip(
                text = it.fundFilterType.label(),
                selected = it.isSelected,
                onClick = { onFilterSelected(it) }
            )
        }
    }
}

/**
 * Every chip is drawn unselected with a trailing icon, and any tap reports the option through
 * onCancelFilter. With four per row, five filters wrap into a row of four and a row of one.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelectedFilterRow(
    selectedFilters: List<FundFilterOption>,
    onCancelFilter: (FundFilterOption) -> Unit,
) {
    FlowRow(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Top),
        horizontalArrangement = Arrangement.spacedBy(Dimens.small),
        maxItemsInEachRow = 4,
    ) {
        selectedFilters.forEach {
            SpeechFilterChip(
                text = it.fundFilterType.label(),
                selected = false,
                showTrailingIcon = true,
                onClick = { onCancelFilter(it) }
            )
        }
    }
}

/**
 * It must be called from composition because stringResource reads the current resources. The when
 * is an expression over the enum, so adding a FundFilterType constant without a branch here fails
 * to compile.
 */
@Composable
fun FundFilterType.label(): String =
    when (this) {
        FundFilterType.ALL -> stringResource(R.string.all)
        FundFilterType.STOCKS -> stringResource(R.string.stocks)
        FundFilterType.BONDS -> stringResource(R.string.bonds)
        FundFilterType.ALTERNATIVE -> stringResource(R.string.alternative)
        FundFilterType.OTHER -> stringResource(R.string.other)
    }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterBottomSheet(
    availableFilters: List<FundFilterOption>,
    onDismissed: () -> Unit,
    onApplyFilters: () -> Unit,
    onFilterSelected: (FundFilterOption) -> Unit,
) {
    // fillMaxHeight(0.9f) caps the sheet at 90 percent of the available height. The remembered
    // sheet state survives recomposition.
    ModalBottomSheet(
        onDismissRequest = onDismissed,
        modifier = Modifier.fillMaxHeight(0.9f),
        sheetState = rememberModalBottomSheetState(),
        shape =
            RoundedCornerShape(
                topStart = Dimens.large,
                topEnd = Dimens.large,
            ),
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        // verticalScroll lets the title, chips and button scroll when many filters exceed the
        // sheet height.
        Column(
            modifier =
                Modifier
                    .padding(
                        start = Dimens.large,
                        end = Dimens.large,
                    ).fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.filter_results),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall,
            )
            HeightSpacer(height = Dimens.small)
            Text(
                text = stringResource(R.string.type_text),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium,
            )
            HeightSpacer(height = Dimens.xxSmall)
            AvailableFilterRow(
                availableFilters = availableFilters,
                onFilterSelected = onFilterSelected,
            )
            HeightSpacer(height = Dimens.large)
            // Apply only calls onApplyFilters, and the sheet itself does nothing more. Closing it
            // is left to that callback or to onDismissed.
            LabeledButton(
                text = stringResource(R.string.apply),
                onClick = onApplyFilters,
            )
        }
    }
}
