/*
 * Hosts the document details screen and connects its navigation effects to the receiving
 * NavController. It resolves a DocumentDetailsViewModel through Koin and passes its viewState and
 * an event callback to the screen. A launched coroutine then forwards every emitted effect to a
 * BottomNavEffectHandler built around the same controller.
 */
package app.ui.bottomnav2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsAction
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsEvent
import ui.documentdetails.DocumentDetailsContent as DocumentDetailsScreen
import ui.documentdetails.DocumentDetailsViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
@Composable
fun NavController.showBottomNav() {
    // Throws IllegalStateException when no view model store owner is provided to this composition.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { StringDecoder.decode("Yoy8") }
    val extras = defaultExtras(owner)
    val scope = currentKoinScope()
    // Resolving against the owner's store means recompositions get back the same view model
    // instance instead of a new one.
    val viewModel: DocumentDetailsViewModel = resolveViewModel(
        DocumentDetailsViewModel::class,
        owner.viewModelStore,
        null,
        extras,
        null,
        scope,
        null
    )
    // Keying remember on the view model keeps a single callback instance until the view model
    // itself changes.
    DocumentDetailsScreen(
        viewModel.viewState,
        remember(viewModel) { { event: DocumentDetailsEvent -> viewModel.setEvent(event) } }
    )
    // Because the key is constant, collection starts once when the composable enters composition.
    // Recomposition does not restart it, and it is cancelled when the composable leaves.
    LaunchedEffect(StringDecoder.decode("Yoyy")) {
        // Forwards each navigation effect of the view model to this controller
        val handler: BottomNavEffectHandler = BottomNavEffectHandler(this@showBottomNav)
        viewModel.effect.onEach { effect: DocumentDetailsAction ->
            handler.handle(effect)
        }.collect()
    }
}
