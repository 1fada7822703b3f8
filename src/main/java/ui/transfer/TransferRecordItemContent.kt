package ui.transfer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.transfer.BrokerageTransferContract as TransferContract

// Item content for the transfer activity list: renders the record at the given index
internal class TransferRecordItemContent(private val state: TransferContract.State) :
    @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The receiver scope comes in as the first parameter, so the class can be passed wherever an
     * items content lambda is expected.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within state.transferActivity, or this throws.
        TransferRecordRow(state.activityItems[index])
    }
}
