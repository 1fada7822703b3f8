/*
 * Shows StateSampleContent on a Surface.
 */
package app.ui.preview

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/** Surface wrapper around StateSampleContent. */
internal object SurfaceSampleContent {

    @Composable
    operator fun invoke() {
        // The color follows whichever MaterialTheme encloses this call.
        Surface(color = MaterialTheme.colorScheme.background) {
            StateSampleContent()
        }
    }
}
