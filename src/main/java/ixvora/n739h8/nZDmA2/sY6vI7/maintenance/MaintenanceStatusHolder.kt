/*
 * Keeps one process-wide maintenance flag as a StateFlow that starts at false.
 * emitServersAreUnderMaintenance updates it, and collectors see only the latest value, because
 * StateFlow conflates updates and skips a value equal to the current one.
 */
package ixvora.n739h8.nZDmA2.sY6vI7.maintenance

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object MaintenanceStatusHolder: MaintenanceStatusSource {

    private val areServersUnderMaintenanceMutableFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val areServersUnderMaintenanceFlow: StateFlow<Boolean> =
        areServersUnderMaintenanceMutableFlow.asStateFlow()

    override suspend fun emitServersAreUnderMaintenance(isUnderMaintenance: Boolean) {
        areServersUnderMaintenanceMutableFlow.emit(isUnderMaintenance)
    }
}
