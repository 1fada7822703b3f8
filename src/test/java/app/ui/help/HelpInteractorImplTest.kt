package app.ui.help

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.feedback.FeedbackSdk
import app.core.MainApplication
import app.data.remote.accounts.contributions.model.ContributionsInfo
import app.main.AccountTypes
import app.support.RunningApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The help screen's FAQ years, the year chosen first, and its survey check, from the app's graph. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class HelpInteractorImplTest {
    @get:Rule
    val app = RunningApp()
    private val help get() = app.get<HelpInteractor>()
    /**
     * Read once per test instance, so both the call and the expected values use the same day.
     */
    private val today = LocalDate.now()

    @Test
    fun yearsRunFromThisYearBackToTheOpeningYearAndLastTaxYearIsPickedUntilApril15() {
        // An account opened three years ago gives four years, from this year down.
        val years = help.getAvailableYears(ContributionsInfo(yearAccountOpened = "${today.year - 3}"))

        assertEquals((today.year downTo today.year - 3).map { "$it" }, years)
        // isAfter is strict: on 15 April last year is still picked; from 16 April this year is.
        val taxYear = if (today.isAfter(LocalDate.of(today.year, 4, 15))) today.year else today.year - 1
        assertEquals("$taxYear", help.getDefaultSelectedYear(years))
    }

    @Test
    fun withoutAnOpeningYearOnlyTheCurrentYearIsOffered() {
        assertEquals(listOf("${today.year}"), help.getAvailableYears(ContributionsInfo()))
        // An opening year in the future also gives only the current year.
        assertEquals(listOf("${today.year}"), help.getAvailableYears(ContributionsInfo(yearAccountOpened = "${today.year + 2}")))
        assertEquals("${today.year}", help.getDefaultSelectedYear(listOf("${today.year}")))
        // With no years there is no default: null.
        assertNull(help.getDefaultSelectedYear(emptyList()))
    }

    @Test
    fun theSurveyIsToldTheScreen() = runBlocking {
        // runBlocking waits for the suspending call; the screen name ends up in the feedback SDK's
        // properties under the view key.
        help.trackQualtricsSurvey("Help")
        assertEquals("Help", FeedbackSdk.instance().properties.getString(AccountTypes.QualtricsPropertyKey.QUALTRICS_VIEW.key))
    }
}
