package com.obridex.identityverification.logic

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.logic.statemachine.VerifyAction
import com.obridex.identityverification.logic.statemachine.VerifyState
import com.obridex.identityverification.logic.states.TSEmptyState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The camera steps of a verification: which screen follows each server answer. */
@RunWith(AndroidJUnit4::class)
class VerifyStateRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Any bitmap will do, because the scripted provider never reads it.
     */
    private val image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

    @Before
    fun grantCamera() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    /**
     * The start answer lists the images to take, and each upload answer is used in order.
     */
    private fun started(missing: List<CameraImageTypes>, vararg uploads: TSCameraImageDetectionResponse<*>) =
        ScriptedDetectionProvider(success(false, DetectImageFeedback.Ok, missing, UserParameters("t", "s", null)), *uploads)

    private fun <T> success(completed: Boolean, feedback: DetectImageFeedback?, missing: List<CameraImageTypes>?, extra: T? = null) =
        TSCameraImageDetectionResponse.Success(completed, feedback, null, missing, extra)

    /**
     * consumeAction suspends, and runBlocking lets each step return the next state directly.
     */
    private fun VerifyState.after(action: VerifyAction) = runBlocking { consumeAction(action) }
    private fun VerifyState.upload(bitmap: Bitmap? = image) = after(VerifyAction.DetectImage(app, bitmap, 0))

    @Test
    fun screensFollowTheMissingImagesAndRejectedPicturesAreRetakenWithTheServersFeedback() {
        val provider = started(
            listOf(CameraImageTypes.DocumentFront, CameraImageTypes.DocumentBack, CameraImageTypes.Selfie),
            success<Any>(false, DetectImageFeedback.Error("blur"), listOf(CameraImageTypes.DocumentFront)),
            success<Any>(false, DetectImageFeedback.Ok, listOf(CameraImageTypes.Selfie)),
            success<Any>(true, DetectImageFeedback.Ok, emptyList()),
        )
        val front = TSEmptyState(provider).after(VerifyAction.Start(app))
        // The first missing image picks the first screen; the flag is true on this first visit and
        // false when the screen returns.
        assertEquals(UIVerifyStateType.FrontSideTSCamera(DetectImageFeedback.Ok, true), front.getVerifyStateType())

        val retake = front.upload()
        // The rejected picture brings the front-side screen back with the server's feedback.
        assertEquals(UIVerifyStateType.FrontSideTSCamera(DetectImageFeedback.Error("blur"), false), retake.getVerifyStateType())

        // A capture that gave no picture is not sent and the same screen asks again.
        val failedCapture = retake.upload(null)
        assertEquals(UIVerifyStateType.FrontSideTSCamera(DetectImageFeedback.InternalError, false), failedCapture.getVerifyStateType())

        // That answer left only the selfie missing, so the back side is skipped even though start
        // listed it.
        val selfie = failedCapture.upload()
        assertEquals(UIVerifyStateType.SelfieTSCamera(DetectImageFeedback.Ok), selfie.getVerifyStateType())

        assertTrue(selfie.upload().getVerifyStateType() is UIVerifyStateType.Completed)
        // Two front-side uploads and one selfie; the null capture never reached the provider.
        assertEquals(listOf(CameraImageTypes.DocumentFront, CameraImageTypes.DocumentFront, CameraImageTypes.Selfie), provider.uploadedTypes)
    }

    @Test
    fun aCameraScreenWithoutTheCameraPermissionEndsInAPermissionError() {
        // Overrides the grant from the setup, for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val state = TSEmptyState(started(listOf(CameraImageTypes.Selfie))).after(VerifyAction.Start(app))
        // The error names the image whose screen needed the camera.
        assertEquals(
            UIVerifyStateType.DeveloperError(TSExternalErrors.CameraPermissionRequired(CameraImageTypes.Selfie, IDVType.Verification)),
            state.getVerifyStateType()
        )
    }

    @Test
    fun closingACameraScreenEndsTheSessionForItsImage() {
        val back = TSEmptyState(started(listOf(CameraImageTypes.DocumentBack))).after(VerifyAction.Start(app))
        // Closing reports which image's screen the user left.
        assertEquals(UIVerifyStateType.SessionClosedByUser(CameraImageTypes.DocumentBack), back.after(VerifyAction.CloseSessionByUser(app)).getVerifyStateType())
    }

    @Test
    fun startFailuresBecomeTheFlowsErrors() {
        // A start that fails with an error passes that same error on as a developer error.
        val invalid = ScriptedDetectionProvider(TSCameraImageDetectionResponse.Error(TSExternalErrors.SessionNotValid(IDVType.Verification)))
        assertEquals(
            UIVerifyStateType.DeveloperError(TSExternalErrors.SessionNotValid(IDVType.Verification)),
            TSEmptyState(invalid).after(VerifyAction.Start(app)).getVerifyStateType()
        )
        // An answer that names no image to take leaves nothing to capture: a server error.
        assertEquals(
            UIVerifyStateType.DeveloperError(TSExternalErrors.GenericServerError(IDVType.Verification)),
            TSEmptyState(started(emptyList())).after(VerifyAction.Start(app)).getVerifyStateType()
        )
    }
}
