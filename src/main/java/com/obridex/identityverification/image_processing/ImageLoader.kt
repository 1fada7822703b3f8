package com.obridex.identityverification.image_processing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse

import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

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
     * The cache map is a concurrent map shared by every caller, and entries are never evicted.
     */
    private val imagesCaches = ConcurrentHashMap<String, Bitmap>()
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
                    // The download is read once; the background save and the decode below each get
                    // their own stream over its bytes.
                    imageDownloader.downloadImage(context, imageUrl)?.readBytes()?.let { bytes ->
                        // Save the image asynchronously and continue with the downloaded bytes
                        GlobalScope.launch (Dispatchers.IO){
                            imageStorage.saveImage(context, imageUrl, bytes.inputStream())
                        }
                        // Decode the bitmap from the downloaded bytes
                        imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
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
                    // The body is read whole, so the caller gets a stream that stays readable after
                    // the response is closed.
                    body?.bytes()?.let { return it.inputStream() }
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
