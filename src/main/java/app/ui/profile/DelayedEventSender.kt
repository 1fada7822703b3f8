/*
 * Suspending work that waits 100 ms and then sends ProfileUiEvents.ScreenReady once through the
 * callback; the given scope is not used.
 */
package app.ui.profile

import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileEvent.ProfileUiEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedEventSender(
    private val onEventSent: (ProfileEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)
        onEventSent(ProfileUiEvents.ScreenReady)
    }
}
