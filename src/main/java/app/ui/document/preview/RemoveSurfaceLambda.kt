/*
 * Places the sample-state document screen, read from RemoveDialogLambdas.lambda2 when the lambda
 * runs, on a full-width Surface with the theme background colour.
 */
package app.ui.document.preview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object RemoveSurfaceLambda {
    val content: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = RemoveDialogLambdas.lambda2
        )
    }
}
