/*
 * Hosts the scanner screen for the settings route. It resolves a ScanBarcodeViewModel through
 * Koin, scoped to the current store owner, and renders ScanScreen from its view state with
 * setEvent as the event sink. It collects the model's effects in a LaunchedEffect and passes each
 * one to SettingsEffectCollector together with the current Context.
 */
package app.ui.nav.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import ixvora.n739h8.nZDmA2.ui.barcodecounter.ScanBarcodeViewModel
import ixvora.n739h8.nZDmA2.ui.barcodecounter.ScanScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

@Composable
public fun SettingsRoute(controller: NavController) {
  // Throws IllegalStateException if no view model store owner is provided at this point in the
  // tree.
  val viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
      StringDecoder.decode("Yoh5")
   }
    val extras: CreationExtras = defaultExtras(viewModelStoreOwner)
    val scope: Scope = currentKoinScope()
    val parameters: ParametersDefinition? = null
    val scanBarcodeViewModel: ScanBarcodeViewModel = koinViewModel<ScanBarcodeViewModel>(
      qualifier = null,
      viewModelStoreOwner = viewModelStoreOwner,
      key = null,
      extras = extras,
      parameters = parameters,
      scope = scope
    )
    // Read during composition because a CompositionLocal cannot be read inside the launched
    // coroutine, and the collector needs it to open settings and URLs.
    val ctx: Context = LocalContext.current
    val viewState = scanBarcodeViewModel.viewState
    ScanScreen(
      state = viewState,
      onEvent = scanBarcodeViewModel::setEvent
    )
    // Route one-off effects from the view model to navigation or external screens.
    LaunchedEffect(StringDecoder.decode("YohF")) {
      // collect() keeps running until the flow completes or the route leaves composition and the
      // coroutine is cancelled.
      scanBarcodeViewModel.effect.onEach { effect ->
        SettingsEffectCollector(controller, ctx, effect)
      }.collect()
    }
}
