/*
 * Connects the beneficiary edit flow to navigation. A BeneficiaryEditViewModel is resolved through
 * Koin in the current ViewModelStoreOwner's store, and its view state and event callback drive
 * AllocationScreenContent. Its navigation effects become NavController calls. Events go up through
 * setEvent, while effects come back through a flow collected for as long as this composable stays
 * in composition.
 */
package app.ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController

import app.ui.beneficiary.edit.AllocationScreenContent
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEffect
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEvent
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditState
import app.ui.beneficiary.edit.BeneficiaryEditViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen23

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

/**
 * Throws through error when composed without a ViewModelStoreOwner, since the view model would
 * have no store to be kept in.
 */
@Composable
fun LoginRoute(
    navController: NavController
) {
    // Get the current ViewModelStoreOwner from the Compose context
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("Yoaz"))

    // Use Koin to get the view model instance
    val viewModel: BeneficiaryEditViewModel = resolveViewModel(
        vmClass = BeneficiaryEditViewModel::class,
        viewModelStore = viewModelStoreOwner.viewModelStore,
        key = null,
        extras = defaultExtras(viewModelStoreOwner),
        qualifier = null,
        scope = currentKoinScope(),
        parameters = null,
    )

    // Get the view state from the ViewModel
    val state: State<BeneficiaryEditState> = viewModel.viewState
    // Forwards each allocation screen event unchanged to the view model.
    val onEvent: (BeneficiaryEditEvent) -> Unit = { viewModel.setEvent(it) }

    // Call the AllocationScreenContent composable
    AllocationScreenContent(
        state = state,
        onEvent = onEvent
    )

    // Listen for side effects emitted by the ViewModel
    LaunchedEffect(StringDecoder.decode("YoaR")) {
        // Effects are handled in order until the LaunchedEffect is cancelled. A save success
        // leaves through navigateAndPopUpScreen23, while NavigateBack pops the current destination
        // and ignores popBackStack's false result on an empty stack.
        viewModel.effect.onEach { effect ->
            // Handle side effects (e.g., navigation)
            when (effect) {
                is BeneficiaryEditEffect.Navigation.NavigateBack -> { navController.popBackStack() }

                is BeneficiaryEditEffect.Navigation.ShowSaveSuccess -> { navController.navigateAndPopUpScreen23() }
            }
        }.collect()
    }
}
