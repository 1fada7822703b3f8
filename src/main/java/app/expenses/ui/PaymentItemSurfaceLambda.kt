/*
 * Hosts the sample expenses screen from PaymentItemLambdas.lambda1 inside a full-width Surface on
 * the theme background, with no padding, unlike the info card surface.
 */
package app.expenses.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Full-width surface on the theme background that hosts [PaymentItemLambdas.lambda1]. */
object PaymentItemSurfaceLambda {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = PaymentItemLambdas.lambda1
        )
    }
}
