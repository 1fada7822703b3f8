/*
 * Wraps Material 3 ModalBottomSheet with the app's shape, colours, scrim and focus handling, and
 * passes the caller's content and dismiss callback through unchanged. The flags choose the sheet
 * state: whether a half-open stop is allowed, whether back dismisses, and whether the sheet may be
 * hidden at all. The ReplenishSheet object forwards every argument to showReplenishSheet, so both
 * call styles behave identically.
 */
package app.ui.components

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import app.ui.theme.Dimens

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showReplenishSheet(
    content: @Composable () -> Unit,
    onDismissRequest: () -> Unit,
    allowPartialExpansion: Boolean = false,
    shouldDismissOnBackPress: Boolean = true,
    preventHiding: Boolean = false,
    dragHandle: @Composable (() -> Unit)? = { BottomSheetDefaults.DragHandle() },
) {
    // With preventHiding, confirmValueChange vetoes every move to Hidden, so swipes and scrim taps
    // cannot close the sheet. When allowPartialExpansion is false, skipPartiallyExpanded is true
    // and the sheet opens straight to full height.
    val sheetState =
        if (preventHiding) {
            rememberModalBottomSheetState(
                skipPartiallyExpanded = !allowPartialExpansion,
                confirmValueChange = { value -> value != SheetValue.Hidden },
            )
        } else {
            rememberModalBottomSheetState(skipPartiallyExpanded = !allowPartialExpansion)
        }
    // Focus is cleared in the composable body, so it runs on every recomposition of this sheet,
    // not only when the sheet opens.
    LocalFocusManager.current.clearFocus()
    // Only the top corners are rounded; the bottom edge meets the screen edge square.
    val customBottomSheetShape =
        RoundedCornerShape(topStart = Dimens.xLarge, topEnd = Dimens.xLarge, bottomEnd = 0.dp, bottomStart = 0.dp)
    // statusBarsPadding keeps the fully expanded sheet below the status bar. The scrim behind the
    // sheet is black at 54% opacity.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.statusBarsPadding(),
        sheetState = sheetState,
        shape = customBottomSheetShape,
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        scrimColor = Color.Black.copy(alpha = 0.54f),
        dragHandle = dragHandle,
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress)
    ) {
        content()
    }
}

/** The sheet under the file's name, for screens that call ReplenishSheet(...). */
object ReplenishSheet {
    /**
     * Defaults match showReplenishSheet, so omitting an argument here gives the same sheet as
     * omitting it there.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(
        content: @Composable () -> Unit,
        onDismissRequest: () -> Unit,
        allowPartialExpansion: Boolean = false,
        shouldDismissOnBackPress: Boolean = true,
        preventHiding: Boolean = false,
        dragHandle: @Composable (() -> Unit)? = { BottomSheetDefaults.DragHandle() },
    ) = showReplenishSheet(content, onDismissRequest, allowPartialExpansion, shouldDismissOnBackPress, preventHiding, dragHandle)
}
