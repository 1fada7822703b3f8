package com.example.app.ui.investments.onboarding

import com.example.app.ui.screens.investments.ActivitySheetModel

/** Sample onboarding states for the section's previews. */
object ChartPreviews {
    /**
     * The balance of 1250 is below the 2000 minimum, so the threshold is not met.
     */
    val viewStateNotEnrolledThresholdNotMet =
        ActivitySheetModel.AdvisorState(
            hsaAmountBalance = 1250.0,
            minimumNeededToInvest = 2000.0,
            isAdvisorAllowed = true,
            isSelfDirectBrokerageAllowed = true,
            memberFirstName = "Alex",
        )

    /**
     * Copies keep the name and permissions. The amount available is 3500 − 2000 = 1500.
     */
    val viewStateNotEnrolledThresholdMet =
        viewStateNotEnrolledThresholdNotMet.copy(
            hsaAmountBalance = 3500.0,
            amountAvailableToInvest = 1500.0,
            hasMetInvestmentThreshold = true,
        )

    /**
     * Same as the met state; only the missing-information flag differs.
     */
    val viewStateMissingInformation = viewStateNotEnrolledThresholdMet.copy(isMissingInformation = true)
}
