/*
 * Hosts the profile screen inside navigation. It resolves a ProfileViewModel through Koin, scoped
 * to the current view model store owner, and hands that model's view state and setEvent to
 * ProfileScreen. It then sends each one-off effect to ProfileEffectCollector. Events flow up
 * through setEvent and state flows down, while effects are consumed in a coroutine tied to this
 * composable's lifetime.
 */
package app.ui.nav.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.barcode.counter.ui.feature.screens.profile.ProfileScreen
import app.barcode.counter.ui.feature.screens.profile.ProfileViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

@Composable
public fun ProfileRoute(controller: NavController) {
  // Fails fast with IllegalStateException when composed without a store owner, because the view
  // model cannot be scoped without one.
  val viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
      StringDecoder.decode("Yohx")
   }
    val extras: CreationExtras = defaultExtras(viewModelStoreOwner)
    val scope: Scope = currentKoinScope()
    val parameters: ParametersDefinition? = null
    // Scoping to the owner means each recomposition gets the same instance back instead of
    // creating a new one.
    val profileViewModel: ProfileViewModel = koinViewModel<ProfileViewModel>(
      qualifier = null,
      viewModelStoreOwner = viewModelStoreOwner,
      key = null,
      extras = extras,
      parameters = parameters,
      scope = scope
    )
    val viewState = profileViewModel.viewState
    ProfileScreen(
      uiState = viewState,
      setEvent = profileViewModel::setEvent
    )
    // Route one-off effects from the view model to navigation.
    LaunchedEffect(StringDecoder.decode("YohW")) {
      profileViewModel.effect.onEach { effect ->
        ProfileEffectCollector(controller, effect)
      }.collect()
    }
}
