/*
 * Decodes bitmaps from an in-memory byte array or from a content URI. Each decode runs on the
 * injected dispatcher, which defaults to the IO pool, so callers suspend instead of blocking their
 * own thread.
 */
package app.device.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.app.mobile.shared.result.providers.ImageLoader2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class ContentBitmapDecoder(private val context: Context,
                           private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ImageLoader2 {
  /**
   * Decoding starts at the given offset, and BitmapFactory returns null when the bytes are not an
   * image format it recognizes.
   */
  override suspend fun getBitmap(byteArray: ByteArray, offset: Int) = withContext(dispatcher) {
    BitmapFactory.decodeByteArray(byteArray, offset, byteArray.size)
  }

  /**
   * A null result also comes back when the resolver gives no stream, because the safe call then
   * skips decoding entirely.
   */
  override suspend fun getBitmapFromUri(uri: Uri): Bitmap? = withContext(dispatcher) {
    try {
      // Any failure is logged and returns null. The stream is closed after decoding.
      context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
      Timber.e(e)
      null
    }
  }
}
