/*
 * Lazy list item content that renders AppSettingsSection with the current screen state and the
 * event callback; the item scope is not used.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState

internal class ProfileSectionItem(
    private val state: ProfileState,
    private val onEventSent: (ProfileEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        AppSettingsSection(
            state = state,
            onEventSent = onEventSent
        )
    }
}
