/*
 * Reads everything behind a content URI string as bytes, on the injected dispatcher, which
 * defaults to IO. Image content goes through the injected resizer instead of being read raw. A
 * null from the resizer, or any exception while reading or resizing, yields an empty array.
 */
package app.device.support

import android.content.Context
import android.net.Uri

import com.app.mobile.shared.result.providers.UriByteFetcher

import runtime.strings.StringDecoder

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class ContentResolverBytesSource(private val context: Context,
                                 private val documentImageResizer: ImageResizer,
                                 private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : UriByteFetcher {


  override suspend fun getByteArrayFromUri(uri: String, isImage: Boolean): ByteArray {
    return withContext(dispatcher) {
      // Opening the stream sits outside the catch, so a failed open or a null stream is thrown to
      // the caller rather than turned into an empty array.
      val stream = context.contentResolver.openInputStream(Uri.parse(uri))!!
      try {
        try {
          if (isImage.not()) stream.readBytes()
          else documentImageResizer.resizeImage(stream) ?: ByteArray(0)
        } catch (e: Exception) {
          // Failures are logged at info level with the exception appended.
          Timber.i(StringDecoder.decode("Y0dE") + e)
          ByteArray(0)
        }
      } finally {
        // Closing in finally releases the stream on the normal path and on the empty-array path
        // alike.
        stream.close()
      }
    }
  }

}
