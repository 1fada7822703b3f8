/*
 * Starts the smart UI verification flow and forwards listener registration to
 * smartUINotificationManager. start reads smartUISystemManager.state and acts only when it is
 * Canceling, None, Failed or Completed. In that case it initializes the DRS manager first and then
 * launches TSSmartUIActivity; for any other state the call is ignored without notice.
 */
package com.obridex.identityverification.ui.smartui.manager

import android.app.Application
import android.content.Context
import android.content.Intent
import com.obridex.identityverification.ITSIdentityVerificationMosaicUIStatus
import com.obridex.identityverification.api.TSIDVInitializerManager
import com.obridex.identityverification.drs.TSDrsManager
import com.obridex.identityverification.drs.imp.SmartUIFlowTSDRSController
import com.obridex.identityverification.ui.smartui.TSSmartUIActivity
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent

internal class TSIDVSmartUIController {
    private fun goToSmartUI(context: Context, startToken: String) {
        Intent(context, TSSmartUIActivity::class.java).apply {
            // NEW_TASK lets startActivity work from a non-Activity context such as the application
            // context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The token travels under the key startToken, and the activity must read it with the
            // same key.
            putExtra("startToken", startToken)
        }.also {
            context.startActivity(it)
        }
    }

    private fun prepareToStart(context: Context) {
        // Each accepted start builds a new SmartUIFlowTSDRSController from the application context
        // and the URLs and client ID held in TSIDVInitializerManager.
        TSDrsManager.initialize(
            SmartUIFlowTSDRSController(
                context.applicationContext as Application,
                TSIDVInitializerManager.globalBaseUrl,
                TSIDVInitializerManager.baseUrl,
                TSIDVInitializerManager.clientID,
            ),
            true
        )
    }

    fun addSmartUIListener(listener: ITSIdentityVerificationMosaicUIStatus) {
        smartUINotificationManager.addSmartUIListener(listener)
    }

    fun start(context: Context, startToken: String) {
        when (smartUISystemManager.state) {
            is SmartUIEvent.Canceling,
            is SmartUIEvent.None,
            is SmartUIEvent.Failed,
            is SmartUIEvent.Completed -> {
                prepareToStart(context)

                // Runs after prepareToStart, so the DRS manager is already initialized when the
                // activity is launched.
                goToSmartUI(context, startToken)
            }

            is SmartUIEvent.CameraPermissionNeeded,
            is SmartUIEvent.CameraPermissionRequired,
            is SmartUIEvent.CameraPermissionSettings,
            is SmartUIEvent.OnCompleted,
            is SmartUIEvent.Consent,
            is SmartUIEvent.OnFailed,
            is SmartUIEvent.IDVFlow,
            is SmartUIEvent.Preparation,
            is SmartUIEvent.Processing,
            is SmartUIEvent.Recapture,
            is SmartUIEvent.RecaptureIDVFlow -> {
                //Do nothing
            }
        }
    }
}
