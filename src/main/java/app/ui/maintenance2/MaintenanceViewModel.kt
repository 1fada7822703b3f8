/*
 * Watches server maintenance status for as long as the ViewModel lives and acts only when the
 * status is true. Each such report clears local app data and then emits a continue-to-app
 * navigation effect, while the state stays fixed and no screen events are handled.
 */
package app.ui.maintenance2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.fenrolor.app.domain.appdata.AppDataCleaner
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch

class MaintenanceViewModel(
    serverMaintenanceObserver: ServerMaintenanceObserver,
    appDataUseCase: AppDataCleaner,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<
        MaintenanceContract.MaintenanceEvent,
        MaintenanceContract.MaintenanceState,
        MaintenanceContract.MaintenanceEffect
        >(
    analytics = analytics,
    savedStateHandle = savedStateHandle
) {
    override fun setInitialState(): MaintenanceContract.MaintenanceState =
        MaintenanceContract.MaintenanceState

    override fun handleEvents(event: MaintenanceContract.MaintenanceEvent) { }

    init {
        // Each time maintenance is reported, clear the local app data and continue into the app
        viewModelScope.launch {
            // The collection runs in viewModelScope, so it handles every emission until the
            // ViewModel is cleared.
            serverMaintenanceObserver.areServersUnderMaintenanceFlow.collect { it ->
                if (!it) return@collect
                appDataUseCase.clearAppData()
                setEffect { MaintenanceContract.MaintenanceEffect.MaintenanceNavigationEffect.ContinueToApp }
            }
        }
    }

}
