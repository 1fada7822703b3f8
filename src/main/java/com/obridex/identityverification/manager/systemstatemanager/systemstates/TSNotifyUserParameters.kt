/*
 * Exposes a replaceable shared flow on which verification user parameters are published.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.UserParameters
import kotlinx.coroutines.flow.SharedFlow

interface TSNotifyUserParameters {
    var verifyUserParameters: SharedFlow<UserParameters>
}
