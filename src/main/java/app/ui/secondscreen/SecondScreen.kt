/*
 * Renders the account agreement screen against its view model, sending user events through a
 * remembered callback into setEvent and reacting to the view model's effect stream by navigating
 * back once the agreement is accepted.
 */
package app.ui.secondscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import ixvora.n739h8.nZDmA2.ui.agreement.AccountAgreementState.AgreementAction
import ixvora.n739h8.nZDmA2.ui.agreement.AccountAgreementState.AgreementEvent
import ixvora.n739h8.nZDmA2.ui.agreement.InvestmentsViewModel
import ixvora.n739h8.nZDmA2.ui.agreement.AgreementScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveSecondEffects(controller: NavController) {
    // Composition fails here when no ViewModelStoreOwner is provided, since Koin needs one to
    // scope the view model.
    val owner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("YoO6"))

    val viewModel = koinViewModel<InvestmentsViewModel>(
        viewModelStoreOwner = owner,
        extras = defaultExtras(owner),
    )

    val state = viewModel.viewState
    // Remembering per view model keeps one callback instance across recompositions.
    val eventCallback: (AgreementEvent) -> Unit =
        remember(viewModel) {{event -> viewModel.setEvent(event)}}

    AgreementScreen(
        state = state,
        onEvent = eventCallback
    )

    LaunchedEffect(key1 = StringDecoder.decode("YoOo")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    // An accepted confirmation closes the screen by popping the back stack.
                    AgreementAction.Confirmation.Accepted ->
                        controller.popBackStack()
                }
            }
            .collect()
    }
}
