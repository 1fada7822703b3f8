/*
 * Holds composable lambdas as fields of a singleton object, so every caller reuses the same
 * instances. lambda1 renders ContactInfoScreen with a remembered fixed state and a handler that
 * drops every action. lambda2 places lambda1 inside a full-size Surface painted with the theme's
 * background color.
 */
package app.ui.mobileapprove.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import runtime.strings.StringDecoder

object ComposableSingletons {

    /**
     * Approve screen with a fixed sample state; events are ignored.
     */
    internal val lambda1: @Composable () -> Unit = @Composable {
        // remember keeps one State across recompositions; the constructor takes positional
        // booleans and decoded strings in ContactUpdateState's parameter order, so reordering that
        // class changes what this shows.
        val state: State<ContactUpdateContract.ContactUpdateState> = remember {
            mutableStateOf(
                ContactUpdateContract.ContactUpdateState(
                    false, true, false, false,
                    StringDecoder.decode("Y5rG"), StringDecoder.decode("Y5rC"), StringDecoder.decode("Y5rl"),
                    StringDecoder.decode("Y5rH"), StringDecoder.decode("Y5rv"), StringDecoder.decode("Y5rR"),
                    false, false, false, false, true, false, true, false, false
                )
            )
        }
        // remember gives ContactInfoScreen the same no-op handler instance on each recomposition.
        val onEvent = remember { { _: ContactUpdateContract.ContactUpdateAction -> } }
        ContactInfoScreen(state, onEvent)
    }

    /**
     * Content shown inside a full-size [Surface] with the theme's background color.
     */
    internal val lambda2: @Composable () -> Unit = @Composable {
        // lambda1 is passed directly as the Surface content, so lambda2 always shows the
        // fixed-state screen.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
