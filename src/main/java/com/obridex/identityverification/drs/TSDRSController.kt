/*
 * Connects an account-protection SDK to identity verification. initDRS launches the subclass's
 * start() on an IO coroutine and initializes TSAccountProtection with a URL taken from shared
 * preferences or from globalBaseUrl. It can also watch verification status to trigger an action,
 * and it requests a session token. Tokens from the SDK callbacks are posted to baseUrl with the
 * current user parameters' sessionId and accessToken. A session token that arrives before user
 * parameters exist is held in sessionTokenToSend and replayed when parameters arrive, and stopDRS
 * cancels the coroutines and notifies the cancel interface.
 */
package com.obridex.identityverification.drs

import android.app.Application

import com.obridex.accountprotection.ITransmitSecurityTriggerActionEventCallback
import com.obridex.accountprotection.TSAccountProtection
import com.obridex.accountprotection.TSAccountProtectionExtension
import com.obridex.accountprotection.TransmitSecurityTriggerActionResponse
import com.obridex.accountprotection.api.ActionEventOptions
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import com.obridex.accountprotection.stopsdk.StopSDKInterface
import com.obridex.accountprotection.userdetails.ISessionTokenCallback
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.drs.networking.providers.TSDRSSessionTokenNetworkProvider
import com.obridex.identityverification.drs.networking.providers.TSDRSTriggerActionNetworkProvider
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.ts.coresdk.TSSharedPreferencesSDK

import kotlin.properties.Delegates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

abstract class TSDRSController(
    private val context: Application,
    private val globalBaseUrl: String,
    private val baseUrl: String,
    private val clientID: String
) : ITransmitSecurityTriggerActionEventCallback, ISessionTokenCallback {

    private var userParametersListing: Job? = null
    private var startJob: Job? = null
    private var sessionTokenToSend: String? = null
    private var triggerActionJob: Job? = null
    private var cancelSDKInterface: CancelSDKInterface? = null

    /**
     * The observer replays a pending session token only when the value changes to non-null;
     * setting null or an equal value leaves the token pending. The token is cleared after one
     * replay, even if onSessionToken stores it again.
     */
    private var userParameters: UserParameters? by Delegates.observable(null, { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (newValue == null) {
                return@observable
            }
            sessionTokenToSend?.let {
                onSessionToken(it)
                sessionTokenToSend = null
            }
        }
    })

    abstract fun getUserParametersFlow(): SharedFlow<UserParameters?>

    /**
     * Runs on an IO coroutine launched by [initDRS].
     * */
    protected abstract suspend fun start()

    fun initDRS(shouldTriggerAction: Boolean, cancelSDKInterface: CancelSDKInterface) {
        this.cancelSDKInterface = cancelSDKInterface
        startJob = GlobalScope.launch(Dispatchers.IO) {
            start()
        }
        // This listener is started again further down; the second call cancels the earlier
        // collector before replacing userParametersListing.
        startListingToUserParameters()
        // A stored drsBaseUrl takes priority and is passed with drsUserId, which defaults to "".
        // Otherwise a globalBaseUrl ending in "verify/" uses the client-ID-only init, and any
        // other globalBaseUrl is passed through.
        val urlFromSharedPref = TSSharedPreferencesSDK.getString(context.applicationContext, "demoApp", "drsBaseUrl", null)
        val drsUserId = TSSharedPreferencesSDK.getString(context.applicationContext, "demoApp", "drsUserId", "")
        if (urlFromSharedPref != null) {
            TSAccountProtection.init(context.applicationContext, urlFromSharedPref, clientID, drsUserId)
        } else {
            if (globalBaseUrl.endsWith("verify/")) {
                TSAccountProtection.init(context.applicationContext, clientID)
            } else {
                TSAccountProtection.init(context.applicationContext, globalBaseUrl, clientID)
            }
        }
        // Without this, the SDK is never asked to trigger an action, so onResponse never posts a
        // trigger-action token.
        if (shouldTriggerAction) {
            listenToCapturing()
        }
        startListingToUserParameters()
        // The result comes back through onSessionToken, which may run before any user parameters
        // have been collected.
        getSessionToken()
    }

    fun stopDRS() {
        cancelDrs()
        stopListingToUserParameters()
        cancelStartJob()
    }

    private fun cancelDrs() {
        triggerActionJob?.cancel()
        triggerActionJob = null
        // The SDK is stopped only if its actions object implements StopSDKInterface; otherwise
        // only the local job is cancelled.
        TSAccountProtectionExtension.getInstance(context.applicationContext as Application).actions.let {
            if (it is StopSDKInterface) {
                it.stopSDK()
            }
        }
        // Lets the owner reset its own state; TSDrsManager uses this to allow initialize to run
        // again.
        cancelSDKInterface?.onCanceled()
    }

    private fun cancelStartJob() {
        startJob?.cancel()
        startJob = null
    }

    private fun getSessionToken() {
        TSAccountProtection.getSessionToken(this)
    }

    private fun listenToCapturing() {
        triggerActionJob = GlobalScope.launch(Dispatchers.IO) {
            // Every Capturing emission triggers a new action, and the collector keeps running
            // until cancelDrs cancels triggerActionJob.
            TSSystemStateManager.verifyStatus.collect {
                if (it is TSSessionStatus.Capturing) {
                    triggerAction()
                }
            }
        }
    }

    private fun sendTokenToTheServer(token: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // If no user parameters have arrived yet, the token is not sent; a missing sessionId
            // or accessToken is sent as "".
            userParameters?.let {
                TSDRSTriggerActionNetworkProvider.sendTriggerActionToken(
                    context,
                    baseUrl,
                    it.sessionId ?: "",
                    it.accessToken ?: "",
                    token
                )
            }
        }
    }

    private fun startListingToUserParameters() {
        userParametersListing?.cancel()
        // Every emission, null included, replaces userParameters, so the observer decides whether
        // a pending token is replayed.
        userParametersListing = GlobalScope.launch(Dispatchers.IO) {
            getUserParametersFlow().collect {
                userParameters = it
            }
        }
    }

    private fun stopListingToUserParameters() {
        userParametersListing?.cancel()
        userParametersListing = null
    }

    private fun triggerAction() {
        // sessionId is read once here and becomes the correlationId; the reference and claim user
        // IDs are left null.
        val sessionId = userParameters?.sessionId
        val options = object : ActionEventOptions {
            override val referenceUserId: String?
                get() = null
            override val correlationId: String?
                get() = sessionId
            override val claimUserId: String?
                get() = null
        }

        // The outcome arrives at onResponse or onFailed, since this controller is the callback.
        TSAccountProtection.triggerAction(DRS_ACTION, options, null, callback = this)
    }

    /**
     * Errors from triggerAction are not acted on.
     */
    override fun onFailed(error: TransmitSecurityAccountProtectionError) {
    }

    override fun onResponse(token: TransmitSecurityTriggerActionResponse) {
        sendTokenToTheServer(token.token())
    }

    companion object {
        const val DRS_ACTION = "identity_verification"
    }

    /**
     * A non-null result from saveSessionToken counts as sent. Otherwise, or when there are no
     * parameters yet, the token waits in sessionTokenToSend for the next non-null userParameters
     * change.
     */
    override fun onSessionToken(sessionToken: String) {
        val userParameters = userParameters
        if (userParameters != null) {
            if (TSDRSSessionTokenNetworkProvider.saveSessionToken(context, baseUrl, userParameters.sessionId ?: "", userParameters.accessToken ?: "", sessionToken) != null) {
                return
            }
        }
        this.sessionTokenToSend = sessionToken
    }

    fun interface CancelSDKInterface {
        fun onCanceled()
    }
}
