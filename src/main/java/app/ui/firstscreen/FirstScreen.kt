/*
 * Renders the fee settings content and links it to its view model: user events go through a
 * remembered callback into setEvent, and effects from the view model's stream become navigation.
 */
package app.ui.firstscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import ixvora.n739h8.nZDmA2.ui.fees.FeeSettingsState.FeeEffect as Effect
import ixvora.n739h8.nZDmA2.ui.fees.FeeSettingsState.FeeEvent as Event
import ixvora.n739h8.nZDmA2.ui.fees.InvestmentsViewModel
import ixvora.n739h8.nZDmA2.ui.fees.FeeContent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveFirstEffects(controller: NavController) {
    // Without a ViewModelStoreOwner the view model cannot be scoped, so composition fails with an
    // error.
    val owner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("Yob5"))

    val viewModel = koinViewModel<InvestmentsViewModel>(
        viewModelStoreOwner = owner,
        extras = defaultExtras(owner),
    )

    val state = viewModel.viewState
    // Keyed on viewModel, the same lambda survives recompositions, so FeeContent gets a stable
    // callback.
    val eventCallback: (Event) -> Unit =
        remember(viewModel) {{event -> viewModel.setEvent(event)}}

    FeeContent(
        state = state,
        onAction = eventCallback
    )

    // The collection runs while this composable is composed and restarts only if the key value
    // changes.
    LaunchedEffect(key1 = StringDecoder.decode("YobF")) {

        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    Effect.Navigation.Back -> controller.popBackStack()
                }
            }
            .collect()
    }
}
