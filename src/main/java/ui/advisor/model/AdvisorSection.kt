package ui.advisor.model

/**
 * The managed-advisor enrollment steps that the step screen draws, in the order they are taken.
 */
enum class AdvisorSection {
    /**
     * The declaration order is the order the steps are taken, and ordinal and entries follow it.
     */
    BUILD_PORTFOLIO,
    MANAGE_FUNDS,
    FINISH_SET_UP_ACCOUNT,
}
