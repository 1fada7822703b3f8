/*
 * Stores PDF data as temporary files in a subdirectory of the app's cache directory and hands them
 * out as FileProvider content URIs keyed by the caller's filename. writePdfFileAndReturnUri
 * creates a temp file, writes the data (Base64-decoded when possible), builds a URI under an
 * authority derived from the package name, and records it in an in-memory map that
 * getUriByFilename reads. clear deletes the files listed in that subdirectory and empties the map.
 * File work runs on the injected dispatcher, which is IO by default.
 */
package app.cookies

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream

import runtime.strings.StringDecoder

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class PdfFileCache(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : PdfCache {
    /**
     * Maps each filename to the URI of its latest written file; writing the same filename again
     * replaces the entry, while the older temp file stays on disk until clear.
     */
    private val files = LinkedHashMap<String, Uri>()

    /**
     * Returns false only when the write inside the try throws something other than
     * IllegalArgumentException; input that cannot be decoded is written byte for byte instead.
     */
    private fun writeFile(file: File, data: ByteArray): Boolean {
        FileOutputStream(file).use {
            try {
                // Data is expected Base64-encoded; raw bytes are written when decoding fails
                val decoded = Base64.decode(data, Base64.DEFAULT)
                it.write(decoded)
            } catch (_: IllegalArgumentException) {
                it.write(data)
            } catch (e: Exception) {
                Timber.w(StringDecoder.decode("YYqA") + "$e")
                return false
            }
        }
        return true
    }

    /**
     * createTempFile puts a random part between the name and the suffix, so repeated calls with
     * one filename give distinct files. A filename shorter than three characters makes it throw,
     * which yields null.
     */
    private suspend fun createTempPdfFile(filename: String): File? = try {
        val mime = MimeTypeMap.getSingleton()
        val extension = mime.getExtensionFromMimeType("application/pdf")
        val suffix = StringDecoder.decode("YYqr") + extension
        File.createTempFile(filename, suffix, getAppCacheDir()).also {
            Timber.i(StringDecoder.decode("YYq7") + "${it.path}")
        }
    } catch (e: Exception) {
        Timber.w(StringDecoder.decode("YYqx") + "$filename" + StringDecoder.decode("YYqO") + "$e")
        null
    }

    private fun closeQuietly(descriptor: ParcelFileDescriptor?, renderer: PdfRenderer?) {
        try {
            descriptor?.close()
            renderer?.close()
        } catch (e: Exception) {
            Timber.w(StringDecoder.decode("YYqU") + "$e")
        }
    }

    /**
     * Counts the file as valid only when PdfRenderer parses it and reports at least one page. Any
     * open or parse error gives false, and finally closes whatever was opened.
     */
    private fun isValidPdf(file: File): Boolean {
        var descriptor: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        return try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            if (descriptor != null) {
                renderer = PdfRenderer(descriptor)
                renderer.pageCount > 0
            } else {
                false
            }
        } catch (e: Exception) {
            Timber.i(StringDecoder.decode("YYqb") + "$e")
            false
        } finally {
            closeQuietly(descriptor, renderer)
        }
    }

    override suspend fun clear() {
        withContext(dispatcher) {
            getAppCacheDir().listFiles()?.forEach { file ->
                val result = file.delete()
                Timber.i(StringDecoder.decode("YYq6") + "${file.path}" + StringDecoder.decode("YYqF") + "$result")
            }
            files.clear()
        }
    }

    /**
     * mkdirs runs on every call, so the directory exists before temp files are created in it.
     */
    override suspend fun getAppCacheDir() = withContext(dispatcher) {
        File("${context.cacheDir.path}" + StringDecoder.decode("YYqX")).also { it.mkdirs() }
    }

    override fun getUriByFilename(filename: String): Uri? = files[filename]

    override suspend fun writePdfFileAndReturnUri(
        filename: String, data: ByteArray, verifyPdf: Boolean
    ): Uri? {
        var uri: Uri? = null
        withContext(dispatcher) {
            val file = createTempPdfFile(filename)
            if (file != null) {
                writeFile(file, data)
                val provider = "${context.packageName}" + StringDecoder.decode("YYqY")
                // getUriForFile throws if the authority has no registered provider or the file
                // lies outside that provider's configured paths. The exception is not caught here.
                val fileUri = FileProvider.getUriForFile(context, provider, file)
                uri = fileUri
                files += filename to fileUri
                // The verification result is not used; failures are only logged
                if (verifyPdf) isValidPdf(file)
            }
        }
        return uri
    }
}
