/*
 * Declares how a bitmap is loaded by file URL and how an image stream is saved, with a boolean
 * reporting success.
 */
package com.obridex.identityverification.image_processing

import android.content.Context
import android.graphics.Bitmap
import java.io.InputStream

internal interface ImageStorage {
    fun loadImage(context: Context, fileUrl: String): Bitmap?
    fun saveImage(context: Context, fileUrl: String, image: InputStream): Boolean
}
