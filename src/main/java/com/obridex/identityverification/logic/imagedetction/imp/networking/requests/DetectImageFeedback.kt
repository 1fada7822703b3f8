/*
 * Closed set of upload outcomes: only Error and RestrictedCriteria carry server text, while the
 * other five are stateless singleton objects.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking.requests

sealed interface DetectImageFeedback {
    data class Error(val errorKey: String?) : DetectImageFeedback
    data class RestrictedCriteria(val message: String?) : DetectImageFeedback
    object ConnectionError : DetectImageFeedback
    object SocketTimeError : DetectImageFeedback
    object InternalError : DetectImageFeedback
    object GenericServerError : DetectImageFeedback
    object Ok : DetectImageFeedback
}
