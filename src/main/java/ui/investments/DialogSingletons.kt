/*
 * Holds two shared composable lambdas. The inner one renders replenishContent with two decoded
 * strings and a no-op callback. The outer one places that inner lambda inside a full-size Surface
 * painted with the theme background.
 */
package ui.investments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import runtime.strings.StringDecoder

internal object DialogSingletons {
    /**
     * Each val here is created once, when the object first initializes, so every caller shares the
     * same instance.
     */
    internal val lambda1: @Composable () -> Unit = composableLambdaInstance(
        -1124641500,
        false,
        @Composable {
            replenishContent(
                StringDecoder.decode("YNTnZ"),
                StringDecoder.decode("YNTn0")
            ) { }
        }
    ) as @Composable () -> Unit

    internal val lambda2: @Composable () -> Unit = composableLambdaInstance(
        751067081,
        false,
        @Composable {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                content = lambda1
            )
        }
    ) as @Composable () -> Unit
}
