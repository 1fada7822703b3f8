package ui.advisor.model

import com.example.app.ui.features.onboarding.investorprofile.advisor.cashreplenish.CashReplenishContract

/**
 * The question steps of the investor-profile onboarding; each step picks the question screen that
 * buildQuestionScreenData draws.
 */
sealed class AdvisorOnboardingStep {
    data object WelcomeStep : AdvisorOnboardingStep()
    data object ReviewStep : AdvisorOnboardingStep()
    data class AgeStep(val age: Int) : AdvisorOnboardingStep()
    data class PilotOptionsStep(val allowAutoPilot: Boolean, val allowGps: Boolean) : AdvisorOnboardingStep()
    /**
     * The step carries the options its screen lists.
     */
    data class CashReplenish(val cashReplenishOptions: List<CashReplenishContract.CashReplenishItemDataDto>) : AdvisorOnboardingStep()
    data object CompletedStep : AdvisorOnboardingStep()

    /**
     * These names return the same objects as ReviewStep and WelcomeStep, so == and when treat them
     * as those steps.
     */
    companion object {
        /** The risk-allocation view model's name for the risk-tolerance question's step. */
        val RiskAllocation: AdvisorOnboardingStep get() = ReviewStep

        /** The investment profile preview's name for the first step. */
        val BEGINNER: AdvisorOnboardingStep get() = WelcomeStep
    }
}
