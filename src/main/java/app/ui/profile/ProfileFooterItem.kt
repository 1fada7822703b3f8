/*
 * Lazy list item content that draws the notices section from the screen state, forwarding clicks
 * to the event callback.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.HeightSpacer
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState
import app.ui.theme.Dimens

internal class ProfileFooterItem(
    private val state: ProfileState,
    private val onEventSent: (ProfileEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        noticesSection(
            data = state,
            onClick = onEventSent
        )
        // A spacer of Dimens.medium follows the notices inside the same item.
        HeightSpacer(height = Dimens.medium)
    }
}
