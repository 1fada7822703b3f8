/*
 * Wraps the sample expense card from InfoCardLambdas.lambda1 in a full-width Surface painted with
 * the theme background.
 */
package app.expenses.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.ui.theme.Dimens

/** Full-width surface, padded at the top, that hosts [InfoCardLambdas.lambda1]. */
object InfoCardSurfaceLambda {
    @Composable
    operator fun invoke() {
        // Width is filled before the top padding from Dimens.small is applied, so the padding sits
        // inside the full-width bounds.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(top = Dimens.small),
            color = MaterialTheme.colorScheme.background,
            content = InfoCardLambdas.lambda1
        )
    }
}
