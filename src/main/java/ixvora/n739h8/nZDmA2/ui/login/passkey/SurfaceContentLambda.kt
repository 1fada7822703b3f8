/*
 * Shows the passkey setup screen from lambda1 inside a full-size surface tinted with the theme's
 * background colour.
 */
package ixvora.n739h8.nZDmA2.ui.login.passkey

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * ComposableLambdas.lambda1 is read only when this lambda runs, not when this property is
 * initialized.
 */
internal val SurfaceContentLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = ComposableLambdas.lambda1
    )
}
