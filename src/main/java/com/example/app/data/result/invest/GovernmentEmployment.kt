/*
 * Pairs a government-employment flag, false by default, with an agency name that is decoded
 * whenever no name is passed.
 */
package com.example.app.data.result.invest

import runtime.strings.StringDecoder

data class GovernmentEmployment(
    val isWorkingForGovernment: Boolean = false,
    val governmentAgencyName: String = StringDecoder.decode("06D")
)
