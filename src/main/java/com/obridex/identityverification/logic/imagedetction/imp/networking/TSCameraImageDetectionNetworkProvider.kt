/*
 * Connects an image-detection provider to a verification backend over the network. start opens a
 * session and stores the returned user token and session ID in up. detectCameraImage uploads each
 * bitmap as base64 JPEG under those credentials, and checkStatus polls the session state with
 * them. Uploads and status checks send whatever up holds: the constructor value, blank strings, or
 * the credentials from the last successful start. Each method maps every TSNetworkResponse variant
 * onto a TSCameraImageDetectionResponse, and uploads report progress on two shared flows, one
 * emitted before the request and one after a complete success.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking

import android.content.Context
import android.graphics.Bitmap

import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.toDetectImageFeedback
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.SessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.TSSessionStatusRequest
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.TSStartSessionRequest
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.TSUploadImageRequest
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.ts.coresdk.TSNetworkResponse

import java.util.UUID

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * previousUserParameters seeds up, so uploads and status checks can send existing credentials
 * without start having run first; a null value falls back to blank parameters.
 */
internal class TSCameraImageDetectionNetworkProvider(
    val context: Context,
    private val baseUrl: String?,
    private val startToken: String?,
    previousUserParameters: UserParameters?,
) :
    TSCameraImageDetectionProvider() {
    companion object {
        /**
         * Response header holding the server's processing time; detectCameraImage reads only its
         * first value and uses 0 unless that value is all digits.
         */
        const val X_TS_PROCESSING_TIME_MS = "x-ts-processing-time-ms"
        /**
         * An ApiError with this HTTP code is mapped to SessionNotValid in start, detectCameraImage
         * and checkStatus alike, instead of the generic server error used for other codes.
         */
        const val NO_SESSION_FOR_START_TOKEN = 403
    }

    private val uploadImageRequest: TSUploadImageRequest = TSUploadImageRequest
    private val startSessionRequest: TSStartSessionRequest = TSStartSessionRequest
    private val checkUploadImagesStatusRequest: TSSessionStatusRequest = TSSessionStatusRequest
    /**
     * Only start reassigns this after construction; each request sends its accessToken and
     * sessionId, with null replaced by an empty string.
     */
    private var up: UserParameters = previousUserParameters ?: UserParameters("", "", "")

    override suspend fun start(): TSCameraImageDetectionResponse<UserParameters> {
        TSIDVConfigManager.getUpdatedConfig(context)
        // Null baseUrl or startToken are passed as empty strings rather than failing here.
        val response = startSessionRequest.startSession(context, baseUrl ?: "", startToken ?: "", false)
        return when (response) {
            is TSNetworkResponse.Success -> {
                val body = response.body
                // HTTP success alone is not enough: the body, the response headers and the total
                // call time must all be non-null, otherwise a generic server error is returned.
                if (body != null &&
                    response.responseHeaders != null &&
                    response.callTotalTime != null
                ) {
                    // Storing the credentials here is what lets later uploads and status checks
                    // address this session; the third field is set to null.
                    up = UserParameters(
                        body.userToken,
                        body.sessionID,
                        null
                    )
                    // A fresh session is never reported as completed, and its missing images come
                    // from the server's requiredImages list.
                    TSCameraImageDetectionResponse.Success(completed = false,
                        uploadImageFeedback = DetectImageFeedback.Ok,
                        customFeedback = null,
                        missingImages = body.requiredImages,
                        extra = UserParameters(body.userToken, body.sessionID, null))
                } else TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            is TSNetworkResponse.ApiError -> {
                if (response.code == NO_SESSION_FOR_START_TOKEN)
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.SessionNotValid(idvType))
                else {
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                        idvType))
                }
            }
            is TSNetworkResponse.TSNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.NetworkError(idvType))
            }
            is TSNetworkResponse.TSExternalNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            is TSNetworkResponse.UnknownError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            null -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
        }
    }

    /**
     * Neither MutableSharedFlow here sets replay or a buffer, so emit suspends until current
     * collectors take the value and is dropped if none are collecting.
     */
    private val _detectImagerRecaptured = MutableSharedFlow<TSSystemStateManager.TSCameraCaptureDetails>()
    override var detectImagerRecaptured: SharedFlow<TSSystemStateManager.TSCameraCaptureDetails> =
        _detectImagerRecaptured.asSharedFlow()

    private val _detectImagerRecapturedResult = MutableSharedFlow<TSSystemStateManager.TSCameraCaptureResult>()
    override val detectImagerRecapturedResult: SharedFlow<TSSystemStateManager.TSCameraCaptureResult> =
        _detectImagerRecapturedResult.asSharedFlow()

    override suspend fun detectCameraImage(
        image: Bitmap,
        imageType: CameraImageTypes,
        cameraProviderResponseTime: Long,
    ): TSCameraImageDetectionResponse<Any?> {
        // Emitted before the upload starts, so collectors see the capture details ahead of any
        // result for the same image type.
        _detectImagerRecaptured.emit(TSSystemStateManager.TSCameraCaptureDetails(imageType))
        // Compared with cameraProviderResponseTime for the reported local duration, e.g. camera
        // time 1000 and this value 1250 give 250 ms.
        val risCalculationEndTime = System.currentTimeMillis()

        // Each call sends a new random UUID, so two uploads of the same image never share an
        // identifier; a null base64 encoding is sent as an empty string.
        val response = uploadImageRequest.uploadImage(context,
            baseUrl ?: "",
            up.accessToken ?: "",
            up.sessionId ?: "",
            "jpeg",
            imageType.stringValue,
            image.toBase64() ?: "",
            UUID.randomUUID().toString())

        return when (response) {
            is TSNetworkResponse.Success -> {
                val body = response.body
                if (body != null &&
                    response.responseHeaders != null &&
                    response.callTotalTime != null
                ) {
                    // Server processing time is taken only from an all-digit header value
                    val processingTime = response.responseHeaders?.get(X_TS_PROCESSING_TIME_MS)?.let { values ->
                        if (values.isNotEmpty() && values[0].all { it in '0'..'9' }) values[0].toLong()
                        else 0L
                    } ?: 0L

                    val feedback = body.toDetectImageFeedback()
                    // The result is emitted only on this fully successful path; its success flag
                    // is true just when the server feedback maps to Ok, and it carries call time,
                    // server processing time and the local duration.
                    _detectImagerRecapturedResult.emit(
                        TSSystemStateManager.TSCameraCaptureResult(imageType,
                            feedback == DetectImageFeedback.Ok,
                            response.callTotalTime,
                            processingTime,
                            risCalculationEndTime - cameraProviderResponseTime))

                    // Completion, custom feedback and missing images all come straight from the
                    // upload response body.
                    TSCameraImageDetectionResponse.Success(completed = body.complete,
                        uploadImageFeedback = feedback,
                        customFeedback = body.customFeedback,
                        missingImages = body.missingImages,
                        extra = null)
                } else TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            is TSNetworkResponse.ApiError -> {
                // Unlike start and checkStatus, a non-403 API error here becomes a DetectError
                // carrying GenericServerError feedback rather than an Error.
                if (response.code == NO_SESSION_FOR_START_TOKEN)
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.SessionNotValid(idvType))
                else {
                    TSCameraImageDetectionResponse.DetectError(DetectImageFeedback.GenericServerError)
                }
            }
            is TSNetworkResponse.TSNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.NetworkError(idvType))
            }
            is TSNetworkResponse.TSExternalNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            is TSNetworkResponse.UnknownError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            null -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
        }
    }

    override fun checkStatus(): TSCameraImageDetectionResponse<TSSessionStatus> {
        // Uses whatever credentials up currently holds, so the result depends on whether start has
        // already replaced them.
        val response = checkUploadImagesStatusRequest.getSessionStatus(context = context,
            baseUrl = baseUrl ?: "",
            accessToken = up.accessToken ?: "",
            sessionID = up.sessionId ?: "")

        // The Success branch is the only one that can yield null; the elvis below turns that into
        // a generic server error and returns early.
        val status = when (response) {
            is TSNetworkResponse.Success -> {
                val body = response.body
                if (body != null &&
                    response.responseHeaders != null &&
                    response.callTotalTime != null
                ) {
                    // Any exception while building the response, including one thrown by
                    // toCompleteSessionStatus, is swallowed into null and so ends as a generic
                    // server error.
                    runCatching {
                        TSCameraImageDetectionResponse.Success(
                            completed = body.status == SessionStatus.Complete,
                            uploadImageFeedback = DetectImageFeedback.Ok,
                            customFeedback = null,
                            missingImages = body.missingImages,
                            extra = toCompleteSessionStatus(body.status, body.recaptureReason))
                    }.getOrNull()
                } else null
            }
            is TSNetworkResponse.ApiError -> {
                if (response.code == NO_SESSION_FOR_START_TOKEN)
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.SessionNotValid(idvType))
                else {
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                        idvType))
                }
            }
            is TSNetworkResponse.TSNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.NetworkError(idvType))
            }
            is TSNetworkResponse.TSExternalNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            is TSNetworkResponse.UnknownError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
            null -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                    idvType))
            }
        }
            ?: return TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(
                idvType))

        // A Success whose extra is a TSSessionStatus.Error holding SessionNotValid is turned into
        // a top-level SessionNotValid error. Every other error kind, non-Error extras and
        // non-Success statuses (where this is null) fall through and the status is returned
        // unchanged.
        with(status as? TSCameraImageDetectionResponse.Success) {
            when ((this?.extra as? TSSessionStatus.Error)?.error) {
                is TSExternalErrors.SessionNotValid ->
                    return TSCameraImageDetectionResponse.Error(TSExternalErrors.SessionNotValid(idvType))
                is TSExternalErrors.CameraPermissionRequired,
                is TSExternalErrors.GenericServerError,
                is TSExternalErrors.NetworkError,
                is TSExternalErrors.SdkDisabled,
                is TSExternalErrors.SdkNotInitialized -> {}
                is TSExternalErrors.VerificationStatusError -> {}
                else -> {}
            }
        }
        return status

    }

    /**
     * Always Verification; every error this provider builds is tagged with it.
     */
    override val idvType: IDVType
        get() = IDVType.Verification
    /**
     * Returns the current up, so it reflects the credentials from the most recent successful
     * start.
     */
    override val userParameters: UserParameters
        get() = up
}
