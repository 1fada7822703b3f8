/*
 * Hosts the brokerage transfer screen. Events from TransferScreen go to a Koin-provided view
 * model, and its navigation effects are collected and mapped to NavController calls: failure pops
 * back, and success calls navigateToPopUpInclusiveB.
 */
package ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.topnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import ui.transfer.BrokerageTransferViewModel
import ui.transfer.BrokerageTransferContract as TransferContract
import ui.transfer.TransferScreen
import app.ui.bottomnav.navigateToPopUpInclusiveB
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun TopNavHost(
        navController: NavController
) {
    val viewModel = koinViewModel<BrokerageTransferViewModel>()
    TransferScreen(stateHolder = viewModel.viewState) { event ->
        viewModel.setEvent(event)
    }

    // Collection runs in this effect's coroutine and stops when TopNavHost leaves composition. The
    // constant key keeps recomposition from restarting it.
    LaunchedEffect(StringDecoder.decode("Yox6")) {
        viewModel.effect
                .onEach { effect ->
                    when (effect) {
                        // A failed transfer only pops the current entry, returning to whatever
                        // destination is below it.
                        TransferContract.Effect.Navigation.NavigateToFailure -> {
                            navController.popBackStack()
                        }
                        TransferContract.Effect.Navigation.NavigateToSuccess -> {
                            navController.navigateToPopUpInclusiveB()
                        }
                    }
                }
                .collect()
    }
}
