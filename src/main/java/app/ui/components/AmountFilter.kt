package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import app.ui.expenses.filter.ExpenseFilterModels
import ui.transactions.filter.FilterModels
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Shared amount filter that draws range fields, a range slider and preset chips for either filter
 * state type.
 */
@Composable
fun AmountFilterSection(
    viewState: Any,
    minValue: Double?,
    onFromChanged: (String) -> Unit,
    onToChanged: (String) -> Unit,
    onSliderChanged: (ClosedFloatingPointRange<Float>) -> Unit,
    onChipSelected: (AccountTypes.AmountRange) -> Unit
) {
    TitleLabel(stringResource(R.string.amount_text))
    // Any viewState other than these two types draws only the title.
    when (viewState) {
        is FilterModels.FilterUiState -> {
            AmountRangeFields(
                viewState.filterOptions.fromAmount,
                viewState.showInvalidAmountRangeError,
                viewState.filterOptions.toAmount,
                onFromChanged,
                onToChanged
            )
            // Slider bounds and thumb positions come from the view state as pairs of numbers
            // converted to Float, so the first value is the start and the second the end.
            AmountRangeSlider(
                viewState.isReset,
                viewState.sliderRange.first.toFloat(),
                viewState.sliderRange.second.toFloat(),
                viewState.selectedAmountRange.first.toFloat(),
                viewState.selectedAmountRange.second.toFloat(),
                { onSliderChanged(it) },
            )
            // The spacer before the chips appears only in this branch, so spacing differs between
            // the two states.
            HeightSpacer(Dimens.standard)
            // Passing null as the minimum hides the refunds chip for this state, since that chip
            // needs a known negative minimum.
            AmountChips(
                viewState.filterOptions.selectedAmountRange,
                null,
                { onChipSelected(it) }
            )
        }

        is ExpenseFilterModels.FilterViewStateData -> {
            AmountRangeFields(
                viewState.filterOptions.expensesFromAmount,
                viewState.showInvalidAmountRangeError,
                viewState.filterOptions.expensesToAmount,
                onFromChanged,
                onToChanged
            )
            AmountRangeSlider(
                viewState.isAmountSliderUnused,
                viewState.customAmountSliderRange.first.toFloat(),
                viewState.customAmountSliderRange.second.toFloat(),
                viewState.amountSliderValues.first.toFloat(),
                viewState.amountSliderValues.second.toFloat(),
                { onSliderChanged(it) },
            )
            // Only this branch passes the caller's minimum, so refunds can be offered here when it
            // is below zero.
            AmountChips(
                viewState.filterOptions.selectedAmountRange,
                minValue,
                { onChipSelected(it) }
            )
        }
    }
}

@Composable
fun AmountRangeFields(
    fromAmount: String,
    isInvalid: Boolean,
    toAmount: String,
    onFromChanged: (String) -> Unit,
    onToChanged: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AmountTextField.AmountField(
            modifier = Modifier.weight(1f),
            stringResource(R.string.from),
            fromAmount = fromAmount.takeIf {
                it.isNotEmpty() && it.toDouble() > 0
            }?.let {
                String.format(StringDecoder.decode("YosLS"), it.toDouble())
            } ?: StringDecoder.decode("YosL2"),
            errorTextString = if (isInvalid) stringResource(R.string.invalid_range_error) else StringDecoder.decode("YosL2"),
            onValueChange = onFromChanged,
            config = TextFieldConfig(
                isError = isInvalid
            )
        )
        WidthSpacer(Dimens.standard)
        // Both fields are marked as errors when the range is invalid, but only the first one shows
        // the error text.
        AmountTextField.AmountField(
            modifier = Modifier.weight(1f),
            stringResource(R.string.to),
            fromAmount = toAmount.takeIf {
                // Same rule as the "from" field: blank or zero falls back, and non-numeric text
                // throws.
                it.isNotEmpty() && it.toDouble() > 0
            }?.let {
                String.format(StringDecoder.decode("YosLS"), it.toDouble())
            } ?: StringDecoder.decode("YosL2"),
            onValueChange = onToChanged,
            config = TextFieldConfig(
                enableImeAction = true,
                isError = isInvalid
            )
        )
    }
    HeightSpacer(Dimens.standard)
}

@Composable
fun AmountChips(
    selectAmountRange: AccountTypes.AmountRange?,
    minValue: Double?,
    onAmountChipSelected: (AccountTypes.AmountRange) -> Unit
) {
    FlowRow {
        // Chips follow the declaration order of the AmountRange entries, and the chip equal to the
        // selected range is drawn as selected.
        AccountTypes.AmountRange.entries.forEach { range ->
            // The refunds chip is only offered when a negative minimum amount is known
            if (range != AccountTypes.AmountRange.REFUNDS || minValue?.let { it < 0.0 } == true) {
                SelectableAssistChip.AssistChipContent(
                    stringResource(range.id),
                    selectAmountRange == range,
                    false
                ) { onAmountChipSelected(range) }
            }
        }
    }
}

@Composable
fun AmountRangeSlider(
    isAmountSliderUnused: Boolean,
    customAmountSliderRangeStart: Float,
    customAmountSliderRangeEnd: Float,
    amountSliderValueStart: Float,
    amountSliderValueEnd: Float,
    onChanged: (ClosedFloatingPointRange<Float>) -> Unit
) {
    RangeSlider(
        value =
            if (isAmountSliderUnused) {
                // While the slider is unused both thumbs sit at the full custom range, so the
                // slider appears fully open until the user drags it.
                customAmountSliderRangeStart.rangeTo(customAmountSliderRangeEnd)
            } else {
                amountSliderValueStart.rangeTo(amountSliderValueEnd)
            },

        onValueChange = { onChanged(it) },

        valueRange = customAmountSliderRangeStart.rangeTo(customAmountSliderRangeEnd),
        colors = SliderDefaults.colors(
            thumbColor = MaterialTheme.colorScheme.primary,
            activeTrackColor = MaterialTheme.colorScheme.onPrimaryContainer,
            inactiveTrackColor = MaterialTheme.colorScheme.outlineVariant
        )
    )
    HeightSpacer(Dimens.standard)
}
