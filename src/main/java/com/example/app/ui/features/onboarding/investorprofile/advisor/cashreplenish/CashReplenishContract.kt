package com.example.app.ui.features.onboarding.investorprofile.advisor.cashreplenish

import app.ui.contract.UiEvent

/**
 * The advisor enrolment's cash-replenish question: the options as the question screen lists them
 * and the pick it sends (the option's index in the list sorted by optionOrder).
 */
class CashReplenishContract {
    data class CashReplenishItemDataDto(
        val optionName: String,
        val optionDescription: String,
        val optionAmount: Double,
        val optionOrder: Int,
        val isOptionChosen: Boolean,
        val isOptionView: Boolean,
    )

    sealed class CashReplenishEvent : UiEvent {
        /**
         * The position in the list sorted by optionOrder, not optionOrder itself. With orders 10,
         * 20 and 30, picking the second option sends 1.
         */
        data class ItemSelected(val index: Int) : CashReplenishEvent()
    }
}
