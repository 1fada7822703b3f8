/*
 * Provides a single shared ImageStorage instance whose load returns null and whose save returns
 * false for every input, so callers receive no stored images.
 */
package com.obridex.identityverification.image_processing

import android.content.Context
import android.graphics.Bitmap
import java.io.InputStream

// TODO: implement
internal object ImageStorageProvider : ImageStorage {
    override fun loadImage(context: Context, fileUrl: String): Bitmap? {
        return null
    }

    override fun saveImage(context: Context, fileUrl: String, image: InputStream): Boolean {
        return false
    }
}
