/*
 * Holds one PaymentsState in the data property inherited from DataHolder. save replaces it, get
 * returns it and clear restores a default-constructed state.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.payment

import com.app.mobile.data.result.expense.model.PaymentsState
import app.state.DataHolder

class PaymentDataStoreImpl: DataHolder<PaymentsState>(), PaymentMemoryStorage {

  init {
    // Runs clear at construction so get returns a state before the first save.
    clear()
  }

  override fun save(paymentDataWrapper: PaymentsState) {
    data = paymentDataWrapper
  }

  override fun get(): PaymentsState {
    return data
  }

  override fun clear() {
    data = PaymentsState()
  }
}
