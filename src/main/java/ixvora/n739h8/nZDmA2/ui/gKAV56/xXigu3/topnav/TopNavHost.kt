package ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.topnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import ui.transfer.BrokerageTransferViewModel
import ui.transfer.TransferContract
import ui.transfer.TransferScreen
import com.example.client.ui.navigation.common.navigateToUpInclusiveB
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Renders the transfer screen and turns its one-shot effects into navigation on the given
 * controller.
 */
@Composable
fun TopNavHost(
        navController: NavController
) {
    val viewModel = koinViewModel<BrokerageTransferViewModel>()
    TransferScreen(viewState = viewModel.viewState) { event ->
        viewModel.setEvent(event)
    }

    // The key is a constant, so the collector starts once on first composition and is not
    // restarted on recomposition.
    LaunchedEffect(StringDecoder.decode("Yox6")) {
        viewModel.effect
                .onEach { effect ->
                    when (effect) {
                        // Dismissing the failure only pops the current destination.
                        TransferContract.TransferEvent.Failure.Dismissed -> {
                            navController.popBackStack()
                        }
                        TransferContract.TransferEvent.Failure.Retry -> {
                            navController.navigateToUpInclusiveB()
                        }
                    }
                }
                .collect()
    }
}
