package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The floating button's content and its preview.
 */
internal object FabComposables {
    /** The button's icon; the button itself carries the click. */
    val lambda1: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = null)
    }

    /** The screen with the button, for the preview. */
    val lambda3: @Composable () -> Unit = {
        FloatingButtonScreen()
    }
}
