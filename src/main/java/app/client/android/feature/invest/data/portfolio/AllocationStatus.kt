/*
 * Holds two nullable flags, one for target allocation and one for the investment agreement; both
 * default to null, so a no-argument instance has neither set.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder

data class AllocationStatus(val isTargetAllocationFull: Boolean? = null, val isInvestmentAgreementAccepted: Boolean? = null) {
    /**
     * Replaces the generated toString by placing decoded fragments between the two values; a null
     * flag prints as the text null.
     */
    override fun toString() = buildString {
        append(StringDecoder.decode("0Ut"))
        append(this@AllocationStatus.isTargetAllocationFull)
        append(StringDecoder.decode("0U0Z"))
        append(this@AllocationStatus.isInvestmentAgreementAccepted)
        append(StringDecoder.decode("0U00"))
    }
}
