/*
 * Runs a face-authentication session against a server: start opens the session, detectCameraImage
 * uploads one selfie, and checkStatus polls the session state. The mutable up holds the
 * credentials that start writes and the other two methods read, so start should succeed first;
 * until then the upload and status calls send whatever placeholder or previously supplied
 * parameters up was built with. Each network outcome, including a null response, is turned into a
 * TSCameraImageDetectionResponse, with 403 mapped to SessionNotValid in start and checkStatus.
 * Each upload attempt, and each upload result whose response has a body, is also published on a
 * shared flow for listeners.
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
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.faceAuth.TSAddFaceAuthImageSessionRequest
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.faceAuth.TSSessionFaceAuthStatusRequest
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.faceAuth.TSStartFaceAuthSessionRequest
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager.TSCameraCaptureDetails
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager.TSCameraCaptureResult
import com.ts.coresdk.TSNetworkResponse

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Nullable baseUrl and deviceSessionId are sent as empty strings through orEmpty rather than
 * rejected.
 */
internal class TSCameraImageFaceDetectionNetworkProvider(
    val context: Context,
    private val baseUrl: String?,
    private val startToken: String?,
    private val deviceSessionId: String?,
    previousUserParameters: UserParameters?
) : TSCameraImageDetectionProvider() {

    /**
     * These refer to the request objects themselves, since no constructor is called, so every call
     * goes through the same objects.
     */
    private val startFaceAuthSessionRequest = TSStartFaceAuthSessionRequest
    private val addFaceImageRequest = TSAddFaceAuthImageSessionRequest
    private val checkAddFaceImagesStatusRequest = TSSessionFaceAuthStatusRequest

    /**
     * Starts as the previous parameters, or as three empty strings when none are given; start
     * replaces it with the server's token and session id.
     */
    private var up: UserParameters = previousUserParameters ?: UserParameters("", "", "")

    override val userParameters: UserParameters
        get() = up


    /**
     * With the default MutableSharedFlow settings (no replay, no buffer), emit suspends until
     * current subscribers take the value, and a value emitted with no subscriber is dropped.
     */
    private val _detectImagerRecaptured = MutableSharedFlow<TSCameraCaptureDetails>()
    /**
     * Callers get a read-only view, so only this class can emit capture details.
     */
    override var detectImagerRecaptured: SharedFlow<TSCameraCaptureDetails> =
        _detectImagerRecaptured.asSharedFlow()

    private val _detectImagerRecapturedResult = MutableSharedFlow<TSCameraCaptureResult>()

    override val detectImagerRecapturedResult: SharedFlow<TSCameraCaptureResult> =
        _detectImagerRecapturedResult.asSharedFlow()

    override val idvType: IDVType
        get() = IDVType.FaceAuthentication

    override suspend fun start(): TSCameraImageDetectionResponse<UserParameters> {
        // The config refresh runs before the session request on every start, and its result is not
        // used here.
        TSIDVConfigManager.getUpdatedConfig(context)

        return when (val response: TSNetworkResponse<TSStartFaceAuthSessionRequest.StartFaceAuthSessionResponse>? =
            startFaceAuthSessionRequest.startAuthSession(context, baseUrl.orEmpty(), deviceSessionId.orEmpty())) {
            is TSNetworkResponse.ApiError -> {
                // A 403 means the server has no session for the start token, which is reported as
                // SessionNotValid; any other API error code becomes a generic server error.
                if (response.code == NO_SESSION_FOR_START_TOKEN) {
                    // server response 403, no session for startToken
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.SessionNotValid(idvType))
                } else {
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
                }
            }

            is TSNetworkResponse.Success -> {


                response.body?.let {

                    // The token and session id come from the response body, while deviceSessionId
                    // is the constructor value, not one returned by the server.
                    up = UserParameters(it.token, it.sessionId, deviceSessionId)

                    // The returned parameters carry only deviceSessionId, with empty token and
                    // session id, so the real credentials stay in up. completed is false and
                    // Selfie is listed as the missing image, which tells the caller a selfie must
                    // still be uploaded.
                    TSCameraImageDetectionResponse.Success(
                        completed = false,
                        uploadImageFeedback = DetectImageFeedback.Ok,
                        customFeedback = null,
                        missingImages = listOf(CameraImageTypes.Selfie),
                        UserParameters("", "", deviceSessionId)
                    )

                } ?: TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))

            }

            is TSNetworkResponse.TSExternalNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }

            is TSNetworkResponse.TSNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.NetworkError(idvType))
            }

            is TSNetworkResponse.UnknownError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }

            // A null response is handled the same way as an unknown error.
            null -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }
        }
    }

    override suspend fun detectCameraImage(
        image: Bitmap,
        imageType: CameraImageTypes,
        cameraProviderResponseTime: Long
    ): TSCameraImageDetectionResponse<TSSessionStatus> {
        // Capture details are emitted before the upload, so listeners see the attempt even when
        // the request later fails.
        _detectImagerRecaptured.emit(TSCameraCaptureDetails(imageType))

        // The bitmap is always sent as base64 with format "jpeg", using the token and device
        // session id stored by start. A null encoding becomes empty content.
        val response = addFaceImageRequest.addImageToAuthSession(
            context,
            baseUrl.orEmpty(),
            up.accessToken.orEmpty(),
            up.deviceSessionId.orEmpty(),
            format = "jpeg",
            content = image.toBase64().orEmpty()
        )

        return when (response) {
            is TSNetworkResponse.ApiError -> {
                // Unlike start and checkStatus, this branch does not check for 403. Any API error
                // here returns DetectError with GenericServerError feedback instead of an Error
                // response.
                TSCameraImageDetectionResponse.DetectError(DetectImageFeedback.GenericServerError)
            }

            is TSNetworkResponse.Success -> {

                response.body?.let { body ->
                    val detectImageFeedback = body.toDetectImageFeedback()

                    // The result is emitted only when the response has a body. Success is true
                    // only for Ok feedback, and the three timing values are always 0.
                    _detectImagerRecapturedResult.emit(
                        TSCameraCaptureResult(
                            imageType,
                            detectImageFeedback == DetectImageFeedback.Ok,
                            0L,
                            0L,
                            0L
                        )
                    )


                    // completed follows the feedback. For example, "multiple_faces" maps to
                    // Error("Multiple faces"), so completed is false and the caller receives that
                    // feedback to show. No session status is attached.
                    TSCameraImageDetectionResponse.Success(
                        completed = detectImageFeedback == DetectImageFeedback.Ok,
                        uploadImageFeedback = detectImageFeedback,
                        customFeedback = null,
                        missingImages = emptyList(),
                        null
                    )
                } ?: TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))

            }

            is TSNetworkResponse.TSExternalNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }

            is TSNetworkResponse.TSNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.NetworkError(idvType))
            }

            is TSNetworkResponse.UnknownError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }

            null -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }
        }
    }

    /**
     * Unlike start and detectCameraImage, this is not a suspend function. It reads the status with
     * the credentials currently held in up.
     */
    override fun checkStatus(): TSCameraImageDetectionResponse<TSSessionStatus> {
        return when (
            val response: TSNetworkResponse<TSSessionFaceAuthStatusRequest.TSSessionFaceAuthStatusResponse>? =
                checkAddFaceImagesStatusRequest.getAuthSessionStatus(
                    context,
                    baseUrl.orEmpty(),
                    up.accessToken.orEmpty(),
                    up.deviceSessionId.orEmpty()
                )
        ) {
            is TSNetworkResponse.ApiError -> {
                if (response.code == NO_SESSION_FOR_START_TOKEN) {
                    TSCameraImageDetectionResponse.Error(TSExternalErrors.SessionNotValid(idvType))
                } else {
                    TSCameraImageDetectionResponse.Error(
                        TSExternalErrors.GenericServerError(
                            idvType
                        )
                    )
                }
            }

            is TSNetworkResponse.Success -> {
                // If building the success response throws, runCatching turns the failure into
                // null, and the elvis operator then returns a generic server error, the same
                // result as a missing body.
                response.body?.let { body ->

                   runCatching {
                       TSCameraImageDetectionResponse.Success(
                           completed = body.status == TSSessionFaceAuthStatusRequest.Status.Complete,
                           uploadImageFeedback = DetectImageFeedback.Ok,
                           customFeedback = null,
                           missingImages = emptyList(),
                           body.status.toCompleteSessionStatus()
                       )
                   }.getOrNull()

                } ?: TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))

            }

            is TSNetworkResponse.TSExternalNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }

            is TSNetworkResponse.TSNetworkError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.NetworkError(idvType))
            }

            is TSNetworkResponse.UnknownError -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }

            null -> {
                TSCameraImageDetectionResponse.Error(TSExternalErrors.GenericServerError(idvType))
            }
        }
    }

    /**
     * The mapping is exhaustive over the six server statuses, and each result is tagged with this
     * provider's idvType.
     */
    private fun TSSessionFaceAuthStatusRequest.Status.toCompleteSessionStatus(): TSSessionStatus {
        return when (this) {
            TSSessionFaceAuthStatusRequest.Status.Pending -> TSSessionStatus.Pending(idvType)
            TSSessionFaceAuthStatusRequest.Status.Capturing -> TSSessionStatus.Capturing(idvType)
            TSSessionFaceAuthStatusRequest.Status.Processing -> TSSessionStatus.Processing(idvType)
            TSSessionFaceAuthStatusRequest.Status.Complete -> TSSessionStatus.Completed(idvType)
            // A recapture status carries no further detail, so its second argument is null.
            TSSessionFaceAuthStatusRequest.Status.Recapture -> TSSessionStatus.Recapture(idvType, null)
            // A server-side Error status always becomes a generic server error for this IDV type.
            TSSessionFaceAuthStatusRequest.Status.Error -> TSSessionStatus.Error(idvType, TSExternalErrors.GenericServerError(idvType))
        }
    }

    private fun TSAddFaceAuthImageSessionRequest.TSAddFaceAuthImageResponse.toDetectImageFeedback(): DetectImageFeedback {
        // Known feedback codes map to fixed values. Any other string is passed through unchanged
        // inside Error, so an unexpected code such as "blurry" reaches the caller as
        // Error("blurry") and is never treated as Ok.
        return when (this.feedback) {
            "ok" -> DetectImageFeedback.Ok
            "internal_error" -> DetectImageFeedback.InternalError
            "connection_error" -> DetectImageFeedback.ConnectionError
            "socket_time_error" -> DetectImageFeedback.SocketTimeError
            "multiple_faces" -> DetectImageFeedback.Error("Multiple faces")
            "generic_server_error" -> DetectImageFeedback.GenericServerError
            else -> DetectImageFeedback.Error(this.feedback)
        }
    }

    companion object {
        /**
         * Used only by start and checkStatus to recognise a missing session. Upload errors do not
         * check it.
         */
        const val NO_SESSION_FOR_START_TOKEN = 403
    }
}
