/*
 * Describes one fund by a name, an active flag, an investment-allowed flag and a nested
 * InvestmentSettings; every field is nullable and defaults to null.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder

data class FundSettings(val name: String? = null, val active: Boolean? = null, val allowInvestment: Boolean? = null, val configuration: InvestmentSettings? = null) {
    override fun toString() = buildString {
        append(StringDecoder.decode("0Uh"))
        append(this@FundSettings.name)
        append(StringDecoder.decode("0US"))
        append(this@FundSettings.active)
        append(StringDecoder.decode("0U2"))
        append(this@FundSettings.allowInvestment)
        append(StringDecoder.decode("0Ud"))
        // Appending the nested object embeds its own toString output here, or null if it is
        // absent.
        append(this@FundSettings.configuration)
        append(StringDecoder.decode("0Us"))
    }
}
