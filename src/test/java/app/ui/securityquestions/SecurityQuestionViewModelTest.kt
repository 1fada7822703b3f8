/*
 * Exercises the security-question view model against the member record the app's server holds.
 * Each test opens the form as launched from the profile for a member number and waits for the
 * question list to load. It then fills the form through a fixed run of events and checks both the
 * view state and the stored question and answer. Only a save whose answer, confirmation and
 * password all pass is expected to change the server's record; a wrong password or failing fields
 * leave the seeded answer in place.
 */
package app.ui.securityquestions

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitState
import app.ui.bottomnav6.LaunchFlow
import app.ui.bottomnav6.MemberFlow
import app.ui.securityquestions.ConsentFormContract.AnswerError
import app.ui.securityquestions.ConsentFormContract.ErrorMessage
import app.ui.securityquestions.ConsentFormContract.Event as SecurityQuestionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The member changes the security question and answer from the profile, authorised by the account password. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SecurityQuestionViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so every check reads the member as the server holds it at that moment rather than
     * at construction.
     */
    private val member get() = app.server.store.member

    /**
     * Waits for loading to end and the questions to arrive, so the index later passed to the fill
     * helper points into a loaded list.
     */
    private fun fromProfile() = app.viewModel<SecurityQuestionViewModel>().apply {
        setEvent(SecurityQuestionEvent.LaunchParamsEvent(MemberFlow(LaunchFlow.FROM_PROFILE, "M-1001")))
        awaitState { !it.isLoading && it.securityQuestions.isNotEmpty() }
    }

    /** Picks question [index] and fills the form; the answer pattern is a hidden string, which the stand-in decoder leaves as its key, matched by none of these answers. */
    private fun SecurityQuestionViewModel.fill(index: Int, answer: String, confirm: String, password: String) {
        // The first save press comes before any answer is typed; each test submits with a second
        // press once the fields are filled.
        setEvent(SecurityQuestionEvent.ChangeQuestionPressed)
        setEvent(SecurityQuestionEvent.QuestionSelected(index))
        setEvent(SecurityQuestionEvent.SavePressed)
        setEvent(SecurityQuestionEvent.SecurityAnswerChanged(answer))
        setEvent(SecurityQuestionEvent.ConfirmAnswerChanged(confirm))
        setEvent(SecurityQuestionEvent.AccountPasswordChanged(password))
    }

    @Test
    fun aNewQuestionAndAnswerAreSavedOnTheServer() {
        val vm = fromProfile()
        vm.fill(2, "Rusty Wagon", "Rusty Wagon", "Maple#Harbor2024")
        assertEquals("What was your first car?", vm.viewState.value.currentSecurityQuestion)
        vm.setEvent(SecurityQuestionEvent.SavePressed)
        vm.awaitState { it.showUpdateSuccessMessage }
        assertEquals("What was your first car?", member.get("SecurityQuestion").asString)
        assertEquals("Rusty Wagon", member.get("SecurityAnswer").asString)
    }

    @Test
    fun aWrongPasswordIsReportedOnTheFieldAndNothingChanges() {
        val vm = fromProfile()
        vm.fill(1, "Portland", "Portland", "wrong-password")
        vm.setEvent(SecurityQuestionEvent.SavePressed)
        // Waited for, because a wrong password is only found once the save reaches the server,
        // unlike the field checks the next test reads at once.
        val state = vm.awaitState { it.errorMessage != null }
        assertEquals(ErrorMessage.INPUT_ERROR_INCORRECT_PASSWORD.errorMessage, state.errorMessage)
        assertFalse(state.isLoading)
        assertEquals("Biscuit", member.get("SecurityAnswer").asString)
    }

    @Test
    fun shortOrMismatchedAnswersAreCaughtBeforeTheServer() {
        val vm = fromProfile()
        // Three characters is below the required answer length, the confirmation differs and the
        // password is empty, so all three field errors appear without any request.
        vm.fill(1, "Bos", "Boston", "")
        assertEquals(AnswerError.INPUT_ANSWER_ERROR_CHARACTERS_LESSER_THAN_REQUIRED.errorMessage, vm.viewState.value.answerError)
        assertEquals(AnswerError.INPUT_ANSWER_ERROR_ANSWER_SHOULD_MATCH.errorMessage, vm.viewState.value.confirmAnswerError)
        assertEquals(ErrorMessage.INPUT_ERROR_PASSWORD_REQUIRED.errorMessage, vm.viewState.value.errorMessage)
        assertFalse(vm.viewState.value.submitEnabled)
        // With submit disabled, pressing save starts no request: loading stays off and the stored
        // answer is untouched.
        vm.setEvent(SecurityQuestionEvent.SavePressed)
        assertFalse(vm.viewState.value.isLoading)
        assertEquals("Biscuit", member.get("SecurityAnswer").asString)

        // Back from the picker only closes it.
        vm.setEvent(SecurityQuestionEvent.ChangeQuestionPressed)
        vm.setEvent(SecurityQuestionEvent.BackClickedEvent)
        assertFalse(vm.viewState.value.isShowSecurityQuestionsScreen)
        assertNull(vm.viewState.value.answerError)
    }
}
