package app.zoom.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Shows the PDF at [uri] as a column of its pages, each rendered to a bitmap with the platform's
 * [PdfRenderer]. The pages are rendered again when the uri or the [lifecycleOwner] changes; a file
 * that can't be opened or read shows no pages.
 */
@Composable
fun PdfViewer(modifier: Modifier, uri: Uri, lifecycleOwner: LifecycleOwner) {
    val context = LocalContext.current
    // Restarts whenever uri or lifecycleOwner changes. The list stays empty until every page is
    // rendered, and the rendering runs on the IO pool, off the main thread.
    val pages by produceState(initialValue = emptyList<Bitmap>(), uri, lifecycleOwner) {
        value = withContext(Dispatchers.IO) { renderPages(context, uri) }
    }
    LazyColumn(modifier = modifier) {
        // Every page is rendered up front and held as a full bitmap; only composition is lazy.
        items(pages) { page ->
            Image(
                bitmap = page.asImageBitmap(),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Gives an empty list when the resolver returns no descriptor, or when anything throws; the
 * exception is logged.
 */
private fun renderPages(context: Context, uri: Uri): List<Bitmap> = try {
    // use closes the descriptor, the renderer and each page even on failure. PdfRenderer allows
    // one open page at a time, so each page closes before the next opens.
    context.contentResolver.openFileDescriptor(uri, "r")?.use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            (0 until renderer.pageCount).map { index ->
                renderer.openPage(index).use { page ->
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                        // Rendering draws over the bitmap's pixels. Pages without their own
                        // background would otherwise show as transparent.
                        it.eraseColor(Color.WHITE)
                        // With no clip and no transform, the whole page is scaled to fill the
                        // bitmap.
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    } ?: emptyList()
} catch (e: Exception) {
    Timber.w(e)
    emptyList()
}
