/*
 * Adapts any composable into a lazy-list item body that puts a large vertical gap above that
 * content.
 */
package app.ui.securityquestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

internal class ExtraContentItem(
    private val extraContent: @Composable () -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        // The gap comes first, so it separates this content from the item above it.
        HeightSpacer(Dimens.large)
        extraContent()
    }

}
