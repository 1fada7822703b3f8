/*
 * Holds the values of an expense form as an immutable data class: eight text fields plus a list of
 * linked document ids, all with defaults and changeable through the generated copy. Its toString
 * replaces the generated one and joins decoded labels with each value in declaration order.
 */
package app.main.billing.expenses.result.filter

import runtime.strings.StringDecoder

/**
 * Every omitted text argument gets the same decoded default. Kotlin evaluates default expressions
 * on each constructor call, so decoding repeats per omitted field per instance. Generated equals
 * and hashCode still cover all nine properties.
 */
data class ExpenseForm(
    val totalExpenseAmount: String = StringDecoder.decode("Y0qB"),
    val selectedProvider: String = StringDecoder.decode("Y0qB"),
    val dateOfService: String = StringDecoder.decode("Y0qB"),
    val endDateOfService: String = StringDecoder.decode("Y0qB"),
    val selectedExpenseType: String = StringDecoder.decode("Y0qB"),
    val selectedRecipient: String = StringDecoder.decode("Y0qB"),
    val accountNumberWithProvider: String = StringDecoder.decode("Y0qB"),
    val note: String = StringDecoder.decode("Y0qB"),
    val linkedDocumentIds: List<Int> = emptyList()
) {
    // Labels between the fields are stored encoded
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("Y0qW")).append(totalExpenseAmount).append(StringDecoder.decode("Y0qx"))
            .append(selectedProvider).append(StringDecoder.decode("Y0qO")).append(dateOfService)
            .append(StringDecoder.decode("Y0qb")).append(endDateOfService).append(StringDecoder.decode("Y0qU"))
            .append(selectedExpenseType).append(StringDecoder.decode("Y0qA")).append(selectedRecipient)
            .append(StringDecoder.decode("Y0qL")).append(accountNumberWithProvider).append(StringDecoder.decode("Y0qX"))
            .append(note).append(StringDecoder.decode("Y0q1")).append(linkedDocumentIds).append(StringDecoder.decode("Y0q9"))
            .toString()
}
