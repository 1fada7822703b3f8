/*
 * Checks the security-question step through a helper. The helper waits for the questions, selects
 * one answer per question followed by next, and returns the first effect. The number of choices
 * passed must equal the number of questions, so each test answers both questions.
 */
package ixvora.n739h8.nZDmA2.ui.verification2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The identity check by security questions (KBA). The step accepts the disclaimer and loads the server's
 * questions; the member picks one answer a question and goes on, and the last "next" sends the answers. Right
 * answers verify the member and lead home; a wrong one is refused, and the step leads to the locked-profile route.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class VerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Each choice is an answer id. The last next sends all the answers and produces the one
     * navigation effect awaited.
     */
    private fun answer(vararg choices: Long): List<NavContract.Effect> {
        val vm = app.viewModel<VerificationViewModel>()
        val questions = vm.awaitState { !it.isLoading && it.questions.isNotEmpty() }.questions
        assertEquals(choices.size, questions.size)
        val effects = vm.recordEffects()
        choices.forEach {
            vm.setEvent(NavContract.Event.ChoiceSelected(it))
            vm.setEvent(NavContract.Event.NextClicked)
        }
        return effects.awaitCount(1)
    }

    @Test
    fun rightAnswersVerifyTheMember() {
        // 12 and 21 are the right answer ids. Success also sets Verified on the onlineId record.
        assertEquals(listOf(NavContract.Effect.NavAction.HomeAction), answer(12, 21))
        assertTrue(app.server.store.obj("onlineId").get("Verified").asBoolean)
    }

    @Test
    fun aWrongAnswerIsRefused() {
        // Changing the second answer to 22 makes it wrong, and the step emits the settings action
        // instead of home.
        assertEquals(listOf(NavContract.Effect.NavAction.SettingsAction), answer(12, 22))
    }
}
