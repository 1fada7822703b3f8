/*
 * Collects the state item's user-parameter flow into UserParametersCollector, suspending the
 * caller until that flow completes.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.manager.systemstatemanager.systemstates.TSNotifyUserParameters

internal suspend fun collectUserParameters(stateItem: TSNotifyUserParameters) {
    stateItem.verifyUserParameters.collect(UserParametersCollector)
}
