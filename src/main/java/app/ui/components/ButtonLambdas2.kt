/*
 * Holds two composable lambdas; the second draws the first inside a full-width Surface colored
 * with the theme background, so the ActionLabel appears on that background.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import runtime.strings.StringDecoder

internal object ButtonLambdas2 {
    /**
     * Passes two decoded strings and an empty trailing lambda, so invoking it has no effect.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ActionLabel(StringDecoder.decode("Yosa"), StringDecoder.decode("Yos4")) { }
    }
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }
}
