package com.obridex.identityverification.image_processing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse

import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Url
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Looks in the memory cache first, then local storage, then the server.
 */
internal object ImageLoader {
    /**
     * The cache map is a plain map shared by every caller, and entries are never evicted.
     */
    private val imagesCaches = mutableMapOf<String, Bitmap>()
    private val imageDownloader: ServerDownloader = ImageDownloadServerProvider
    private val imageStorage: ImageStorage = ImageStorageProvider

    fun loadImage(context: Context, imageUrl: String): Bitmap? {
        return try {
            // An empty URL is rejected before any cache or network lookup.
            if (imageUrl.isEmpty()) return null
            //try to get the image from the memory cache
            imagesCaches[imageUrl] ?: run {
                //try to load the image from the sdk cache
                var imageBitmap = imageStorage.loadImage(context, imageUrl)
                //try to download from server if not in local storage
                if (imageBitmap == null) {
                    // The same stream is passed to the background save and to the decode below, so
                    // both read from one source at once.
                    imageDownloader.downloadImage(context, imageUrl)?.let { stream ->
                        // Save the image asynchronously and continue with the returned stream
                        GlobalScope.launch (Dispatchers.IO){
                            imageStorage.saveImage(context, imageUrl, stream)
                        }
                        // Decode the bitmap from the returned stream
                        imageBitmap = BitmapFactory.decodeStream(stream)
                        // Only a successful download is added to the memory cache, not an image
                        // loaded from storage.
                        imageBitmap?.let { imagesCaches[imageUrl] = it }
                    }
                }
                imageBitmap
            }
        } catch (_: Throwable) {
            null
        }
    }

    private object ImageDownloadServerProvider : ServerDownloader {
        override fun downloadImage(context: Context, imageUrl: String): InputStream? {
            return try {
                // The image URL with a trailing slash serves as the base URL, and the full URL is
                // then requested through @Url.
                val imageDownloaderService =
                    TSNetworkManager.create(
                        context,
                        TSVerifyIDModuleInfo,
                        "$imageUrl/",
                        TSVerifyIDModuleInfo.endpointIgnoreList(context),
                        ImageDownloadService::class.java,
                    ) as? ImageDownloadService

                val networkResponse = imageDownloaderService?.downloadFile(imageUrl)?.execute()

                // Check if response is successful
                if (networkResponse is TSNetworkResponse.Success) {
                    val body: ResponseBody? = networkResponse.body
                    // use closes the stream when the lambda returns, so the caller gets a stream
                    // that is already closed.
                    body?.byteStream()?.use { stream -> return stream }
                }

                null
            } catch (e: Throwable) {
                null
            }
        }

        interface ImageDownloadService {
            @GET
            fun downloadFile(@Url fileUrl: String): TSCall<ResponseBody>?
        }
    }
}

fun String.downloadImageForCache(context: Context) {
    GlobalScope.launch(Dispatchers.IO) {
        // Only the application context reaches the background job, so no Activity is held while
        // the download runs.
        ImageLoader.loadImage(context.applicationContext, this@downloadImageForCache)
    }
}

fun ImageView.loadImage(imageUrl: String, @DrawableRes imageHolder: Int? = null) {
    (context as? AppCompatActivity)?.let {
        // The job is tied to the Activity lifecycle and is cancelled when it is destroyed. Any
        // other context type loads nothing.
        it.lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val imageBitmap = ImageLoader.loadImage(context, imageUrl)
            // View setters must run on the main thread. A null bitmap with no placeholder leaves
            // the view unchanged.
            withContext(Dispatchers.Main) {
                if (imageBitmap != null) {
                    setImageBitmap(imageBitmap)
                } else if (imageHolder != null) {
                    setImageResource(imageHolder)
                }
            }
        }
    }
}
