/*
 * Declares operations for writing PDF bytes into an app cache directory, looking up their Uris,
 * and clearing the cache.
 */
package app.cookies

import android.net.Uri
import java.io.File

/*
 * Class to manage PDF cache
 */
interface PdfCache {
    suspend fun getAppCacheDir(): File

    suspend fun writePdfFileAndReturnUri(
        filename: String,
        data: ByteArray,
        verifyPdf: Boolean = false
    ): Uri?

    fun getUriByFilename(filename: String): Uri?

    suspend fun clear()
}
