/*
 * Holds flags for showing a locked or unlocked card status, both false by default, plus the locked
 * card's last four digits.
 */
package app.mobile.feature.cards.result.model

import runtime.strings.StringDecoder

data class CardLockStatus(
    val isShowLockedCardStatus: Boolean = false,
    val isShowUnLockedCardStatus: Boolean = false,
    val last4OfLockedCard: String = StringDecoder.decode("Y0f0J")
) {
}
