package com.obridex.identityverification.image_processing

import android.content.Context
import java.io.InputStream

internal interface ServerDownloader {
    /**
     * The return type is non-null, so an implementation cannot signal failure with null.
     */
    fun downloadImage(context: Context, imageUrl: String): InputStream
}
