package app.ui.common

import app.ui.cardlist.item.CardModel.CardStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import runtime.strings.StringDecoder

class CardStatusRulesTest {

    @Test
    fun onlyACardInactiveAroundItsTenthDayWithTheGivenReasonCounts() {
        // Only the two INACTIVE_*_10_DAYS statuses with exactly this reason give true. Plain
        // INACTIVE, or another reason such as "Lost", gives false.
        val reason = StringDecoder.decode("Y6Y0P")

        assertEquals(
            listOf(true, true, false, false),
            listOf(
                isInactiveCardForReason(CardStatus.INACTIVE_BEFORE_10_DAYS, reason),
                isInactiveCardForReason(CardStatus.INACTIVE_AFTER_10_DAYS, reason),
                isInactiveCardForReason(CardStatus.INACTIVE, reason),
                isInactiveCardForReason(CardStatus.INACTIVE_AFTER_10_DAYS, "Lost"),
            ),
        )
    }
}
