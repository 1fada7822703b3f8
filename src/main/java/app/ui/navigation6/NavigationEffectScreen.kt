/*
 * Renders the dependent cards screen from a Koin-resolved DependentCardsViewModel and turns the
 * model's navigation effects into NavController moves. UI events flow back through sendEvent to
 * setEvent, while a coroutine started on entering composition collects the effect flow and picks a
 * route per effect. Unknown effects throw, ending that collection.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.cardlist.item.CardModel as CardUiModels
import app.ui.cardlist.item.CardManagementScreen as DependentCardsScreen
import app.ui.cardlist.item.DependentCardsViewModel
import app.ui.bottomnav6.navigateToScreen33
import app.ui.bottomnav6.navigateToScreen34
import app.ui.bottomnav6.navigateToScreen4
import app.ui.bottomnav6.navigateToScreen8
import app.ui.bottomnav6.navigateToScreen83
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import core.util.ObjectEquality
import runtime.strings.StringDecoder
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

@Composable
fun NavigationScreen(controller: NavController) {
    // View model comes from Koin, bound to the current ViewModelStoreOwner
    val current: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        // Lazily built message used only when no owner is present and checkNotNull throws
        // IllegalStateException.
        StringDecoder.decode("YoBP")
    }
    // Resolving against the owner's ViewModelStore returns the same instance on each recomposition
    // while that owner lives.
    val model: DependentCardsViewModel = resolveViewModel(
        DependentCardsViewModel::class,
        current.viewModelStore,
        null,
        defaultExtras(current),
        null,
        currentKoinScope(),
        null
    )
    val screenState = model.viewState
    DependentCardsScreen(screenState) { event -> sendEvent(model, event) }
    // Maps each navigation effect from the view model to a route
    LaunchedEffect(StringDecoder.decode("YoBp")) {
        // Each effect is compared in order with ObjectEquality.areEqual against the known
        // navigation objects; the first match decides the action, for example NavigateBack pops
        // the back stack instead of pushing a route.
        model.effect.onEach { comparison ->
            if (ObjectEquality.areEqual(
                    comparison,
                    CardUiModels.CardEffect.Navigation.NavigateToManageCards
                )
            ) {
                controller.navigateToScreen4()
            } else if (ObjectEquality.areEqual(
                    comparison,
                    CardUiModels.CardEffect.Navigation.ShowMessage
                )
            ) {
                controller.navigateToScreen33()
            } else if (ObjectEquality.areEqual(
                    comparison,
                    CardUiModels.CardEffect.Navigation.ShowCardSelected
                )
            ) {
                controller.navigateToScreen8()
            } else if (ObjectEquality.areEqual(
                    comparison,
                    CardUiModels.CardEffect.Navigation.NavigateToSelectCard
                )
            ) {
                controller.navigateToScreen34()
            } else if (ObjectEquality.areEqual(
                    comparison,
                    CardUiModels.CardEffect.Navigation.NavigateBack
                )
            ) {
                controller.popBackStack()
            } else if (ObjectEquality.areEqual(
                    comparison,
                    CardUiModels.CardEffect.Navigation.ShowCardAdded
                )
            ) {
                controller.navigateToScreen83()
            } else {
                // An effect matching none of the six cases throws NoWhenBranchMatchedException,
                // cancelling further collection.
                throw NoWhenBranchMatchedException()
            }
        }.collect()
    }
}

/**
 * Forwards each screen event to the model unchanged.
 */
private fun sendEvent(model: DependentCardsViewModel, event: CardUiModels.CardEvent) {
    model.setEvent(event)
}
