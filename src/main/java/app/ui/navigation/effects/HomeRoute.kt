/*
 * Wires the beneficiary designation screen into navigation. It resolves a
 * BeneficiaryDesignationViewModel through Koin from the current ViewModelStoreOwner, then passes
 * that view model's state and an event callback to BeneficiaryScreen. It also turns the view
 * model's one-off navigation effects into NavController calls. State flows down to the screen,
 * user actions flow back through setEvent, and effects are consumed by a coroutine that lives only
 * while this composable is in composition.
 */
package app.ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController

import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract.Effect as BeneficiaryEffect
import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract.Event as BeneficiaryEvent
import com.example.app.ui.feature.account.beneficiaries.designation.BeneficiaryDesignationContract.State as BeneficiaryState
import ixvora.n739h8.nZDmA2.ui.beneficiary.BeneficiaryDesignationViewModel
import ixvora.n739h8.nZDmA2.ui.beneficiary.BeneficiaryScreen
import com.example.app.ui.navigation.routes.navigateToScreen
import app.ui.bottomnav6.navigateToScreen15
import app.ui.bottomnav6.navigateToScreen72

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

/**
 * Must run inside a composition that provides a ViewModelStoreOwner. Otherwise it throws through
 * error before anything is drawn.
 */
@Composable
fun HomeRoute(
    navController: NavController
) {
    // Get the current ViewModelStoreOwner from the Compose context
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("YoaC"))

    // Use Koin to get the view model instance
    val viewModel: BeneficiaryDesignationViewModel = resolveViewModel(
        vmClass = BeneficiaryDesignationViewModel::class,
        viewModelStore = viewModelStoreOwner.viewModelStore,
        key = null,
        extras = defaultExtras(viewModelStoreOwner),
        qualifier = null,
        scope = currentKoinScope(),
        parameters = null,
    )

    // Get the view state from the ViewModel
    val state: State<BeneficiaryState> = viewModel.viewState
    // Wrapping setEvent in a lambda gives the screen a plain callback, so the screen never holds
    // the view model itself.
    val onEvent: (BeneficiaryEvent) -> Unit = { viewModel.setEvent(it) }

    // Call the BeneficiaryScreen composable
    BeneficiaryScreen(
        state = state,
        onEvent = onEvent
    )

    // Listen for side effects emitted by the ViewModel
    LaunchedEffect(StringDecoder.decode("YoaG")) {
        // onEach plus collect handles effects one at a time, in emission order. collect suspends
        // until the LaunchedEffect is cancelled as HomeRoute leaves composition. While the key
        // stays equal across recompositions, the collector is not restarted.
        viewModel.effect.onEach { effect ->
            // Handle side effects (e.g., navigation)
            when (effect) {
                is BeneficiaryEffect.Navigation.NavigateToBeneficiary -> {
                    navController.navigateToScreen72()
                }

                is BeneficiaryEffect.Navigation.NavigateToTrust -> {
                    // Unlike the other branches, this helper takes the controller as an argument
                    // instead of being called on it.
                    navigateToScreen(navController)

                }

                is BeneficiaryEffect.Navigation.ShowSpouseWarning -> {
                    // The spouse warning is reached by navigating to another destination, not by
                    // changing state in this screen.
                    navController.navigateToScreen15()
                }

                is BeneficiaryEffect.Navigation.Back -> {
                    // popBackStack returns false when there is nothing to pop, and that result is
                    // ignored here.
                    navController.popBackStack()
                }
            }
        }.collect()
    }
}
