package com.app.mobile.data.result.expense.model

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.rgPIb7.PaymentRecord

/**
 * paymentsMap is a var of read-only Map type, so callers must replace it rather than mutate.
 */
class PaymentsState (
    var paymentsMap: Map<String, List<PaymentRecord>> = mutableMapOf()
)
