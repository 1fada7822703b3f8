/*
 * Holds two parallel fee groups as read-only data, each made of a fee text, a numeric cap and an
 * employer-paid flag, with the data class providing equality and copying.
 */
package com.example.app.data.result.invest

import runtime.strings.StringDecoder

/**
 * Every property is required and read-only, so a changed schedule needs copy(); equals and
 * hashCode compare all six fields.
 */
data class FeeSchedule(
    val monthlyFee: String,
    val monthlyFeeCap: Double,
    val isFeePaidByEmployer: Boolean,
    val advisorMonthlyFee: String,
    val advisorMonthlyFeeCap: Double,
    val isAdvisorFeePaidByEmployer: Boolean
) {
    // The labels between the values are stored encoded and decoded at runtime
    override fun toString(): String {
        return StringDecoder.decode("06X") +
            monthlyFee +
            StringDecoder.decode("061") +
            monthlyFeeCap +
            StringDecoder.decode("069") +
            isFeePaidByEmployer +
            StringDecoder.decode("06f") +
            advisorMonthlyFee +
            StringDecoder.decode("06E") +
            advisorMonthlyFeeCap +
            StringDecoder.decode("06w") +
            isAdvisorFeePaidByEmployer +
            StringDecoder.decode("06q")
    }
}
