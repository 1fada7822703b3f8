/*
 * Contract for keeping one PaymentsState in memory: replace it, read it, reset it.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.payment

import com.app.mobile.data.result.expense.model.PaymentsState

interface PaymentMemoryStorage {
  fun save(paymentDataWrapper: PaymentsState)

  fun get(): PaymentsState

  fun clear()

}
