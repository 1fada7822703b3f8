package app.device.support

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.feedback.FeedbackSdk
import app.chat.feedback.ViewStats
import app.main.AccountTypes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class QualtricsSurveyServiceTest {
    private val service = QualtricsSurveyService(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun screenAndMemberBecomeTargetingAndTheProjectIsEvaluatedAfterItsSetUp() = runBlocking {
        // The SDK's view count is a singleton that outlives tests, so it is read as a baseline
        // first.
        val visits = ViewStats.instance().totalViewsVisited
        service.sendMemberId("100245")
        service.sendViewEvent("Portfolio")

        val properties = FeedbackSdk.instance().properties
        assertEquals("Portfolio", properties.getString(AccountTypes.QualtricsPropertyKey.QUALTRICS_VIEW.key))
        assertEquals("100245", properties.getString(AccountTypes.QualtricsPropertyKey.QUALTRICS_MEMBER_ID.key))
        // One view event adds exactly one visit.
        assertEquals(visits + 1, ViewStats.instance().totalViewsVisited)

        var evaluated = 0
        // Nothing passes evaluation here, but the callback still runs.
        service.evaluateProject { results -> evaluated++; assertTrue(results.values.none { it.passed() }) }
        service.evaluateProject { evaluated++ }
        // Both callbacks have run by now, before this assertion.
        assertEquals(2, evaluated)
    }
}
