/*
 * Fills the whole screen with a Material surface in the theme's background colour and uses the
 * first lambda in AgreementScreenLambdas as its content.
 */
package ui.agreement

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object AgreementScreenContentLambda {

    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = AgreementScreenLambdas.lambda1
        )
    }
}
