package com.example.app.data.result.invest

import app.finance.data.network.api.model.CashReplenishOption

import runtime.strings.StringDecoder

/**
 * selectedOption may be null, and customValue falls back to a decoded default when no value is
 * given.
 */
data class CustomSelection(
    val selectedOption: CashReplenishOption? = null,
    val customValue: String = StringDecoder.decode("060J")
) {
    // The labels between the values are stored encoded and decoded at runtime
    override fun toString(): String {
        return StringDecoder.decode("060e") +
            selectedOption +
            StringDecoder.decode("060g") +
            customValue +
            StringDecoder.decode("060j")
    }
}
