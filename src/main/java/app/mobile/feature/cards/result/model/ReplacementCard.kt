/*
 * A data class of card, account and contact fields plus status flags, all var and all with
 * defaults.
 */
package app.mobile.feature.cards.result.model

import app.main.AccountTypes
import runtime.strings.StringDecoder

/**
 * Each String default calls StringDecoder.decode on the same encoded literal at construction;
 * cardStatus is the only nullable property and starts as null.
 */
data class ReplacementCard(
    var cardId: String = StringDecoder.decode("Y0f0x"),
    var purseAccountName: String = StringDecoder.decode("Y0f0x"),
    var dependentName: String = StringDecoder.decode("Y0f0x"),
    var accountId: String = StringDecoder.decode("Y0f0x"),
    var mailingAddress: String = StringDecoder.decode("Y0f0x"),
    var cardStatus: AccountTypes.CardStatus? = null,
    var contactAddressState: String = StringDecoder.decode("Y0f0x"),
    var supportPhoneNumber: String = StringDecoder.decode("Y0f0x"),
    var isCardLocked: Boolean = false,
    var isCardNotActivated: Boolean = false,
)
