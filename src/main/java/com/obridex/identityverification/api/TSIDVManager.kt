/*
 * Offers the SDK's entry points as a process-wide singleton and forwards each call unchanged to
 * one shared TSIDVController.
 */
package com.obridex.identityverification.api

import android.content.Context

import com.obridex.identityverification.ITSFaceAuthenticationStatus
import com.obridex.identityverification.ITSIdentityVerificationStatus

object TSIDVManager {
	/**
	 * One controller for the whole process, so the token stored by start is the one recapture
	 * later uses.
	 */
	private val vidController = TSIDVController()

	fun start(context: Context, startToken: String) {
		vidController.start(context, startToken)
	}

	fun startFaceAuth(context: Context, deviceSessionId: String) {
		vidController.startFaceAuth(context, deviceSessionId)
	}

	fun recapture(context: Context) {
		vidController.recapture(context)
	}

	fun registerForStatus(identityVerificationCallback: ITSIdentityVerificationStatus) {
		vidController.registerForStatus(identityVerificationCallback)
	}

	fun registerForFaceAuthStatus(faceAuthCallback: ITSFaceAuthenticationStatus) {
		vidController.registerForFaceAuthStatus(faceAuthCallback)
	}
}
