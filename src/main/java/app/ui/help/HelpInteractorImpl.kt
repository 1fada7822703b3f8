/*
 * Supplies the help and FAQ screen with its year choices, FAQ guide downloads, survey tracking and
 * a delivery-settings link. The year logic reads today's date from the date helper.
 * getAvailableYears builds a newest-first list, and getDefaultSelectedYear indexes into that list,
 * so it relies on that ordering. Downloads and the settings URL are built from decoded strings
 * combined with the year or with the SSO environment.
 */
package app.ui.help

import app.data.remote.accounts.contributions.model.ContributionsInfo
import com.app.mobile.shared.result.providers.FileDownloader
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.settings.EnvironmentSettings
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import core.util.ObjectEquality
import runtime.strings.StringDecoder

class HelpInteractorImpl(
    private val environmentRepository: EnvironmentSettings,
    private val downloadUrlProvider: FileDownloader,
    private val timeRepository: DateHelper,
    private val qualtricsProvider: QualtricsBridge,
) : HelpInteractor {

    companion object {
        @JvmField
        val FAQ_GUIDE_TITLE = StringDecoder.decode("Y0M0")

        @JvmField
        val FAQ_GUIDE_URL = StringDecoder.decode("Y0MY")
    }

    override fun getAvailableYears(contributionsInfo: ContributionsInfo): List<String> {
        val years = mutableListOf<String>()
        val currentYear = timeRepository.getCurrentYear()
        val yearAccountOpened = contributionsInfo.yearAccountOpened
        // A null opening year, or one equal to the decoded value, skips the range; any other
        // non-numeric text makes toInt throw.
        if (yearAccountOpened != null && !ObjectEquality.areEqual(yearAccountOpened, StringDecoder.decode("Y0Mu"))) {
            var year = yearAccountOpened.toInt()
            while (year <= currentYear) {
                years.add("$year")
                year++
            }
        }
        // When the range was skipped, or the opening year is later than the current year, the
        // current year alone is used, so the result is never empty.
        if (years.isEmpty()) {
            years.add("$currentYear")
        }
        // Reversing the ascending build order makes index 0 the current year and index 1 the year
        // before; an account opened two years ago yields three entries, newest first.
        years.reverse()
        return years
    }

    override fun getDefaultSelectedYear(years: List<String>): String? {
        return if (years.isNotEmpty()) {
            if (years.size > 1) {
                val currentDate = timeRepository.getLocalDateOfToday()
                // On or before April 15 the second entry (index 1) is chosen, and from April 16 on
                // the first; for example, March 30 gives years[1] and April 20 gives years[0].
                if (currentDate.monthValue < 4) {
                    years[1]
                } else if (currentDate.monthValue > 4) {
                    years[0]
                } else if (currentDate.dayOfMonth <= 15) {
                    years[1]
                } else {
                    years[0]
                }
            } else {
                years[0]
            }
        } else {
            null
        }
    }

    override fun downloadFaqGuideForYear(year: String) {
        val title = String.format(StringDecoder.decode("Y0MV"), year)
        val description = String.format(StringDecoder.decode("Y0MM"), year)
        downloadUrlProvider.downloadUrl(description, title)
    }

    override suspend fun trackQualtricsSurvey(screenName: String) {
        qualtricsProvider.sendViewEvent(screenName)
        // The survey is displayed once for each entry in the evaluation result whose value passed.
        qualtricsProvider.evaluateProject { result ->
            for (entry in result) {
                if (entry.value.passed()) qualtricsProvider.displayQualtricsSurvey()
            }
        }
    }

    /**
     * Constructs the URL to retrieve and display the 'Manage Delivery Settings'.
     *
     * The URL starts with the SSO environment of the current environment.
     */
    override suspend fun getManageDeliverySettingsUrl(): String {
        return environmentRepository.getCurrentEnvironmentForSso() + StringDecoder.decode("Y0Mp")
    }
}
