package com.obridex.identityverification

import android.content.Context
import com.obridex.identityverification.api.TSIDVInitializerManager
import com.obridex.identityverification.api.TSIDVManager
import com.obridex.identityverification.ui.smartui.manager.TSIDVSmartUIManager

/**
 * The SDK's entry point for the host app: set up once with the client id and the server's base
 * URL, then run a verification either in the SDK's own screens (startWithSmartUI) or as a bare
 * camera flow (start / recapture).
 */
object TSIdentityVerification {

    /**
     * This must run before start or startWithSmartUI. A null region is passed on to
     * TSIDVInitializerManager as it is.
     */
    fun initialize(context: Context, clientID: String, region: String? = null) {
        TSIDVInitializerManager.initialize(context, clientID, region)
    }

    fun start(context: Context, startToken: String) {
        TSIDVManager.start(context, startToken)
    }

    fun recapture(context: Context) {
        TSIDVManager.recapture(context)
    }

    /**
     * Callbacks for start and recapture. startWithSmartUI reports through
     * registerForStatusMosaicUI instead.
     */
    fun registerForStatus(identityVerificationCallback: ITSIdentityVerificationStatus) {
        TSIDVManager.registerForStatus(identityVerificationCallback)
    }

    fun startWithSmartUI(context: Context, startToken: String) {
        TSIDVSmartUIManager.start(context, startToken)
    }

    fun registerForStatusMosaicUI(listener: ITSIdentityVerificationMosaicUIStatus) {
        TSIDVSmartUIManager.addSmartUIListener(listener)
    }
}
