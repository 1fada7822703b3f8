package app.ui.cashreplenish3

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
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.RadioOption
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.cashreplenish3.CashReplenishModels.CashReplenishAction
import ui.cashreplenish3.CashReplenishModels.CashReplenishSetupState

/** The enrolment's cash replenish step: the options as radio rows, and the next button. */
@Composable
fun CashReplenishScreen(uiState: State<CashReplenishSetupState>, effectDispatcher: (CashReplenishAction) -> Unit) {
    val state = uiState.value
    // Routes the system back press through the dispatcher as BackClicked, so the handler decides
    // where back leads.
    BackHandler { effectDispatcher(CashReplenishAction.BackClicked) }
    Column(modifier = Modifier.padding(Dimens.large).fillMaxWidth().verticalScroll(rememberScrollState())) {
        Text(stringResource(R.string.cash_replenish_amount), style = MaterialTheme.typography.headlineSmall)
        // The bar is drawn above the options and does not replace them, so options already loaded
        // stay tappable while loading.
        if (state.isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        HeightSpacer(Dimens.standard)
        // An option counts as selected when it is == to state.selectedOption, so the stored option
        // must equal the listed one.
        state.options.forEach { option ->
            RadioOption(
                text = stringResource(R.string.threshold_amount, option.optionDisplayName, TextFormatter.formatCurrency(option.optionAmount)),
                selected = option == state.selectedOption,
                onClick = { effectDispatcher(CashReplenishAction.OptionSelected(option)) }
            )
        }
        HeightSpacer(Dimens.large)
        // Next stays disabled until an option is selected, so ContinueClicked is never sent with
        // no choice.
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.next),
            enabled = state.selectedOption != null,
            onClick = { effectDispatcher(CashReplenishAction.ContinueClicked) }
        )
    }
}
