/*
 * Renders the pending transaction at a lazy list index as a ClickableRow, whose first argument
 * comes from StringDecoder.decode, and turns a click into an ItemClicked event carrying that
 * transaction.
 */
package app.ui.transactions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.app.mobile.feature.result.transactions.AccountTransaction
import app.ui.components.ClickableRow

import runtime.strings.StringDecoder

internal class PendingActivityListItems(
    internal val pendingActivities: List<AccountTransaction>,
    internal val onEvent: (AccountActivityContract.AccountActivityEvent) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must lie within pendingActivities or this lookup throws; the click lambda indexes
        // the same list again, so it reports this element.
        val pendingActivity = pendingActivities[index]
        ClickableRow(
            StringDecoder.decode("YFHP"),
            pendingActivity,
            { onEvent(AccountActivityContract.AccountActivityEvent.ItemClicked(pendingActivities[index])) }
        )
    }
}
