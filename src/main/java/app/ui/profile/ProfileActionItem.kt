/*
 * Lazy list item content that renders AgreementsSection with the screen state and the event
 * callback. The item scope is accepted but not passed on.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState
import com.example.app.ui.screens.profile.AgreementsSection

internal class ProfileActionItem(
    private val state: ProfileState,
    private val onEventSent: (ProfileEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        AgreementsSection(
            state = state,
            onEventSent = onEventSent
        )
    }
}
