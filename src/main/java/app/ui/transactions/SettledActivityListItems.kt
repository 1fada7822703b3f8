/*
 * Renders the settled transaction at a lazy list index as a ClickableRow labelled through
 * StringDecoder.decode, and reports a click as an ItemClicked event carrying that transaction.
 */
package app.ui.transactions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.app.mobile.feature.result.transactions.AccountTransaction
import app.ui.components.ClickableRow

import runtime.strings.StringDecoder

internal class SettledActivityListItems(
    internal val settledActivities: List<AccountTransaction>,
    internal val onEvent: (AccountActivityContract.AccountActivityEvent) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Valid indexes run from 0 to settledActivities.size - 1, and any other index throws here;
        // the click lambda re-reads the same position.
        val activity = settledActivities[index]
        ClickableRow(
            StringDecoder.decode("YFHoK"),
            activity,
            { onEvent(AccountActivityContract.AccountActivityEvent.ItemClicked(settledActivities[index])) }
        )
    }

}
