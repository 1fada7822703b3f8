/*
 * Suspend effect that, when invoked, jumps the given ScrollState back to its top.
 */
package app.ui.statements

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToStartEffectA internal constructor(
    private val scrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Offset 0 is the start; scrollTo jumps without animation.
        scrollState.scrollTo(0)
    }
}
