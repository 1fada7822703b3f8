package app.ui.help

import app.data.remote.accounts.contributions.model.ContributionsInfo

/**
 * Contract for the help screen: FAQ years and default selection, FAQ guide download, survey
 * tracking and the delivery settings link.
 */
interface HelpInteractor {
    /**
     * Returns a list of years to show on the FAQ page.
     *
     * years will be in descending order
     */
    fun getAvailableYears(contributionsInfo: ContributionsInfo): List<String>

    /**
     * Retrieves the appropriate default year to be selected on the FAQ page.
     * Will be the latest year if current date > April 15 {current year}
     * Will be the year before it otherwise
     */
    fun getDefaultSelectedYear(years: List<String>): String?

    fun downloadFaqGuideForYear(year: String)

    /**
     * Tracks the Qualtrics survey if the survey conditions are met
     */
    suspend fun trackQualtricsSurvey(screenName: String)

    /**
     * Suspends because the URL begins with an environment value fetched at call time.
     */
    suspend fun getManageDeliverySettingsUrl(): String
}
