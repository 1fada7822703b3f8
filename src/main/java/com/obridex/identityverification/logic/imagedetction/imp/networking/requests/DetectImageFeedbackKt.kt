/*
 * Maps the feedback string of an image upload response onto DetectImageFeedback, with the JVM
 * class name fixed for Java callers.
 */
@file:JvmName("DetectImageFeedbackKt")

package com.obridex.identityverification.logic.imagedetction.imp.networking.requests

import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.TSUploadImageRequest

fun TSUploadImageRequest.TSUploadImageResponse.toDetectImageFeedback(): DetectImageFeedback {
    // Unmatched strings pass through as Error's key, so "blurry" gives Error("blurry"), while
    // "multiple_faces" is rewritten to "Multiple faces".
    return when(feedback) {
        "restricted_criteria" -> DetectImageFeedback.RestrictedCriteria(message = customFeedback)
        "ok" -> DetectImageFeedback.Ok
        "internal_error" -> DetectImageFeedback.InternalError
        "connection_error" -> DetectImageFeedback.ConnectionError
        "socket_time_error" -> DetectImageFeedback.SocketTimeError
        "multiple_faces" -> DetectImageFeedback.Error(errorKey = "Multiple faces")
        "generic_server_error" -> DetectImageFeedback.GenericServerError
        else -> DetectImageFeedback.Error(errorKey = feedback)
    }
}
