/*
 * Base class for camera image detection providers: subclasses start a session, send captured
 * bitmaps for detection and expose recapture events as shared flows. It supplies the helpers they
 * share. These encode a bitmap as Base64 JPEG and turn a network response into a detection
 * response whose errors are tagged with idvType. They also translate a server session status and
 * recapture key into the public TSSessionStatus.
 */
package com.obridex.identityverification.logic.imagedetction

import android.graphics.Bitmap
import android.util.Base64
import com.obridex.identityverification.TSRecaptureReason
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.SessionStatus
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.ui.smartui.models.SmartUIRecaptureReason
import com.ts.coresdk.TSNetworkResponse
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.SharedFlow

abstract class TSCameraImageDetectionProvider: TSUploadingImagesStatusProvider {

    abstract val detectImagerRecaptured: SharedFlow<TSSystemStateManager.TSCameraCaptureDetails>

    abstract val detectImagerRecapturedResult: SharedFlow<TSSystemStateManager.TSCameraCaptureResult>

    abstract val userParameters: UserParameters

    abstract val idvType: IDVType

    abstract suspend fun start(): TSCameraImageDetectionResponse<UserParameters>

    abstract suspend fun detectCameraImage(
        image: Bitmap,
        imageType: CameraImageTypes,
        cameraProviderResponseTime: Long
    ): TSCameraImageDetectionResponse<out Any?>

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT flags, which insert line
     * breaks. Any throwable during compression or encoding gives null instead of propagating.
     */
    protected fun Bitmap.toBase64(): String? {
        return try {
            ByteArrayOutputStream()
                .apply { compress(Bitmap.CompressFormat.JPEG, 100, this) }
                .toByteArray()
                .let {
                    Base64.encodeToString(it, Base64.DEFAULT)
                }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Converts a nullable network result into a detection response. Only a Success with a non-null
     * body reaches successResponse, which gets the body, the headers (an empty map when absent)
     * and the call time. ApiError goes to apiErrorResponse, and a network error becomes
     * NetworkError. Every other case, including null, becomes GenericServerError.
     */
    protected fun <T, EXTRA> catchResult(
        result: TSNetworkResponse<T>?,
        successResponse: ((T, Map<String, List<String>>, Long) -> TSCameraImageDetectionResponse.Success<EXTRA>?),
        apiErrorResponse: ((TSNetworkResponse.ApiError) -> TSCameraImageDetectionResponse<EXTRA?>),
    ): TSCameraImageDetectionResponse<EXTRA?> {

        return when (result) {
            is TSNetworkResponse.ApiError -> apiErrorResponse.invoke(result)
            is TSNetworkResponse.Success -> {
                // If successResponse itself returns null, the elvis falls back to
                // GenericServerError, the same as for a missing body.
                result.body?.let { successResponse.invoke(it, result.responseHeaders.orEmpty(), result.callTotalTime) }
                    ?: TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType = idvType))
            }

            is TSNetworkResponse.TSExternalNetworkError -> TSCameraImageDetectionResponse.Error(
                TSExternalErrors.GenericServerError(idvType = idvType)
            )

            is TSNetworkResponse.TSNetworkError -> TSCameraImageDetectionResponse.Error(
                TSExternalErrors.NetworkError(idvType = idvType)
            )

            is TSNetworkResponse.UnknownError -> TSCameraImageDetectionResponse.Error(
                TSExternalErrors.GenericServerError(idvType = idvType)
            )
            null -> TSCameraImageDetectionResponse.Error(
                TSExternalErrors.GenericServerError(idvType = idvType)
            )
        }
    }

    /**
     * Matches the key against the SmartUIRecaptureReason keys to get a known TSRecaptureReason; an
     * unknown key is kept as Custom(key).
     */
    private fun toCompleteRecaptureReason(key: String): TSRecaptureReason {
        return when (key) {
            SmartUIRecaptureReason.ImageMissing.key -> TSRecaptureReason.ImageMissing
            SmartUIRecaptureReason.DocExpired.key -> TSRecaptureReason.DocExpired
            SmartUIRecaptureReason.DocNotSupported.key -> TSRecaptureReason.DocNotSupported
            SmartUIRecaptureReason.DocDamaged.key -> TSRecaptureReason.DocDamaged
            SmartUIRecaptureReason.PoorImageQuality.key -> TSRecaptureReason.PoorImageQuality
            else -> TSRecaptureReason.Custom(key)
        }
    }

    /**
     * Translates the server session status into the public status carrying idvType. Capturing has
     * no public counterpart and returns null, and Expired is reported as SessionNotValid. A
     * Recapture has a null reason when no key was sent.
     */
    protected fun toCompleteSessionStatus(sessionStatus: SessionStatus, recaptureReason: String?): TSSessionStatus? {
        return when (sessionStatus) {
            SessionStatus.Pending -> TSSessionStatus.Pending(idvType)
            SessionStatus.Processing -> TSSessionStatus.Processing(idvType)
            SessionStatus.Complete -> TSSessionStatus.Completed(idvType)
            SessionStatus.Recapture -> TSSessionStatus.Recapture(idvType, recaptureReason?.let(::toCompleteRecaptureReason))
            SessionStatus.Error -> TSSessionStatus.Error(idvType, TSExternalErrors.GenericServerError(idvType))
            SessionStatus.Capturing -> null
            SessionStatus.Expired -> TSSessionStatus.Error(idvType, TSExternalErrors.SessionNotValid(idvType))
        }
    }
}
