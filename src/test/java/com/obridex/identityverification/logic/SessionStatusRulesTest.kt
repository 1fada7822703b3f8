package com.obridex.identityverification.logic

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.identityverification.ITSIdentityVerificationStatus
import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.TSRecaptureReason
import com.obridex.identityverification.idleMainUntil
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.SessionStatus
import com.obridex.identityverification.notifications.TSNotificationController
import com.obridex.identityverification.notifications.callback.TSVerificationCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** What a server status and its recapture reason become, and who hears of them. */
@RunWith(AndroidJUnit4::class)
class SessionStatusRulesTest {
    private val provider = ScriptedDetectionProvider()
    private val v = IDVType.Verification

    @Test
    fun serverStatusesMapToSessionStatusesWithTheirRecaptureReasons() {
        // Each server status maps to the session status of this provider's flow type.
        assertEquals(TSSessionStatus.Pending(v), provider.sessionStatusOf(SessionStatus.Pending, null))
        assertEquals(TSSessionStatus.Processing(v), provider.sessionStatusOf(SessionStatus.Processing, null))
        assertEquals(TSSessionStatus.Completed(v), provider.sessionStatusOf(SessionStatus.Complete, null))
        // Still capturing: nothing to report yet.
        assertNull(provider.sessionStatusOf(SessionStatus.Capturing, null))
        // Expired becomes SessionNotValid and Error becomes a generic server error, both wrapped
        // in an Error status.
        assertEquals(TSSessionStatus.Error(v, TSExternalErrors.SessionNotValid(v)), provider.sessionStatusOf(SessionStatus.Expired, null))
        assertEquals(TSSessionStatus.Error(v, TSExternalErrors.GenericServerError(v)), provider.sessionStatusOf(SessionStatus.Error, null))

        // Known reason keys map to their reasons; any other key is kept as a Custom reason with
        // the same text.
        val reasons = mapOf(
            "image_missing" to TSRecaptureReason.ImageMissing,
            "document_expired" to TSRecaptureReason.DocExpired,
            "document_not_supported" to TSRecaptureReason.DocNotSupported,
            "document_damaged" to TSRecaptureReason.DocDamaged,
            "poor_image_quality" to TSRecaptureReason.PoorImageQuality,
            "glare" to TSRecaptureReason.Custom("glare"),
        )
        reasons.forEach { (key, reason) -> assertEquals(TSSessionStatus.Recapture(v, reason), provider.sessionStatusOf(SessionStatus.Recapture, key)) }
        // Without a reason the status keeps null, and only the callback turns it into an empty
        // Custom reason.
        assertEquals(TSSessionStatus.Recapture(v, null), provider.sessionStatusOf(SessionStatus.Recapture, null))
    }

    @Test
    fun statusesReachOnlyTheCallbacksOfTheirFlowAndARecaptureWithoutReasonComesAsAnEmptyCustomReason() {
        val heard = mutableListOf<String>()
        val host = object : ITSIdentityVerificationStatus {
            override fun verificationStartCapturing() { heard += "capturing" }
            override fun verificationStartProcessing() { heard += "processing" }
            override fun verificationRequiresRecapture(reason: TSRecaptureReason) { heard += "recapture $reason" }
            override fun verificationCompleted() { heard += "completed" }
            override fun verificationCanceled() { heard += "canceled" }
            override fun verificationFail(error: TSIdentityVerificationError) { heard += "fail $error" }
        }
        val controller = TSNotificationController()
        controller.registerForStatus(TSVerificationCallback(host))
        // Runs the main looper once, so anything registration posted has run before the first
        // notification.
        idleMainUntil { true }
        // A face-authentication status must not reach a verification callback.
        controller.notifyStatus(TSSessionStatus.Completed(IDVType.FaceAuthentication))
        controller.notifyStatus(TSSessionStatus.Recapture(v, null))
        controller.notifyStatus(TSSessionStatus.Processing(v))
        // Errors go to verificationFail, and the error's text appears in the entry.
        controller.notifyError(TSExternalErrors.NetworkError(v))
        // Waits for exactly three events, because the face-authentication status is never heard.
        idleMainUntil { heard.size == 3 }
        // Events arrive in the order they were sent.
        assertEquals(listOf("recapture ${TSRecaptureReason.Custom("")}", "processing", "fail NetworkError"), heard)
    }
}
