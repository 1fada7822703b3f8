/*
 * Starts the identity-verification and face-authentication flows and registers listeners for their
 * statuses. Each start call first gives TSDrsManager a new controller built from
 * TSIDVInitializerManager's URLs and client ID. It then stores its token or session ID and hands
 * it to TSSystemStateManager. recapture reuses the stored start token. Each registration wraps the
 * caller's listener and keeps the wrapper in a list.
 */
package com.obridex.identityverification.api

import android.app.Application
import android.content.Context

import com.obridex.identityverification.ITSFaceAuthenticationStatus
import com.obridex.identityverification.ITSIdentityVerificationStatus
import com.obridex.identityverification.drs.TSDRSController
import com.obridex.identityverification.drs.TSDrsManager
import com.obridex.identityverification.drs.imp.RegularFlowTSDRSController
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.notifications.TSNotificationManager
import com.obridex.identityverification.notifications.callback.IdvCallback
import com.obridex.identityverification.notifications.callback.TSFaceAuthenticationCallback
import com.obridex.identityverification.notifications.callback.TSVerificationCallback

class TSIDVController {
	/**
	 * Stays empty until start runs, so a recapture made before any start sends an empty token.
	 */
	private var startToken: String = ""
	private var deviceSessionId: String = ""
	/**
	 * The wrappers handed to the notification manager, which holds its callbacks only through soft
	 * references: kept here, a registered callback goes on hearing its flow's statuses.
	 */
	private val statusCallbacks = mutableListOf<IdvCallback>()

	/**
	 * The URLs and client ID are read from TSIDVInitializerManager as they are at call time, so it
	 * needs to have been initialized first. The flag is true for the verification flow and false
	 * for face authentication.
	 */
	private fun prepareToStart(context: Context, shouldTriggerAction: Boolean) {
		TSDrsManager.initialize(
				RegularFlowTSDRSController(
					context.applicationContext as Application,
					TSIDVInitializerManager.globalBaseUrl,
					TSIDVInitializerManager.baseUrl,
					TSIDVInitializerManager.clientID
				) as TSDRSController,
				shouldTriggerAction
		)
	}

	fun start(context: Context, startToken: String) {
		prepareToStart(context, true)
		this.startToken = startToken
		TSSystemStateManager.start(context, TSIDVInitializerManager.baseUrl, startToken)
	}

	fun startFaceAuth(context: Context, deviceSessionId: String) {
		prepareToStart(context, false)
		this.deviceSessionId = deviceSessionId
		TSSystemStateManager.startFaceAuth(context, TSIDVInitializerManager.baseUrl, deviceSessionId)
	}

	fun recapture(context: Context) {
		TSSystemStateManager.recapture(context, TSIDVInitializerManager.baseUrl, startToken)
	}

	fun registerForStatus(identityVerificationCallback: ITSIdentityVerificationStatus) {
		TSNotificationManager.registerForStatus((TSVerificationCallback(identityVerificationCallback) as IdvCallback).also { statusCallbacks += it })
	}

	fun registerForFaceAuthStatus(faceAuthCallback: ITSFaceAuthenticationStatus) {
		TSNotificationManager.registerForStatus((TSFaceAuthenticationCallback(faceAuthCallback) as IdvCallback).also { statusCallbacks += it })
	}
}
