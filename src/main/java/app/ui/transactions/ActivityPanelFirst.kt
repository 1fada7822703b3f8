/*
 * Makes the account selector row usable as lazy list item content: invoke ignores the item scope
 * and passes state and onEvent straight to AccountSelectorRow.
 */
package app.ui.transactions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ActivityPanelFirst(
    internal val state: AccountActivityContract.AccountActivityState,
    internal val onEvent: (AccountActivityContract.AccountActivityEvent) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        AccountSelectorRow(state, onEvent)
    }
}
