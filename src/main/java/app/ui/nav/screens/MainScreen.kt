/*
 * Shows the barcode entry screen for a navigation destination. It gets a Koin-provided
 * ScanBarcodeViewModel scoped to the current view model store owner, draws the screen from its
 * view state and sends user events back through setEvent. A coroutine collects the view model's
 * effects and turns each one into a URL launch or a call on the given NavController.
 */
package app.ui.nav.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.terms.BarcodeEntryScreen
import app.ui.terms.ScanBarcodeContract.ScanEffect.NavigationEffect
import app.ui.terms.ScanBarcodeViewModel
import com.example.app.ui.navigation.graph.navigateAndPopUp
import com.example.app.ui.navigation.graph.navigateNext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun MainScreen(
    navController: NavController,
) {

    // checkNotNull throws IllegalStateException with the decoded message when no owner is in
    // scope, because koinViewModel needs an owner to hold the view model.
    val vsOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        StringDecoder.decode("Yoh3")
    }

    val viewModel: ScanBarcodeViewModel = koinViewModel(viewModelStoreOwner = vsOwner)
    val context = LocalContext.current

    BarcodeEntryScreen(
        viewModel.viewState,
        viewModel::setEvent
    )

    // The effect restarts only when its key value changes, so collection is not restarted on
    // recomposition.
    LaunchedEffect(
        StringDecoder.decode("Yohq")
    ) {
        // The when covers OpenUrl, NavigateBack and NavigateNext, and collect() keeps the
        // coroutine running until the screen leaves composition.
        viewModel.effect.onEach { effect ->
            when (effect) {
                is NavigationEffect.OpenUrl ->
                    context.openUrl(effect.url)
                NavigationEffect.NavigateBack ->
                    navController.navigateAndPopUp()
                NavigationEffect.NavigateNext ->
                    navController.navigateNext()
            }
        }.collect()
    }
}
