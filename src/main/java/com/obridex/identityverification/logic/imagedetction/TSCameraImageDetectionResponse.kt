/*
 * Result of detection calls: Success carries completion, feedback and missing images plus a typed
 * extra, Error wraps a TSExternalErrors, and DetectError carries detection feedback.
 */
package com.obridex.identityverification.logic.imagedetction

import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback

sealed interface TSCameraImageDetectionResponse<out T : Any?> {
    data class Success<T>(
        val completed: Boolean,
        val uploadImageFeedback: DetectImageFeedback?,
        val customFeedback: String?,
        val missingImages: List<CameraImageTypes>?,
        val extra: T?
    ) : TSCameraImageDetectionResponse<T>

    data class Error<T>(
        val externalErrors: TSExternalErrors
    ) : TSCameraImageDetectionResponse<T>

    /**
     * Typed as Nothing so that, through the covariant T, it is a valid response for any extra
     * type.
     */
    data class DetectError(
        val detectImageFeedback: DetectImageFeedback
    ) : TSCameraImageDetectionResponse<Nothing>
}
