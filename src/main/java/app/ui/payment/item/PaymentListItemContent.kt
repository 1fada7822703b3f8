/*
 * Renders one lazy-list row from the state's filtered payments, looked up by the row index.
 * Clicking the row sends a PaymentSelected event with that payment's id to onEvent. Because the
 * class implements the composable function type, an instance can be passed directly as the item
 * content.
 */
package app.ui.payment.item

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syvotix.app.ui.payment.list.item.PaymentItem

// Lazy list row showing one filtered payment; clicking it selects the payment.
internal class PaymentListItemContent(
    private val state: PaymentsContract.PaymentsState,
    private val onEvent: (PaymentsContract.PaymentsEvent) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within filteredPayments, since get throws for an index that is out of
        // range.
        val payment = state.filteredPayments.get(index)
        val amount = state.filteredPayments.get(index).amount
        // The handler reads the list again when the click happens, using the captured state and
        // index.
        val onEditClick = {
            onEvent.invoke(PaymentsContract.PaymentsEvent.PaymentSelected(state.filteredPayments.get(index).paymentId))
        }
        // The first three arguments are positional, with false in the second slot, and selection
        // display is switched on here.
        PaymentItem(
            payment,
            false,
            amount,
            onEditClick,
            showSelection = true,
        )
    }
}
