/*
 * Holds a mutable map from string keys to payment record lists, which starts empty and can be
 * replaced as a whole.
 */
package com.app.mobile.data.result.expense.model

import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord

class PaymentsState (
    var paymentsMap: MutableMap<String, List<PaymentRecord>> = mutableMapOf()
)
