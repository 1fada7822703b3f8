package app.main.billing.expenses.result.filter

/**
 * How expenses were settled in the last submitted payment: paid to the provider or reimbursed to
 * the member, from the HSA or from a reimbursement arrangement (RA).
 */
enum class PaymentType {
    /**
     * The Hsa or Ra prefix gives the source of funds; Payment or Reimbursement gives who was paid.
     */
    HsaPayment,
    HsaReimbursement,
    RaPayment,
    RaReimbursement
}
