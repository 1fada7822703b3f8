package app.device.support

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.app.mobile.shared.result.providers.FileDownloader
import runtime.strings.StringDecoder

/**
 * Native implementation of FileDownloader using Android's [DownloadManager].
 */
class AndroidFileDownloader(
    private val context: Context,
) : FileDownloader {
    /**
     * Enqueues a download request in the system.
     * * @param url The target URL.
     * @param title The title displayed in the system notification center.
     */
    override fun downloadUrl(
        url: String,
        title: String,
    ) {
        // The service name must resolve to the download service, or the cast throws
        // ClassCastException.
        val downloadManager =
            context.getSystemService(StringDecoder.decode("Y0d1")) as DownloadManager
        val uri = Uri.parse(url)
        // No destination is set, so the system chooses where the file is saved.
        val request = DownloadManager.Request(uri)
        request.setNotificationVisibility(
            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
        )
        request.setTitle(title)
        downloadManager.enqueue(request)
    }
}
