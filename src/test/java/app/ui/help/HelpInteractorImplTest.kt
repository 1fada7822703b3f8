package app.ui.help

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.remote.accounts.contributions.model.ContributionsInfo
import app.settings.EnvironmentSettings
import app.support.SupportLinksImplTest.RecordingSurvey
import com.app.mobile.shared.result.providers.FileDownloader
import com.app.mobile.shared.result.providers.TimeZoneProvider
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelperImpl
import app.chat.feedback.SurveyResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import runtime.strings.StringDecoder
import java.time.LocalDate

/** The help screen's FAQ years, the year chosen first, and its survey check. */
@RunWith(AndroidJUnit4::class)
class HelpInteractorImplTest {
    private var today = LocalDate.of(2024, 4, 15)
    private val clock = object : DateHelper by DateHelperImpl(object : TimeZoneProvider {
        override val timeZoneOfDevice = "UTC"
    }) {
        override fun getCurrentYear() = today.year
        override fun getLocalDateOfToday(): LocalDate = today
    }
    private val survey = RecordingSurvey()
    private val help = HelpInteractorImpl(
        object : EnvironmentSettings {
            override val allAvailableEnvironments = listOf(SITE)
            override val allMosaicAvailableEnvironments = listOf(SITE)
            override val environmentsWithCloudFlare = emptyList<String>()
            override suspend fun getCurrentEnvironment() = SITE
            override suspend fun getCurrentEnvironmentForSso() = SITE
            override suspend fun getCurrentEnvironmentWithMemberSubdomain() = SITE
            override suspend fun getCurrentMosaicEnvironment() = SITE
            override suspend fun setCurrentEnvironment(host: String) = Unit
            override suspend fun setCurrentMosaicEnvironment(host: String) = Unit
        },
        object : FileDownloader {
            override fun downloadUrl(url: String, title: String) = Unit
        },
        clock,
        survey
    )

    @Test
    fun yearsRunFromTodayBackToTheOpeningYearAndTheTaxYearIsPickedUntilApril15() {
        val years = help.getAvailableYears(ContributionsInfo(yearAccountOpened = "2021"))
        assertEquals(listOf("2024", "2023", "2022", "2021"), years)

        assertEquals("2023", help.getDefaultSelectedYear(years))
        today = LocalDate.of(2024, 4, 16)
        assertEquals("2024", help.getDefaultSelectedYear(years))
        today = LocalDate.of(2024, 1, 31)
        assertEquals("2023", help.getDefaultSelectedYear(years))
    }

    @Test
    fun withoutAnOpeningYearOnlyTheCurrentYearIsOffered() {
        assertEquals(listOf("2024"), help.getAvailableYears(ContributionsInfo()))
        assertEquals(listOf("2024"), help.getAvailableYears(ContributionsInfo(yearAccountOpened = StringDecoder.decode("Y0Mu"))))
        assertEquals(listOf("2024"), help.getAvailableYears(ContributionsInfo(yearAccountOpened = "2026")))
        assertEquals("2024", help.getDefaultSelectedYear(listOf("2024")))
        assertNull(help.getDefaultSelectedYear(emptyList()))
    }

    @Test
    fun surveyIsShownForEachPassedResultAfterTheScreenIsReported() = runBlocking {
        survey.results = mapOf("SI_1" to SurveyResult(true), "SI_2" to SurveyResult(true))

        help.trackQualtricsSurvey("Help")

        assertEquals(listOf("view Help", "evaluate", "display", "display"), survey.calls)
    }

    @Test
    fun deliverySettingsPageIsOnTheSignOnSite() = runBlocking {
        assertEquals(SITE + StringDecoder.decode("Y0Mp"), help.getManageDeliverySettingsUrl())
    }

    private companion object {
        const val SITE = "https://member.example.com"
    }
}
