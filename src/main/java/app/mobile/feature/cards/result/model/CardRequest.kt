/*
 * Groups one card request's details as strings; each field defaults to the same decoded value, so
 * unset fields all match.
 */
package app.mobile.feature.cards.result.model

import runtime.strings.StringDecoder

data class CardRequest(
    val cardId: String = StringDecoder.decode("Y0fYZ"),
    val dependentName: String = StringDecoder.decode("Y0fYZ"),
    val nameOnCard: String = StringDecoder.decode("Y0fYZ"),
    val requestedDate: String = StringDecoder.decode("Y0fYZ"),
    val lastFourDigits: String = StringDecoder.decode("Y0fYZ"),
)
