/*
 * Holds private string constants for the investment screen, each decoded through StringDecoder
 * when this file's class is initialized.
 */
@file:JvmName("InvestmentConstants")

package app.investment

import runtime.strings.StringDecoder

/*
 * Constants for investment screen
 */
private val HSA_INVESTMENT_GUIDE_URL = StringDecoder.decode("Y060c")
private val INVESTMENT_EDUCATION_CENTER_URL = StringDecoder.decode("Y060T")
private val ADVISOR_END_POINT = StringDecoder.decode("Y060I")

private val WRONG_ARCHER_MSA_TYPE =
    StringDecoder.decode("Y060G")
