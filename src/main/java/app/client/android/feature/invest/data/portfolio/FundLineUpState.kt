/*
 * Wraps one nullable flag, defaulting to null; its toString puts the value between two decoded
 * fragments and prints null when unset.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder

data class FundLineUpState(val isFundLineUpNeedChanges: Boolean? = null) {
    override fun toString() = buildString {
        append(StringDecoder.decode("0U0Y"))
        append(this@FundLineUpState.isFundLineUpNeedChanges)
        append(StringDecoder.decode("0U0o"))
    }
}
