package app.device.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import app.cookies.PdfCache
import coil.ImageLoader
import coil.request.ImageRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Writes a temporary file per call into the app cache directory and deletes it after
 * decoding.
 */
class ImageResizer constructor(
    private val context: Context,
    private val filePersistentStorage: PdfCache,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Resizes the image with Coil so that neither side exceeds [maxDimension], then encodes it
     * as JPEG, lowering the quality step by step while the result is above the size limit.
     */
    suspend fun resizeImage(
        inputStream: InputStream,
        maxDimension: Int = IMAGE_FILE_MAX_DIMENSION
    ): ByteArray? = withContext(dispatcher) {
        var resizedImageBytes: ByteArray?

        // Step 1: Copy the stream into a temporary file in the app cache directory
        val tempFile = File.createTempFile(StringDecoder.decode("Y0dYV"), null, filePersistentStorage.getAppCacheDir())

        Timber.i("${StringDecoder.decode("Y0dYi")}${tempFile.path}")

        FileOutputStream(tempFile).use { outputStream ->
            inputStream.copyTo(outputStream)
        }

        // Step 2: Use BitmapFactory to read dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // Only decode bounds, not the actual bitmap
        // With inJustDecodeBounds no bitmap is allocated; on an unreadable file outWidth and
        // outHeight stay at their defaults.
        BitmapFactory.decodeFile(tempFile.absolutePath, options)
        val originalWidth = options.outWidth
        val originalHeight = options.outHeight
        Timber.d("${StringDecoder.decode("Y0dYu")}${originalWidth}${StringDecoder.decode("Y0dYM")}${originalHeight}${StringDecoder.decode("Y0dYN")}")
        if (originalWidth <= 0 || originalHeight <= 0) {
            tempFile.delete()
            return@withContext null
        }

        // Step 3: Calculate new dimensions without upscaling
        val (calculatedWidth, calculatedHeight) = if (originalWidth <= maxDimension && originalHeight <= maxDimension) {
            // Keep original dimensions if they are within limits
            Pair(originalWidth, originalHeight)
        } else {
            // Calculate new dimensions
            val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()
            if (originalWidth > originalHeight) {
                // The longer side is clamped to maxDimension and the other side keeps the ratio,
                // truncated; e.g. 8000x6000 with 4096 gives 4096x3072.
                val scaledHeight = (maxDimension / aspectRatio).toInt()
                Pair(maxDimension, scaledHeight)
            } else {
                // Taken when height is the longer side or the sides are equal; e.g. 3000x6000
                // gives ratio 0.5 and 2048x4096.
                val scaledWidth = (maxDimension * aspectRatio).toInt()
                Pair(scaledWidth, maxDimension)
            }
        }

        val imageLoader = ImageLoader(context)

        // Step 4: Request the resized image using Coil
        val request = ImageRequest.Builder(context)
            .data(tempFile) // Use the temporary file
            .size(calculatedWidth, calculatedHeight)
            .allowHardware(false)
            .build()

        // Step 5: Execute the request and get the Bitmap
        val result = imageLoader.execute(request)
        tempFile.delete()
        // Any drawable that is not a BitmapDrawable, or a failed request, leads to a null result.
        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap

        val width = bitmap?.width
        val height = bitmap?.height
        Timber.d("${StringDecoder.decode("Y0dYB")}${width}${StringDecoder.decode("Y0dYM")}${height}${StringDecoder.decode("Y0dYN")}")

        // Convert Bitmap to ByteArray (JPEG format)
        if (bitmap != null) {
            var attempts = 0
            var compressionQuality = 100

            // At most 7 passes at quality 100, 90, ... 40; the last bytes are returned even if
            // still above the size limit.
            do {
                val outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, outputStream)
                resizedImageBytes = outputStream.toByteArray()
                val imageFileSizeInBytes = resizedImageBytes.size
                Timber.d("${StringDecoder.decode("Y0dYn")}$attempts${StringDecoder.decode("Y0dYp")}$compressionQuality${StringDecoder.decode("Y0dYP")}$imageFileSizeInBytes")

                // Lowered after encoding, so each pass uses the quality logged for it.
                compressionQuality -= 10 // Decrease quality by 10 for each iteration
                attempts++

            } while (resizedImageBytes.size > IMAGE_FILE_SIZE_LIMIT_IN_BYTES && attempts < 7)
        } else {
            resizedImageBytes = null
        }
        resizedImageBytes
    }

    companion object {
        /**
         * Byte size target for the JPEG output, not a hard cap.
         */
        private const val IMAGE_FILE_SIZE_LIMIT_IN_BYTES = 200_000
        private const val IMAGE_FILE_MAX_DIMENSION = 4096
    }
}
