/*
 * Contract for a maintenance-status flow that can be observed, plus a suspend function that
 * updates it.
 */
package ixvora.n739h8.nZDmA2.sY6vI7.maintenance

import kotlinx.coroutines.flow.Flow

interface MaintenanceStatusSource {

    val areServersUnderMaintenanceFlow: Flow<Boolean>

    suspend fun emitServersAreUnderMaintenance(isUnderMaintenance: Boolean)

}
