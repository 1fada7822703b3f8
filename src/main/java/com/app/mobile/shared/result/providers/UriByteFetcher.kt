package com.app.mobile.shared.result.providers

/**
 * Reads the full contents behind a device URI, returning null instead of throwing on failure.
 */
interface UriByteFetcher {
    /**
     * Converts a String representing a URI to a ByteArray.
     *
     * @param uri A [String] representing the URI of the file on the device.
     * @param isImage A [Boolean] that indicates if the file is an image.
     * @return A [ByteArray] containing the files contents if success, or null if failure.
     */
    suspend fun getByteArrayFromUri(uri: String, isImage: Boolean): ByteArray?
}
