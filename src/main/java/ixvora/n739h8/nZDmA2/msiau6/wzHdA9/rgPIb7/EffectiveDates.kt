/*
 * Holds one private constant for an invalid effective date, decoded once through StringDecoder.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.rgPIb7

import runtime.strings.StringDecoder

class EffectiveDates {

    companion object {
        private val INVALID_EFFECTIVE_DATE = StringDecoder.decode("0X0")
    }

}
