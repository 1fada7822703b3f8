/*
 * A text toolbar that shows nothing. showMenu ignores the rectangle and every callback, hide does
 * nothing, and status always reports Hidden, so no copy or paste menu appears.
 */
package app.ui.common

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

object HiddenTextToolbar : TextToolbar {
    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?
    ) {
    }

    override fun hide() {

    }

    override val status: TextToolbarStatus = TextToolbarStatus.Hidden
}
