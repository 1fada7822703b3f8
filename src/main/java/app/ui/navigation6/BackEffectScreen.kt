/*
 * Renders the card history screen from a Koin-resolved view model, sends its UI events back to
 * that model, and collects the model's effects to pop the back stack. The effect collector runs in
 * a coroutine tied to this composable's time in composition.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryContract
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryScreen
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import core.util.ObjectEquality
import runtime.strings.StringDecoder
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

@Composable
fun BackScreen(controller: NavController) {
    // View model comes from Koin, bound to the current ViewModelStoreOwner
    val current: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        // Only built if no owner is provided, in which case checkNotNull throws
        // IllegalStateException.
        StringDecoder.decode("YoBl")
    }
    val model: CardHistoryViewModel = resolveViewModel(
        CardHistoryViewModel::class,
        current.viewModelStore,
        null,
        defaultExtras(current),
        null,
        currentKoinScope(),
        null
    )
    val screenState = model.viewState
    CardHistoryScreen(screenState) { event -> sendEvent(model, event) }
    // One-off effects from the view model; only back navigation is expected here
    LaunchedEffect(StringDecoder.decode("YoBC")) {
        model.effect.onEach { comparison ->
            if (ObjectEquality.areEqual(
                    comparison,
                    CardHistoryContract.HistoryEffect.Navigation.NavigateBack
                )
            ) {
                controller.popBackStack()
            } else {
                // Any other effect throws, which ends the collecting coroutine.
                throw NoWhenBranchMatchedException()
            }
        }.collect()
    }
}

/**
 * Single point where screen events reach the view model.
 */
private fun sendEvent(model: CardHistoryViewModel, event: CardHistoryContract.HistoryEvent) {
    model.setEvent(event)
}
