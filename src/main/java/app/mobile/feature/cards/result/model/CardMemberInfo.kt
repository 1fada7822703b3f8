/*
 * Holds one card member's mutable personal details, the card accounts offered to that member, and
 * the ID of the selected account.
 */
package app.mobile.feature.cards.result.model

import app.ui.cardlist.item.CardModel.CardAccount as AvailableCardUi
import runtime.strings.StringDecoder

/**
 * Each string field defaults to decoding the same encoded literal, so a no-argument instance
 * starts with identical text in every string field, and availableCards starts empty.
 */
data class CardMemberInfo(
    var memberId: String = StringDecoder.decode("Y0fYr"),
    var nameOnCard: String = StringDecoder.decode("Y0fYr"),
    var firstName: String = StringDecoder.decode("Y0fYr"),
    var middleName: String = StringDecoder.decode("Y0fYr"),
    var lastName: String = StringDecoder.decode("Y0fYr"),
    var birthdate: String = StringDecoder.decode("Y0fYr"),
    var relashionship: String = StringDecoder.decode("Y0fYr"),
    var mailingAddress: String = StringDecoder.decode("Y0fYr"),
    var availableCards: List<AvailableCardUi> = emptyList(),
    var selectedCardAccountID: String = StringDecoder.decode("Y0fYr")
)
