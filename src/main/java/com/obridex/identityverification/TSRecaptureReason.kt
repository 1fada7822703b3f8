package com.obridex.identityverification

/**
 * Why the server asks for new images; a reason it does not name here is kept as Custom with its key.
 */
sealed class TSRecaptureReason {
    object ImageMissing : TSRecaptureReason()
    object DocExpired : TSRecaptureReason()
    object DocNotSupported : TSRecaptureReason()
    object DocDamaged : TSRecaptureReason()
    object PoorImageQuality : TSRecaptureReason()
    /**
     * Custom is a data class, so two reasons with the same key are equal; the others compare by
     * identity.
     */
    data class Custom(val key: String) : TSRecaptureReason()
}
