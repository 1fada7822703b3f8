/*
 * Lazy list item content that renders StatusContent for the profile header, passing events back
 * through the callback.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState

internal class ProfileHeaderItem(
    private val state: ProfileState,
    private val onEventSent: (ProfileEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Email, phone and passkey values are passed as separate arguments in addition to the
        // whole state.
        StatusContent(
            state = state,
            emailStatus = state.email,
            telephoneStatus = state.phone,
            passkeyStatus = state.passkeySet,
            onEventSent = onEventSent
        )
    }
}
