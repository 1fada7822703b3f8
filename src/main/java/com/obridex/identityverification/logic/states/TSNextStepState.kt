/*
 * Shared base for steps that call the detection provider and choose the following state from its
 * reply. consumeAction routes each user action to a provider call supplied by the subclass. A null
 * reply keeps the current state, and any other reply goes through consumeResult. Success replies
 * reach nextState, which picks completion, an error, or a camera state, and checks the camera
 * permission before building any camera state.
 */
package com.obridex.identityverification.logic.states

import android.content.Context
import android.graphics.Bitmap
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.statemachine.TSCameraState
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.logic.statemachine.VerifyAction
import com.obridex.identityverification.logic.statemachine.VerifyState
import com.obridex.identityverification.logic.statemachine.getTheNextCameraState
import com.obridex.identityverification.logic.statemachine.checks.TSRulesChecker
import com.obridex.identityverification.logic.statemachine.checks.camera.TSCameraPermissionCheck
import com.obridex.identityverification.logic.states.camera.TSBackCameraState
import com.obridex.identityverification.logic.states.camera.TSFrontCameraState
import com.obridex.identityverification.logic.states.camera.TSSelfieCameraState

abstract class TSNextStepState(private val cameraImageDetectionProvider: TSCameraImageDetectionProvider) : VerifyState {
    /**
     * Read once at construction and used to tag every error that this base class creates.
     */
    private val idvType = cameraImageDetectionProvider.idvType
    /**
     * A null reply from startAction leaves the machine in this state. Any other reply is treated
     * as the first showing of the screen.
     */
    private suspend fun start(context: Context): VerifyState {
        return consumeResult(context, startAction() ?: return this, true)
    }

    private suspend fun startFaceAuth(context: Context): VerifyState {
        return consumeResult(context, startAction() ?: return this, true)
    }

    private fun recapture(context: Context): VerifyState {
        return consumeResult(context, recaptureAction() ?: return this, true)
    }


    /**
     * The UI type this step presents. getVerifyStateType returns it, and CloseSessionByUser checks
     * whether it is a camera type.
     */
    abstract fun getNextStepStateType() : UIVerifyStateType


    private suspend fun detectImage(
        context: Context,
        image: Bitmap?,
        cameraProviderResponseTime: Long,
    ): VerifyState {
        // Unlike start and recapture, a detection reply is passed on as not the first showing;
        // that flag only matters for DetectError replies.
        return consumeResult(context, detectImageAction(image, cameraProviderResponseTime) ?: return this, false)
    }

    abstract suspend fun startAction(): TSCameraImageDetectionResponse<UserParameters>?
    abstract suspend fun startFaceAuthAction(): TSCameraImageDetectionResponse<UserParameters>?
    abstract fun recaptureAction() : TSCameraImageDetectionResponse<TSSessionStatus>?

    abstract suspend fun detectImageAction (
        image: Bitmap?, cameraProviderResponseTime: Long,
    ): TSCameraImageDetectionResponse<*>?

    private fun consumeResult(
        context: Context,
        response: TSCameraImageDetectionResponse<*>, firstTimeShownScreen: Boolean
    ): VerifyState {
        // For Success, the first-showing flag handed to nextState is whether the upload feedback
        // is Ok, not the caller's flag. DetectError defers to the subclass with the caller's flag.
        // Error goes straight to a developer error state.
        return when (response) {
            is TSCameraImageDetectionResponse.Success<*> -> nextState(
                context,
                response.completed, response.uploadImageFeedback, response.customFeedback, response.missingImages,
                response.uploadImageFeedback == DetectImageFeedback.Ok
            )
            is TSCameraImageDetectionResponse.DetectError -> getCurrentStateStateWithDetectImageFeedback(
                response.detectImageFeedback,
                firstTimeShownScreen
            )
            is TSCameraImageDetectionResponse.Error -> TSDeveloperErrorState(response.externalErrors)
        }
    }

    abstract fun getCurrentStateStateWithDetectImageFeedback(detectImageFeedback: DetectImageFeedback, startProcess: Boolean): VerifyState

    override suspend fun consumeAction(action: VerifyAction): VerifyState {
        // Closing by the user keeps the image type only when this step's UI type is a camera type.
        // Otherwise the session ends in a generic server error.
        return when (action) {
            is VerifyAction.Start -> start(action.context)
            is VerifyAction.DetectImage -> detectImage(
                action.context,
                action.image,
                action.cameraProviderResponseTime,
            )

            is VerifyAction.Recapture -> recapture(action.context)
            is VerifyAction.StartFaceAuth -> startFaceAuth(action.context)
            is VerifyAction.CloseSessionByUser -> (getNextStepStateType() as? TSCameraState)?.let { TSSessionClosedByUser(it.getCameraImageType()) }
                ?: TSDeveloperErrorState(TSExternalErrors.GenericServerError(idvType))
        }
    }

    /**
     * The checks run in order: completion wins over any feedback, then missing feedback is an
     * error, then a destination is chosen and the permission rule is applied.
     */
    private fun nextState(
        context: Context,
        completed: Boolean,
        uploadImageFeedback: DetectImageFeedback?,
        customFeedback: String?,
        missingImages: List<CameraImageTypes>?,
        firstTimeShownScreen: Boolean
    ): VerifyState {

        if (completed) return TSCompletedState(cameraImageDetectionProvider)
        if (uploadImageFeedback == null) return TSDeveloperErrorState(
            TSExternalErrors.GenericServerError(
                idvType
            )
        )

        // With Ok feedback, the next camera state is derived from the list of missing images. A
        // null list or a null result leaves the destination null, which becomes a server error
        // below.
        val nextStateDestination: UIVerifyStateType? = if (uploadImageFeedback == DetectImageFeedback.Ok) {
            missingImages
                ?.getTheNextCameraState(
                cameraImageDetectionProvider,
                firstTimeShownScreen
            )
                ?.state
                ?.getVerifyStateType()
        } else {
            // Any other feedback re-targets this step's own type. For example, feedback that is
            // not Ok on a back-side step builds a new TSBackCameraState that shows that feedback,
            // with first-showing false.
            getVerifyStateType()
        }

        if(nextStateDestination is TSCameraState) {
            // A denied permission, or an exception thrown inside the check, becomes a
            // CameraPermissionRequired error that names the image type.
            if (!TSRulesChecker.checkValidation(TSCameraPermissionCheck(context))) {
                return TSDeveloperErrorState(
                    TSExternalErrors.CameraPermissionRequired(nextStateDestination.getCameraImageType(), idvType)
                )
            }
        }

        return when (nextStateDestination) {
            null -> TSDeveloperErrorState(TSExternalErrors.GenericServerError(idvType))
            is UIVerifyStateType.BackSideTSCamera -> TSBackCameraState(uploadImageFeedback, firstTimeShownScreen, cameraImageDetectionProvider)
            is UIVerifyStateType.FrontSideTSCamera -> TSFrontCameraState(uploadImageFeedback, firstTimeShownScreen, cameraImageDetectionProvider)
            is UIVerifyStateType.SelfieTSCamera -> TSSelfieCameraState(uploadImageFeedback, cameraImageDetectionProvider)
            is UIVerifyStateType.Completed -> this
            is UIVerifyStateType.DeveloperError -> this
            is UIVerifyStateType.Empty -> this
            is UIVerifyStateType.SessionClosedByUser -> this
        }


    }

    override fun getVerifyStateType(): UIVerifyStateType {
        return getNextStepStateType()
    }

}
