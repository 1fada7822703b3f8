package com.obridex.identityverification.logic.imagedetction.imp.networking

import android.app.Application
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.toDetectImageFeedback
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.TSUploadImageRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A verification session against the server: start, image uploads and status, and their failures. */
@RunWith(AndroidJUnit4::class)
class ImageSessionRulesTest {
    private lateinit var server: BackendServer
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
    private val v = IDVType.Verification

    @Before
    fun setUp() {
        server = BackendServer.start(requireSession = false)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet and validated capabilities, so the calls here run
        // as if online.
        val internet = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * previous supplies existing session parameters, as in the unknown-session case below.
     */
    private fun provider(startToken: String, previous: UserParameters? = null) =
        TSCameraImageDetectionNetworkProvider(app, server.baseUrl + "verify/", startToken, previous)

    @Test
    fun aSessionTakesItsImagesUntilTheServerHasThemAllAndThenReportsComplete() {
        val session = provider("start-1")
        val started = runBlocking { session.start() } as TSCameraImageDetectionResponse.Success
        // A fresh session asks for front, back and selfie, in that order.
        assertEquals(listOf(CameraImageTypes.DocumentFront, CameraImageTypes.DocumentBack, CameraImageTypes.Selfie), started.missingImages)
        // start returns the session's own parameters as its extra.
        assertEquals(session.userParameters, started.extra)

        for (type in listOf(CameraImageTypes.DocumentFront, CameraImageTypes.DocumentBack)) {
            val upload = runBlocking { session.detectCameraImage(image, type, System.currentTimeMillis()) } as TSCameraImageDetectionResponse.Success
            assertEquals(DetectImageFeedback.Ok, upload.uploadImageFeedback)
            // Each accepted image before the last leaves the session incomplete.
            assertEquals(false, upload.completed)
        }
        val last = runBlocking { session.detectCameraImage(image, CameraImageTypes.Selfie, System.currentTimeMillis()) } as TSCameraImageDetectionResponse.Success
        // The last image completes the session and leaves nothing missing.
        assertEquals(true, last.completed)
        assertEquals(emptyList<CameraImageTypes>(), last.missingImages)

        // The server processes for one poll, then the session is complete.
        assertEquals(TSSessionStatus.Processing(v), (session.checkStatus() as TSCameraImageDetectionResponse.Success).extra)
        // checkStatus is a plain call, unlike start and upload, which need runBlocking.
        val done = session.checkStatus() as TSCameraImageDetectionResponse.Success
        assertEquals(TSSessionStatus.Completed(v), done.extra)
        assertEquals(true, done.completed)
    }

    @Test
    fun refusedStartsUnknownSessionsAndOfflineCallsEndAsErrorsButARefusedUploadCanBeRetaken() {
        // An empty start token is refused and becomes a generic server error.
        assertEquals(TSCameraImageDetectionResponse.Error<Any>(TSExternalErrors.GenericServerError(v)), runBlocking { provider("").start() })

        val unknown = provider("start-2", UserParameters("token", "no-such-session", null))
        // An upload to an unknown session is a DetectError with GenericServerError feedback, not
        // an Error, so the picture can be retaken.
        assertEquals(TSCameraImageDetectionResponse.DetectError(DetectImageFeedback.GenericServerError),
            runBlocking { unknown.detectCameraImage(image, CameraImageTypes.Selfie, 0) })
        // A status check for the same unknown session ends as an Error.
        assertEquals(TSCameraImageDetectionResponse.Error<TSSessionStatus>(TSExternalErrors.GenericServerError(v)), unknown.checkStatus())

        // Nothing answers at this address, so start fails as a network error, not a server error.
        val unreachable = TSCameraImageDetectionNetworkProvider(app, "http://127.0.0.1:1/verify/", "start-3", null)
        assertEquals(TSCameraImageDetectionResponse.Error<Any>(TSExternalErrors.NetworkError(v)), runBlocking { unreachable.start() })
    }

    @Test
    fun uploadFeedbackWordsBecomeTheScreensFeedback() {
        fun feedback(word: String, custom: String? = null) =
            TSUploadImageRequest.TSUploadImageResponse(false, word, emptyList(), custom).toDetectImageFeedback()
        assertEquals(DetectImageFeedback.Ok, feedback("ok"))
        // restricted_criteria carries the custom text through as its message.
        assertEquals(DetectImageFeedback.RestrictedCriteria("Hold the card flat"), feedback("restricted_criteria", "Hold the card flat"))
        // A known word maps to its own key; for example, multiple_faces gives "Multiple faces".
        assertEquals(DetectImageFeedback.Error("Multiple faces"), feedback("multiple_faces"))
        assertEquals(DetectImageFeedback.ConnectionError, feedback("connection_error"))
        assertEquals(DetectImageFeedback.GenericServerError, feedback("generic_server_error"))
        // A word the SDK doesn't know is kept as the error key.
        assertEquals(DetectImageFeedback.Error("blur"), feedback("blur"))
    }
}
