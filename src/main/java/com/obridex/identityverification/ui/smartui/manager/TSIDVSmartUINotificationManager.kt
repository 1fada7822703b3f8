/*
 * Contract for adding and removing ITSIdentityVerificationMosaicUIStatus listeners of the smart UI
 * flow.
 */
package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.ITSIdentityVerificationMosaicUIStatus

internal interface TSIDVSmartUINotificationManager {
    fun addSmartUIListener(listener: ITSIdentityVerificationMosaicUIStatus)
    fun removeSmartUIListener(listener: ITSIdentityVerificationMosaicUIStatus)
}
