/*
 * Pairs a nullable cash-replenishment flag with the investment-agreement flag; equality, hashing
 * and copy compare only these two constructor properties.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder

data class CashReplenishmentStatus(val isCashReplenishmentSet: Boolean? = null, val isInvestmentAgreementAccepted: Boolean? = null) {
    /**
     * StringBuilder appends a null flag as the text null.
     */
    override fun toString() = buildString {
        append(StringDecoder.decode("0UT"))
        append(this@CashReplenishmentStatus.isCashReplenishmentSet)
        append(StringDecoder.decode("0UG"))
        append(this@CashReplenishmentStatus.isInvestmentAgreementAccepted)
        append(StringDecoder.decode("0UC"))
    }
}
