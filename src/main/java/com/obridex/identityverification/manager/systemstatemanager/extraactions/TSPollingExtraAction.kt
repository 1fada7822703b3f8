/*
 * Polls the camera image detection provider for the session status about once per second, for up
 * to 120 attempts. Between requests it waits while the app is out of the foreground, then returns
 * the first terminal result or the last response it saw. The instance registers itself for
 * activity lifecycle callbacks when it is built: a pause swaps in a pending deferred, and a resume
 * completes it. Each status response is mapped to a PollingCompleteResult or to a
 * GenericServerError for this flow's IDVType. The attempt counter is kept across calls to start.
 */
package com.obridex.identityverification.manager.systemstatemanager.extraactions

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.obridex.identityverification.TSRecaptureReason
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.toIDVType
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

internal class TSPollingExtraAction(
    private val application: Application,
    comeFrom: TSSystemVerifyState.ComeFrom,
    private val cameraImageDetectionProvider: TSCameraImageDetectionProvider,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Only Completed and Recapture end the loop in start; every other state leads to another
     * attempt.
     */
    interface PollingCompleteResult {
        object CanceledSessionByUser : PollingCompleteResult
        object Pending : PollingCompleteResult
        object Capturing : PollingCompleteResult
        object Processing : PollingCompleteResult
        object Completed : PollingCompleteResult
        data class Recapture(val recaptureReason: TSRecaptureReason?) : PollingCompleteResult
    }

    /**
     * Every response built in this class sets exactly one of the two fields, either a status or an
     * error.
     */
    data class TSPollingExtraActionResponse(val identityVerificationStatus: PollingCompleteResult?, val ExternalErrors: TSExternalErrors?)

    private val idvType: IDVType = comeFrom.toIDVType()
    private val intervalMS = 1000
    private val maxPeriodMS = 120000
    /**
     * 120000 / 1000 gives 120 attempts, so with fast requests polling lasts about two minutes of
     * foreground time.
     */
    private val maxPollingCount = maxPeriodMS / intervalMS

    // Completed while the app is in the foreground, replaced by a pending one when an activity pauses
    private var deferredUntilBackToForeground: CompletableDeferred<Unit> = CompletableDeferred()
    private var pollingCount = 0

    init {
        // Registered until start has its result.
        application.registerActivityLifecycleCallbacks(this)
        // Completed at once, so the first await in start does not suspend unless an activity
        // pauses before it.
        deferredUntilBackToForeground.complete(Unit)
    }

    suspend fun start(): TSPollingExtraActionResponse {
        // The counter is never reset, so calling start after all attempts are used returns the
        // server error without making a request.
        if (pollingCount >= maxPollingCount) return TSPollingExtraActionResponse(
            null,
            TSExternalErrors.GenericServerError(idvType)
        )
        deferredUntilBackToForeground.await()

        var response: TSPollingExtraActionResponse? = null
        do {
            val latestRequestAtMS = System.currentTimeMillis()
            // A null from checkStatus leaves response null for this round; if no later round sets
            // it, start falls back to GenericServerError.
            response = cameraImageDetectionProvider.checkStatus()?.let {
                when(it) {
                    is TSCameraImageDetectionResponse.DetectError -> detectErrorOnPolling(it)
                    is TSCameraImageDetectionResponse.Error -> detectExternalErrorOnPolling()
                    is TSCameraImageDetectionResponse.Success -> completePollingSuccess(it.extra)
                }
            }

            // Errors and the Pending, Capturing, Processing and CanceledSessionByUser states all
            // count as not completed.
            val isCompleted: Boolean = when (response?.identityVerificationStatus) {
                is PollingCompleteResult.Completed, is PollingCompleteResult.Recapture -> true
                else -> false
            }

            if (!isCompleted) {
                pollingCount += 1
                // Keep one request per interval, counting the time the request itself took
                val delayMS = maxOf(0, intervalMS - (System.currentTimeMillis() - latestRequestAtMS))
                // A request that took 300 ms gives a 700 ms delay; one that took 1500 ms gives
                // maxOf(0, -500), so no delay.
                delay(delayMS)
            }

            // At the limit, the last response is returned as it stands, which may be a
            // non-terminal state such as Processing rather than an error.
            if (pollingCount >= maxPollingCount || isCompleted) {
                break
            } else {
                // The field is read again on every round because onActivityPaused replaces it, so
                // this suspends until the next resume.
                deferredUntilBackToForeground.await()
            }
        } while (true)

        // Lifecycle tracking stops here; a later start still awaits whatever deferred is current
        // at that time.
        application.unregisterActivityLifecycleCallbacks(this)
        return response ?: TSPollingExtraActionResponse(
            null,
            TSExternalErrors.GenericServerError(idvType)
        )
    }

    /**
     * Only Error and a null status become GenericServerError; each other status maps to the result
     * of the same name, and Recapture keeps its reason.
     */
    private fun completePollingSuccess(sessionStatus: TSSessionStatus?): TSPollingExtraActionResponse {
        return when (sessionStatus) {
            is TSSessionStatus.Pending -> TSPollingExtraActionResponse(
                PollingCompleteResult.Pending,
                null
            )
            is TSSessionStatus.Capturing -> TSPollingExtraActionResponse(
                PollingCompleteResult.Capturing,
                null
            )
            is TSSessionStatus.Processing -> TSPollingExtraActionResponse(
                PollingCompleteResult.Processing,
                null
            )
            is TSSessionStatus.Completed -> TSPollingExtraActionResponse(
                PollingCompleteResult.Completed,
                null
            )
            is TSSessionStatus.Recapture -> TSPollingExtraActionResponse(
                PollingCompleteResult.Recapture(sessionStatus.recaptureReason),
                null
            )
            is TSSessionStatus.Error -> TSPollingExtraActionResponse(
                null,
                TSExternalErrors.GenericServerError(idvType)
            )
            is TSSessionStatus.CanceledSessionByUser -> TSPollingExtraActionResponse(
                PollingCompleteResult.CanceledSessionByUser,
                null
            )
            null -> TSPollingExtraActionResponse(
                null,
                TSExternalErrors.GenericServerError(idvType)
            )
        }
    }

    private fun detectExternalErrorOnPolling() : TSPollingExtraActionResponse {
        return TSPollingExtraActionResponse(
            null,
            TSExternalErrors.GenericServerError(idvType)
        )
    }

    /**
     * The DetectError details are not read, so every detection error ends up as the same generic
     * server error as an Error response.
     */
    private fun detectErrorOnPolling(error: TSCameraImageDetectionResponse.DetectError): TSPollingExtraActionResponse {
        return TSPollingExtraActionResponse(
            null,
            TSExternalErrors.GenericServerError(idvType)
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}

    /**
     * Completing a deferred that is already complete has no effect, so repeated resumes change
     * nothing.
     */
    override fun onActivityResumed(activity: Activity) {
        deferredUntilBackToForeground.complete(Unit)
    }

    override fun onActivityPaused(activity: Activity) {
        // The fresh, uncompleted deferred makes the next await in start suspend until some
        // activity is resumed.
        deferredUntilBackToForeground = CompletableDeferred()
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
