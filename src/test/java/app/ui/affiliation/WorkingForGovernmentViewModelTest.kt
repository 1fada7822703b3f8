/*
 * Sends affiliation events in the order a member would: choose an answer, type the agency, then
 * submit. The first test checks the close effect and then reads the stored answer back from the
 * repository's advisor choices. The second test only follows the blank-name flag as the typed text
 * changes. Each state check waits for the state that already holds the text just sent.
 */
package app.ui.affiliation

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.affiliation.AffiliationContracts.AffiliationEffect
import app.ui.affiliation.AffiliationContracts.AffiliationEvent
import com.example.app.data.result.invest.GovernmentEmployment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.advisor.model.AffiliationChoice

/** The advisor enrolment's government-affiliation step: the answer is kept for the enrolment's review. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class WorkingForGovernmentViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aYesWithTheAgencyIsKeptForTheEnrolment() {
        val vm = app.viewModel<WorkingForGovernmentViewModel>()
        val effects = vm.recordEffects()
        vm.setEvent(AffiliationEvent.ItemSelected(AffiliationChoice.YES))
        // The leading and trailing spaces here are removed before the name is stored, as the
        // expected value below shows.
        vm.setEvent(AffiliationEvent.AgencyNameChanged("  Dept of Labor "))
        vm.setEvent(AffiliationEvent.SubmitClicked)

        assertEquals(listOf(AffiliationEffect.NavigationEffect.CloseEffect), effects.awaitCount(1))
        // getAdvisorChoices suspends, so it is called through runBlocking from the test thread.
        val choices = runBlocking { app.get<InvestmentRepository>().getAdvisorChoices() }
        // The stored answer pairs true, for the yes choice, with the trimmed agency name.
        assertEquals(GovernmentEmployment(true, "Dept of Labor"), choices.workingForGovernmentInfo)
    }

    @Test
    fun aBlankAgencyIsFlagged() {
        val vm = app.viewModel<WorkingForGovernmentViewModel>()
        vm.setEvent(AffiliationEvent.ItemSelected(AffiliationChoice.YES))
        vm.setEvent(AffiliationEvent.AgencyNameChanged("   "))
        // The state keeps the untrimmed text, but three spaces still count as blank. The wait is
        // keyed on the text so the flag is read from the matching state.
        assertTrue(vm.awaitState { it.agencyName == "   " }.isAgencyNameBlank)
        vm.setEvent(AffiliationEvent.AgencyNameChanged("Navy"))
        // Any non-blank name clears the flag again.
        assertFalse(vm.awaitState { it.agencyName == "Navy" }.isAgencyNameBlank)
    }
}
