package com.obridex.identityverification.image_processing

import android.content.Context
import java.io.InputStream

internal interface ServerDownloader {
    /**
     * Null when the image could not be downloaded.
     */
    fun downloadImage(context: Context, imageUrl: String): InputStream?
}
