/*
 * Animates a ScrollState to its maximum; the scope argument is not used.
 */
package app.client.mobile.ui.screens.investment.advisor.onboarding.content

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

// Scrolls the content all the way down to its end.
internal class FinishAdvisorScreenScrollToEndClosure(
    private val scrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {

    /**
     * Scrolls to maxValue as read when invoked, so later content growth is not followed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // animateScrollTo suspends until the animation finishes, so invoke returns once the scroll
        // stops.
        scrollState.animateScrollTo(scrollState.maxValue)
    }
}
