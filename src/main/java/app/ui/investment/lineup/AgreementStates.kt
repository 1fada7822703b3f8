/*
 * Publishes two agreement state strings as static Java fields, decoded when this file's class
 * initializes.
 */
@file:JvmName("AgreementStates")

package app.ui.investment.lineup

import runtime.strings.StringDecoder

@JvmField
val AGREED_AGREEMENT_STATE = StringDecoder.decode("Y5Iz")

@JvmField
val DISAGREED_AGREEMENT_STATE = StringDecoder.decode("Y5Ia")
