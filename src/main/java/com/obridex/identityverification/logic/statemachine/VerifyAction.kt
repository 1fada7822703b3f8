package com.obridex.identityverification.logic.statemachine

import android.content.Context
import android.graphics.Bitmap

/**
 * Internal actions inside the library, consumed by a [VerifyState].
 */
sealed class VerifyAction(open val context: Context) {
    /**
     * Start the verification process.
     */
    data class Start(override val context: Context) : VerifyAction(context)
    /**
     * Start the face authentication.
     */
    data class StartFaceAuth(override val context: Context) : VerifyAction(context)
    /**
     * Close the session by the user.
     */
    data class CloseSessionByUser(override val context: Context) : VerifyAction(context)

    /**
     * Analyze the given [image].
     */
    data class DetectImage(
        override val context: Context,
        val image: Bitmap?,
        val cameraProviderResponseTime: Long,
    ) : VerifyAction(context)

    /**
     * Recapture the image.
     */
    data class Recapture(override val context: Context) : VerifyAction(context)
}
