/*
 * Fills the available space with a Surface in the theme background color and draws
 * EmptySingletons.lambda1 as its content. The object form lets it be passed as a composable
 * lambda.
 */
package ui.investments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object EmptySurfaceContent : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        val colors = MaterialTheme.colorScheme
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colors.background,
            content = EmptySingletons.lambda1
        )
    }

}
