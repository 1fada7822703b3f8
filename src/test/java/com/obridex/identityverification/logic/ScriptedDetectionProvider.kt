/*
 * A detection provider that answers from a script. start returns the given start answer, each
 * detectCameraImage call takes the next upload answer in the order given and records the image
 * type, and checkStatus returns whatever statusAnswer holds. A test sets statusAnswer before the
 * status is checked. Calling start with no start answer, uploading more times than there are
 * answers, or checking status while it is unset each throws.
 */
package com.obridex.identityverification.logic

import android.graphics.Bitmap
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.SessionStatus
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import kotlinx.coroutines.flow.MutableSharedFlow

/** A detection provider that answers from a script instead of the server, for the state rules. */
internal class ScriptedDetectionProvider(
    private val startAnswer: TSCameraImageDetectionResponse<UserParameters>? = null,
    vararg uploadAnswers: TSCameraImageDetectionResponse<*>,
) : TSCameraImageDetectionProvider() {
    /**
     * Answers are taken from the front, so the first upload gets the first answer; removeAt(0)
     * throws once the list is empty.
     */
    private val uploads = uploadAnswers.toMutableList()
    /**
     * Each image type is recorded in call order before its answer is taken, so a call that throws
     * is still recorded.
     */
    val uploadedTypes = mutableListOf<CameraImageTypes>()
    /**
     * Left null, it makes checkStatus fail with "not scripted".
     */
    var statusAnswer: TSCameraImageDetectionResponse<TSSessionStatus>? = null

    override val detectImagerRecaptured = MutableSharedFlow<TSSystemStateManager.TSCameraCaptureDetails>()
    override val detectImagerRecapturedResult = MutableSharedFlow<TSSystemStateManager.TSCameraCaptureResult>()
    override val userParameters = UserParameters("token", "session", null)
    override val idvType = IDVType.Verification

    /**
     * With no start answer given, the !! throws here.
     */
    override suspend fun start() = startAnswer!!

    override suspend fun detectCameraImage(image: Bitmap, imageType: CameraImageTypes, cameraProviderResponseTime: Long): TSCameraImageDetectionResponse<out Any?> {
        uploadedTypes += imageType
        return uploads.removeAt(0)
    }

    override fun checkStatus(): TSCameraImageDetectionResponse<TSSessionStatus> = statusAnswer ?: error("not scripted")

    /**
     * Passes its arguments straight to toCompleteSessionStatus, so tests can reach it through this
     * provider.
     */
    fun sessionStatusOf(status: SessionStatus, recaptureReason: String?) = toCompleteSessionStatus(status, recaptureReason)
}
