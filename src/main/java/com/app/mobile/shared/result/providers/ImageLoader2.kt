/*
 * Declares suspending decoders that turn a byte array or a Uri into a nullable Bitmap.
 */
package com.app.mobile.shared.result.providers

import android.graphics.Bitmap
import android.net.Uri

/** Base Image Loading interface */
interface ImageLoader2 {
    suspend fun getBitmap(byteArray: ByteArray, offset: Int = 0): Bitmap?

    suspend fun getBitmapFromUri(uri: Uri): Bitmap?
}
