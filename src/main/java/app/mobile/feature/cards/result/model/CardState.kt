/*
 * Groups card models and flags in one data class whose properties all have defaults.
 */
package app.mobile.feature.cards.result.model

import runtime.strings.StringDecoder

/**
 * Var properties can be changed in place, which also changes equals and hashCode; val ones change
 * only through copy().
 */
data class CardState(
    var newCardInfo: CardMemberInfo = CardMemberInfo(),
    var replacementCard: ReplacementCard = ReplacementCard(),
    var activateCard: CardRequest = CardRequest(),
    val isCardActivated: Boolean = false,
    var isCardLostOrStolen: Boolean = false,
    val cardDetailsInfo: CardInfo = CardInfo(),
    val lockedUnLockedCardData: CardLockStatus = CardLockStatus(),

    val cardId: String? = StringDecoder.decode("Y0f5"),
    val isFromCardDetails: Boolean = false,
    var isCardMemberLockedAndNotActivated: Boolean = false,
)
