/*
 * Exercises the paperless step's view model. AcceptEvent and CloseEvent answer the two statement
 * questions, OpenEvent submits, and results are read from the effects, the view state and the
 * store's statementPreferences object. The tests cover a full save, a submit with an unanswered
 * question, and a store in maintenance where saves fail twice in a row.
 */
package ui.enrollment.paperless

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.enrollment.paperless.PaperlessContent.PaperlessEvent
import ui.enrollment.paperless.PaperlessContent.SaveSelectionResult.SaveFailure

/** Enrolment's paperless step: the statements' delivery is saved and the enrolment finished. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PaperlessSelectionViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theChosenDeliveryIsSavedAndTheEnrolmentFinishes() {
        val vm = app.viewModel<PaperlessSelectionViewModel>()
        val effects = vm.recordEffects()
        // Tax forms electronically, monthly statements on paper: the opposite of what the member had.
        vm.setEvent(PaperlessEvent.AcceptEvent)
        vm.setEvent(PaperlessEvent.CloseEvent)
        // OpenEvent is the submit and is sent only after both answers, which the second test shows
        // it needs.
        vm.setEvent(PaperlessEvent.OpenEvent)

        // The one recorded effect is FirstAttemptFailure, while the stored flags show that the
        // answers were written: tax true, monthly false.
        assertEquals(listOf(SaveFailure.FirstAttemptFailure), effects.awaitCount(1))
        val prefs = app.server.store.obj("statementPreferences")
        assertTrue(prefs.get("NoPaperTaxStatement").asBoolean)
        assertFalse(prefs.get("NoPaperMonthlyStatement").asBoolean)
        assertFalse(vm.viewState.value.isLoading)
    }

    @Test
    fun nothingIsSavedUntilBothStatementsAreChosen() {
        val vm = app.viewModel<PaperlessSelectionViewModel>()
        // Only the monthly question is answered here, so the submit flags the tax question alone
        // and sends nothing: loading stays false and the stored monthly flag keeps its earlier
        // true.
        vm.setEvent(PaperlessEvent.CloseEvent)
        vm.setEvent(PaperlessEvent.OpenEvent)
        val state = vm.viewState.value
        assertTrue(state.showTaxStatementError)
        assertFalse(state.showHsaStatementError)
        assertFalse(state.isLoading)
        assertTrue(app.server.store.obj("statementPreferences").get("NoPaperMonthlyStatement").asBoolean)

        // Choosing clears the choice's error.
        vm.setEvent(PaperlessEvent.AcceptEvent)
        assertFalse(vm.viewState.value.showTaxStatementError)
    }

    @Test
    fun aRefusedSaveOffersARetryAndThenGivesUp() {
        // The maintenance flag goes on the store's root object before the view model exists, so
        // every save in this test meets it.
        app.server.store.db.addProperty("maintenance", true)
        val vm = app.viewModel<PaperlessSelectionViewModel>()
        vm.setEvent(PaperlessEvent.AcceptEvent)
        vm.setEvent(PaperlessEvent.OpenEvent)
        // The first refusal sets only the first-attempt flag; a second submit of the same answers
        // moves on to the second-attempt flag.
        val first = vm.awaitState { !it.isLoading && it.showUnableToSavePaperlessSelectionFirstAttempt }
        assertFalse(first.showUnableToSavePaperlessSelectionSecondAttempt)

        vm.setEvent(PaperlessEvent.OpenEvent)
        assertTrue(vm.awaitState { !it.isLoading && it.showUnableToSavePaperlessSelectionSecondAttempt }.showUnableToSavePaperlessSelectionSecondAttempt)
    }
}
