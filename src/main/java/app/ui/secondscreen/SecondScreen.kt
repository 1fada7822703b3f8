package app.ui.secondscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import com.client.app.ui.features.investments.account.agreement.AgreementContract.AgreementAction
import com.client.app.ui.features.investments.account.agreement.AgreementContract.AgreementEvent
import com.client.app.ui.features.investments.account.agreement.InvestmentsViewModel
import com.client.app.ui.features.investments.account.agreement.secondRoute
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveSecondEffects(controller: NavController) {
    // No owner means the ViewModel cannot be scoped, so this throws IllegalStateException.
    val owner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("YoO6"))

    val viewModel = koinViewModel<InvestmentsViewModel>(
        viewModelStoreOwner = owner,
        extras = defaultExtras(owner),
    )

    val state = viewModel.viewState
    // Keyed on viewModel so the callback's identity stays stable between recompositions and is
    // rebuilt only for a new ViewModel.
    val eventCallback: (AgreementEvent) -> Unit =
        remember(viewModel) {{event -> viewModel.setEvent(event)}}

    secondRoute(
        uiState = state,
        eventCallback = eventCallback
    )

    // The key does not involve viewModel or controller, so changing either alone does not restart
    // collection; the collector keeps its first instances.
    LaunchedEffect(key1 = StringDecoder.decode("YoOo")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    // An accepted confirmation leaves the screen by popping the back stack.
                    AgreementAction.Confirmation.Accepted ->
                        controller.popBackStack()
                }
            }
            .collect()
    }
}
