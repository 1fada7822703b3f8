/*
 * Watches the Koin-provided MaintenanceViewModel and moves the user on to the app when it emits
 * ContinueToApp. It draws no UI itself. The coroutine that collects effects runs only while this
 * composable stays in composition.
 */
package ixvora.n739h8.nZDmA2.ui.gKAV56.serverMaintenance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.maintenance2.MaintenanceContract
import app.ui.maintenance2.MaintenanceViewModel
import app.mobile.client.ui.navigation.bottomnav.navigateToApp
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun observeServerMaintenance(
    controller: NavController
) {
    val serverMaintenanceObserverViewModel = koinViewModel<MaintenanceViewModel>()

    // Leaves the maintenance state once the view model signals it
    LaunchedEffect(StringDecoder.decode("YoS6")) {
        serverMaintenanceObserverViewModel.effect
            .onEach { effect ->
                when (effect) {
                    // This branch matches by equality rather than with is, so ContinueToApp is
                    // checked as a single value, and it is the only effect this when handles.
                    MaintenanceContract.MaintenanceEffect.MaintenanceNavigationEffect.ContinueToApp -> {
                        controller.navigateToApp()
                    }
                }
            }
            .collect()
    }
}
