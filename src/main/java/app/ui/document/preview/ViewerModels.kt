package app.ui.document.preview

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Document preview: the viewer's state (ViewerItem), the user's actions (ViewerEffect) and the
 * commands it sends out (ViewerEvent).
 */
object ViewerModels {

    /**
     * The id, URIs and bitmap may each be null. Only fileType has a default, so every other field
     * must be given.
     */
    data class ViewerItem(
        val scale: Float,
        val offset: Offset,
        val itemId: Int?,
        val itemUri: String?,
        val fileUri: String?,
        val bitmap: Bitmap?,
        val isLoading: Boolean,
        val hasError: Boolean,
        val curAngle: Float,
        val isPdf: Boolean,
        val hasAttachment: Boolean,
        val isDeleting: Boolean,
        val isSharing: Boolean,
        /** The file's type, which the preview's sample gives (as null). */
        val fileType: String? = null,
    ) : UiState

    /**
     * Each entry's meaning is in the comment above it. Handle them by that, not by their names.
     */
    sealed interface ViewerEffect : UiEvent {
        /** Leave the preview. */
        data object Finish : ViewerEffect
        /** Rotate the picture a quarter turn. */
        data object Print : ViewerEffect
        /**
         * Carries the gesture's x and y position and its scale together.
         */
        data class ViewportTransform(val xPos: Float, val yPos: Float, val scale: Float) : ViewerEffect
        /** Ask to remove the document (shows the confirmation). */
        data object Share : ViewerEffect
        /** Removal confirmed. */
        data object ShowError : ViewerEffect
        /** Removal cancelled. */
        data object ShowSpinner : ViewerEffect
        data class ShowPdf(val pdfUri: String) : ViewerEffect
    }

    /**
     * These are the outgoing effects (UiEffect), while ViewerEffect above is the incoming event
     * type (UiEvent).
     */
    sealed interface ViewerEvent : UiEffect {
        sealed interface Command : ViewerEvent {
            data object Refresh : Command
            data object Cancel : Command
            data object Retry : Command
            data object Close : Command
            data object Dismiss : Command
            data object Confirm : Command
            /**
             * OpenPdf carries the URI of the PDF to open.
             */
            data class OpenPdf(val pdfUri: String) : Command
        }
    }
}
