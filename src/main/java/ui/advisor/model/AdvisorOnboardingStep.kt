package ui.advisor.model

import app.finance.data.network.api.model.CashReplenishOption

/**
 * The question steps of the investor-profile onboarding; each step picks the question screen that
 * buildQuestionScreenData draws.
 */
sealed class AdvisorOnboardingStep {
    data object WelcomeStep : AdvisorOnboardingStep()
    data object ReviewStep : AdvisorOnboardingStep()
    data class AgeStep(val age: Int) : AdvisorOnboardingStep()
    data class PilotOptionsStep(val allowAutoPilot: Boolean, val allowGps: Boolean) : AdvisorOnboardingStep()
    data class CashReplenish(val cashReplenishOptions: List<CashReplenishOption>) : AdvisorOnboardingStep()
    data object CompletedStep : AdvisorOnboardingStep()
}
