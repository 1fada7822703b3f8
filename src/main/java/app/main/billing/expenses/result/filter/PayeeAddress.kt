/*
 * Carries a payee's name, two street lines, city, state, zip code and account number as an
 * immutable data class. Its toString interleaves decoded labels with the seven values in
 * declaration order.
 */
package app.main.billing.expenses.result.filter

import runtime.strings.StringDecoder

/**
 * An omitted argument takes one shared decoded default, which is decoded again for each omitted
 * field of every new instance.
 */
data class PayeeAddress(
    val name: String = StringDecoder.decode("Y0q06"),
    val street1: String = StringDecoder.decode("Y0q06"),
    val street2: String = StringDecoder.decode("Y0q06"),
    val city: String = StringDecoder.decode("Y0q06"),
    val state: String = StringDecoder.decode("Y0q06"),
    val zipCode: String = StringDecoder.decode("Y0q06"),
    val accountNumber: String = StringDecoder.decode("Y0q06")
) {
    // Labels between the fields are stored encoded
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("Y0q0u")).append(name).append(StringDecoder.decode("Y0q0B")).append(street1)
            .append(StringDecoder.decode("Y0q0n")).append(street2).append(StringDecoder.decode("Y0q0p")).append(city)
            .append(StringDecoder.decode("Y0q0P")).append(state).append(StringDecoder.decode("Y0q0y")).append(zipCode)
            .append(StringDecoder.decode("Y0q08")).append(accountNumber).append(StringDecoder.decode("Y0q0k"))
            .toString()
}
