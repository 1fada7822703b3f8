/*
 * Renders TransactionsContent from a Koin-provided TransactionHistoryViewModel, forwards each UI
 * event to setEvent, and pops the bottom navigation back stack when the view model reports
 * ClearCacheCompleted.
 */
package app.ui.bottomnav.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.ledger.TransactionData2 as SettingsContract
import app.ui.ledger.TransactionHistoryViewModel
import app.ui.ledger.TransactionsContent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun SettingsScreen(
    bottomController: NavController
) {
    val viewModel: TransactionHistoryViewModel = koinViewModel<TransactionHistoryViewModel>()
    TransactionsContent(state = viewModel.viewState, onEvent = {
        viewModel.setEvent(it)
    })
    // The constant key keeps a single collector alive while the screen is in composition, so each
    // ClearCacheCompleted effect pops the back stack once.
    LaunchedEffect(StringDecoder.decode("YoGo"), block = {
        viewModel.effect.onEach {
            when (it) {
                SettingsContract.Effect.Effects.ClearCacheCompleted -> {
                    bottomController.popBackStack()
                }
            }
        }.collect()

    })
}
