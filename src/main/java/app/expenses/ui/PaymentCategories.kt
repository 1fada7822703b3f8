/*
 * Holds file-private category labels, each decoded once through StringDecoder when this file's
 * top-level class is first initialized.
 */
package app.expenses.ui

import runtime.strings.StringDecoder

private val MEDICAL = StringDecoder.decode("YNL0z")
private val DENTAL = StringDecoder.decode("YNL0H")
private val VISION = StringDecoder.decode("YNL0g")
private val TELEMEDICINE = StringDecoder.decode("YNL0K")

private val RX = StringDecoder.decode("YNL0J")
private val COMMUTER = StringDecoder.decode("YNL0l")
private val FACILITY = StringDecoder.decode("YNL0v")
private val PROFESSIONAL = StringDecoder.decode("YNL04")

private val LIFESTYLE = StringDecoder.decode("YNL0R")
private val PREMIUM = StringDecoder.decode("YNL0a")

/**
 * UNKNOWN is decoded the same way and stands apart from the grouped labels above.
 */
private val UNKNOWN = StringDecoder.decode("YNL0e")
