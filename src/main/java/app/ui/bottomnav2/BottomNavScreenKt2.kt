/*
 * Shows the documents screen inside the bottom navigation and connects it to a DocumentsViewModel
 * resolved through Koin from the current ViewModelStoreOwner. UI events from DocumentsContent go
 * to the view model through setEvent. The navigation effects it emits are collected here and
 * become calls on bottomNavController or an opening of the app settings.
 */
package app.ui.bottomnav2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController

import runtime.strings.StringDecoder
import app.ui.common.openAppSettings
import app.ui.documents.AddDocumentContract
import app.ui.documents.DocumentsViewModel
import app.ui.documents.DocumentsContent

import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import app.ui.bottomnav.navigateToPlainAE
import app.ui.bottomnav.navigateToPlainAM
import app.ui.bottomnav.navigateToPopUpLast

@OptIn(KoinInternalApi::class)
@Composable
fun BottomNav(
    bottomNavController: NavHostController,
    onDrawerClick: () -> Unit,
    isDrawerOpen: Boolean
) {
    val context = LocalContext.current
    // Resolving the view model needs a ViewModelStore, so composing without an owner throws an
    // IllegalStateException through error.
    val storeOwner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("Yoyi"))
    val extras = defaultExtras(storeOwner)
    val scope = currentKoinScope()
    // Because the view model is resolved against the owner's viewModelStore, later recompositions
    // get the same instance, so its state and events outlive them.
    val viewModel = resolveViewModel(
        DocumentsViewModel::class,
        storeOwner.viewModelStore,
        null,
        extras,
        null,
        scope,
        null
    )
    // This runs when BottomNav enters composition, so while the feature is present the
    // search-cleared event is sent once rather than on each recomposition.
    LaunchedEffect(viewModel) {
        if (context.packageManager.hasSystemFeature(StringDecoder.decode("Yoym"))) {
            viewModel.setEvent(AddDocumentContract.Event.OnSearchCleared)
        }
    }

    // Every UI event goes unchanged to setEvent, and the resulting navigation effects are handled
    // by the collector below.
    DocumentsContent(
        state = viewModel.viewState,
        onEventSent = { event -> viewModel.setEvent(event) },
        onDrawerClick = onDrawerClick,
        isDrawerOpen = isDrawerOpen
    )

    // The key is a fixed decoded string, so the collection starts once and keeps running across
    // recompositions. Collect suspends until BottomNav leaves composition, which cancels it.
    LaunchedEffect(StringDecoder.decode("YoyV")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // NavigateBack pops the bottom navigation back stack, and the Boolean that
                // popBackStack returns is ignored.
                AddDocumentContract.Effect.Navigation.NavigateBack -> {
                    bottomNavController.popBackStack()
                }
                AddDocumentContract.Effect.Navigation.NavigateToHelp -> {
                    bottomNavController.navigateToPlainAE()
                }
                AddDocumentContract.Effect.Navigation.NavigateToCamera -> {
                    bottomNavController.navigateToPopUpLast()
                }
                AddDocumentContract.Effect.Navigation.NavigateToExpense -> {
                    openAppSettings(context)
                }
                AddDocumentContract.Effect.Navigation.NavigateToGallery -> {
                    bottomNavController.navigateToPlainAM()
                }
                AddDocumentContract.Effect.Navigation.NavigateToSettings -> {
                    openAppSettings(context)
                }
            }
        }.collect()
    }
}
