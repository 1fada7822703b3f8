/*
 * Puts the content held in PhoneNumberFieldSingletons.lambda_4 on a Surface filled with the
 * theme's background color.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

val ListSurfaceLambda: @Composable () -> Unit = {
    Surface(
        color = MaterialTheme.colorScheme.background,
        content = PhoneNumberFieldSingletons.lambda_4
    )
}
