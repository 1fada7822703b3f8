package ui.cashreplenish2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEvent
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishState
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.contract.UiEvent
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/** The cash replenish settings: the threshold options as radio rows and the save button. */
@Composable
fun CashReplenishScreen(state: State<CashReplenishState>, onEvent: (UiEvent) -> Unit) {
    val current = state.value
    // System back sends BackClicked, which the view model answers with NavigateBack.
    BackHandler { onEvent(CashReplenishEvent.BackClicked) }
    Column(modifier = Modifier.padding(Dimens.large).fillMaxWidth().verticalScroll(rememberScrollState())) {
        Text(stringResource(R.string.cash_replenish), style = MaterialTheme.typography.headlineSmall)
        // The bar shows above the options while loading, and the options stay visible under it.
        if (current.isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        HeightSpacer(Dimens.standard)
        current.options.forEach { option ->
            RadioOption(
                text = stringResource(R.string.threshold_amount, option.optionDisplayName, TextFormatter.formatCurrency(option.optionAmount)),
                selected = option == current.selectedOption,
                onClick = { onEvent(CashReplenishEvent.OptionSelected(option)) }
            )
        }
        HeightSpacer(Dimens.large)
        // Save stays disabled until an option is chosen and while isLoading holds. Saving sets
        // isLoading, so Save cannot be pressed twice.
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.save),
            enabled = current.selectedOption != null && !current.isLoading,
            onClick = { onEvent(CashReplenishEvent.SaveClicked) }
        )
    }
}
