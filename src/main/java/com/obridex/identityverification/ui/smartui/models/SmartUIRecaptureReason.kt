/*
 * Reasons a capture must be repeated, each identified by a string key. The objects hold fixed keys
 * and Custom wraps any other key.
 */
package com.obridex.identityverification.ui.smartui.models

sealed class SmartUIRecaptureReason {
    abstract val key: String

    object DocDamaged : SmartUIRecaptureReason() {
        override val key: String = "document_damaged"
    }

    object DocExpired : SmartUIRecaptureReason() {
        override val key: String = "document_expired"
    }

    object DocNotSupported : SmartUIRecaptureReason() {
        override val key: String = "document_not_supported"
    }

    object ImageMissing : SmartUIRecaptureReason() {
        override val key: String = "image_missing"
    }

    object PoorImageQuality : SmartUIRecaptureReason() {
        override val key: String = "poor_image_quality"
    }

    /**
     * A Custom built with a fixed key such as document_expired is still not equal to DocExpired,
     * since equality checks the class first.
     */
    data class Custom(override val key: String) : SmartUIRecaptureReason()
}
