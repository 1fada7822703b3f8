/*
 * Scrolls the content, with animation, to the pixel offset held in a MutableIntState; the
 * coroutine scope passed in is not used.
 */
package app.client.mobile.ui.screens.investment.advisor.onboarding.content

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

// Scrolls the content to the stored button offset.
internal class FinishAdvisorScreenScrollToButtonClosure(
    private val scrollState: ScrollState,
    private val buttonOffset: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    /**
     * Reads the offset when invoked, so the latest stored value is used; animateScrollTo clamps
     * targets outside the scroll range.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The call suspends until the scroll animation ends, so the caller resumes once the
        // content has reached the offset.
        scrollState.animateScrollTo(buttonOffset.intValue)
    }
}
