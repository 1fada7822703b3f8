/*
 * Shows DocumentScreen with a fixed ViewerItem in remembered state and a no-op event handler, so
 * it renders without live data.
 */
package app.ui.document.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import app.ui.document.preview.ViewerModels as DocumentContract

internal object RemoveDialogStateLambda {
    val content: @Composable () -> Unit = {
        val state = remember {
            mutableStateOf(
                DocumentContract.ViewerItem(
                    1.0f, Offset(1.0f, 1.0f), null, null, null, null, false, false, 6.7f, true, true, false,
                    false, null
                )
            )
        }
        // Events are ignored here
        val onEvent = remember<(DocumentContract.ViewerEffect) -> Unit> { {} }
        DocumentScreen(state, onEvent)
    }
}
