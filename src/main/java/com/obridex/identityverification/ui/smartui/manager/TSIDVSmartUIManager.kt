/*
 * Public entry point: one shared TSIDVSmartUIController, created with the object, receives every
 * addSmartUIListener and start call unchanged.
 */
package com.obridex.identityverification.ui.smartui.manager

import android.content.Context
import com.obridex.identityverification.ITSIdentityVerificationMosaicUIStatus

object TSIDVSmartUIManager {

    private val smartUIController = TSIDVSmartUIController()

    fun addSmartUIListener(listener: ITSIdentityVerificationMosaicUIStatus) {
        smartUIController.addSmartUIListener(listener)
    }

    fun start(context: Context, startToken: String) {
        smartUIController.start(context, startToken)
    }
}
