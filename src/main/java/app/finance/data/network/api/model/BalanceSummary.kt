/*
 * Bundles an account holder's balance figures. The total balance and one-year return default to
 * zero and the multiple-account flag defaults to false, while the per-account-type balances stay
 * null when unknown.
 */
package app.finance.data.network.api.model

import runtime.strings.StringDecoder

data class BalanceSummary(
    val totalBalance: Double = 0.0,
    val hsaBalance: Double? = null,
    val msaBalance: Double? = null,
    val brokerageBalance: Double? = null,
    val returnOneYear: Double = 0.0,
    val isMultipleAccount: Boolean = false
)
{
    /**
     * Emits all six values in declaration order between decoded text segments.
     */
    override fun toString() = "${StringDecoder.decode("0xY0")}$totalBalance${StringDecoder.decode("0xYY")}$hsaBalance${StringDecoder.decode("0xYo")}$msaBalance${StringDecoder.decode("0xY6")}$brokerageBalance${StringDecoder.decode("0xYF")}$returnOneYear${StringDecoder.decode("0xY5")}$isMultipleAccount${StringDecoder.decode("0xYN")}"
}
