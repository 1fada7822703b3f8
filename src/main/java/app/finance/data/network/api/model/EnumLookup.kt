package app.finance.data.network.api.model

import runtime.strings.StringDecoder

/**
 * Returns null when no ValueLabel entry has this value. With duplicate values, the first entry in
 * declaration order wins.
 */
fun Int.findTextByValue(): String? {
    return ValueLabel.entries.find { it.value == this }?.text
}

// Falls back to a default text when the value is null or has no matching entry
fun Int?.findTextByNullableValue(): String {
    // A null receiver never matches any entry, so it always falls through to the default text.
    return IntegerCodeLabel.entries.find { this != null && it.value == this }?.text ?: StringDecoder.decode("0xoR")
}
