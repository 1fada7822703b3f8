/*
 * Fills all available space with a Surface in the theme background colour and draws the receipt
 * sample-state screen from ReceiptLambdas.lambda1 inside it.
 */
package ui.documentdetails

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ReceiptSurfaceLambda {
    val content: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = ReceiptLambdas.lambda1
        )
    }
}
