/*
 * Listens, while a composable is in composition, for one broadcast action and turns the download
 * id it carries into a Uri through DownloadManager. OnDownloadComplete builds the handler,
 * ReceiverEffect registers it and unregisters it through ReceiverDisposable, and getDownloadUri
 * does the cursor lookup.
 */
package app.ui.components

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import runtime.strings.StringDecoder

@Composable
fun OnDownloadComplete(onComplete: (Uri?) -> Unit) {
    val context = LocalContext.current
    // A non-null intent always yields a non-null id, since a missing extra falls back to 0, so
    // only a null intent skips onComplete.
    val onDownloadComplete = { intent: Intent? ->
        val id = intent?.getLongExtra(
            StringDecoder.decode("YosAy"),
            0
        )
        if (id != null) {
            onComplete(context.getDownloadUri(id))
        }
    }
    ReceiverEffect(StringDecoder.decode("YosAP"), onDownloadComplete)
}

fun Context.getDownloadUri(
    documentId: Long,
): Uri? {
    val dm = getSystemService(StringDecoder.decode("YosAx")) as DownloadManager

    val cursor = dm.query(DownloadManager.Query().setFilterById(documentId))
    // Reads the Uri only when the first row's status is STATUS_SUCCESSFUL; an empty cursor or any
    // other status gives null.
    val uri = if (cursor.moveToFirst() && cursor.getInt(
            cursor.getColumnIndexOrThrow(StringDecoder.decode("YosAb"))
        ) == DownloadManager.STATUS_SUCCESSFUL
    ) {
        val columnIndex = cursor.getColumnIndex(StringDecoder.decode("YosAU"))
        // do not throw exception if the column is not found
        if (columnIndex != -1) {
            cursor.getString(columnIndex)?.let { Uri.parse(it) }
        } else {
            null
        }
    } else {
        null
    }

    cursor.close()
    return uri
}

@Composable
fun ReceiverEffect(
    action: String,
    onSystemEvent: (Intent?) -> Unit,
) {
    val context = LocalContext.current
    // Lets the registered receiver call the latest lambda without re-registering on each
    // recomposition, while a change of context or action disposes and re-registers instead.
    val currentOnSystemEvent = rememberUpdatedState(onSystemEvent)
    DisposableEffect(context, action) {
        val intentFilter = IntentFilter(action)

        val receiver = SystemEventReceiver(currentOnSystemEvent)
        ContextCompat.registerReceiver(
            context,
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )

        ReceiverDisposable(context, receiver)
    }
}
