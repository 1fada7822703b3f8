/*
 * Holds ledger label texts, each decoded by StringDecoder when these private top-level values are
 * first initialized.
 */
@file:JvmName("LedgerLabels")

package app.ui.ledger

import runtime.strings.StringDecoder

private val BUY_TEXT = StringDecoder.decode("Y5RY1")
private val DIVIDEND_TEXT = StringDecoder.decode("Y5RY9")
private val ENDING_BALANCE_TEXT = StringDecoder.decode("Y5RYf")
private val SELL_TEXT = StringDecoder.decode("Y5RYE")
private val STARTING_BALANCE_TEXT = StringDecoder.decode("Y5RYw")
