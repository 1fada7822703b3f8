/*
 * Tests the enrolment credentials view model. The user name goes to the server for an availability
 * check, and the tests wait for the check to come back available before filling in the password,
 * the confirmation, a security question from the loaded list and its answer. Submit then saves
 * them, and the results are read from the server store's member record and the enrollment
 * repository. Other tests cover a user name refused as too short or as taken, the password rules
 * exposed through validatePassword, and a password with a structure error keeping Submit off while
 * everything else is filled in.
 */
package app.ui.credentials

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.credentials.BottomNavContract.BottomNavEffect.BottomNavEffectKind
import app.ui.credentials.BottomNavContract.BottomNavEvent
import app.ui.credentials.BottomNavContract.PasswordError
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/** The enrolment credentials step checks the user name with the server, then saves the credentials and security question. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EnrollmentCredentialsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theCredentialsAndSecurityQuestionAreSavedAndTheStepEnds() {
        val vm = app.viewModel<EnrollmentCredentialsViewModel>()
        // The questions arrive from the server after the view model is built, so the test waits
        // for a non-empty list.
        val questions = vm.awaitState { it.securityQuestions.isNotEmpty() }.securityQuestions
        val effects = vm.recordEffects()
        vm.setEvent(BottomNavEvent.UsernameEdited("casey.morgan"))
        vm.setEvent(BottomNavEvent.UsernameSubmitted("casey.morgan"))
        // Availability comes back from the server asynchronously, and Submit stays off while it is
        // not available (see the taken-name test), so the test waits for it first.
        vm.awaitState { it.isUsernameAvailable && !it.isLoading }
        vm.setEvent(BottomNavEvent.PasswordEdited("Lantern#Orchard2031"))
        vm.setEvent(BottomNavEvent.ConfirmationEdited("Lantern#Orchard2031"))
        // The second question is chosen rather than the first, so the saved SecurityQuestion shows
        // that the selection was carried through and not just a default.
        vm.setEvent(BottomNavEvent.SecurityQuestionSelected(questions[1]))
        vm.setEvent(BottomNavEvent.AnswerEdited("Portland"))
        // A successful save ends with exactly one Dismiss effect.
        vm.setEvent(BottomNavEvent.Submit)

        assertEquals(listOf(BottomNavEffectKind.Dismiss), effects.awaitCount(1))
        val member = app.server.store.member
        assertEquals("casey.morgan", member.get("Username").asString)
        assertEquals(questions[1], member.get("SecurityQuestion").asString)
        assertEquals("casey.morgan", app.get<EnrollmentRepository>().userName)
    }

    @Test
    fun aShortOrTakenUserNameIsRefused() {
        val vm = app.viewModel<EnrollmentCredentialsViewModel>()
        // The error is read right away with no waiting, so a five-character name is refused
        // without waiting for the server's availability check.
        vm.setEvent(BottomNavEvent.UsernameSubmitted("casey"))
        assertTrue(vm.viewState.value.showUsernameError)

        // The server store treats "support" as taken: once the check returns, loading has stopped,
        // the not-available error is shown and Submit stays off.
        vm.setEvent(BottomNavEvent.UsernameEdited("support"))
        vm.setEvent(BottomNavEvent.UsernameSubmitted("support"))
        val state = vm.awaitState { it.showNotAvailableUsernameError && !it.isLoading }
        assertFalse(state.isUsernameAvailable)
        assertFalse(state.isSubmitEnabled)
    }

    @Test
    fun aPasswordNeedsItsStructureAndMustNotHoldTheUserName() {
        val vm = app.viewModel<EnrollmentCredentialsViewModel>()
        vm.setEvent(BottomNavEvent.UsernameEdited("orchard"))
        // It has upper and lower case, a digit and a symbol in 11 characters, yet the structure
        // check refuses it. The mix of character kinds alone is not enough.
        assertEquals(PasswordError.STRUCTURE_ISSUE, vm.validatePassword("Short#Pass1"))
        // The user name "orchard" appears as "Orchard", so the substring check ignores case. The
        // same shape with "Harbor" instead passes on the next line.
        assertEquals(PasswordError.CONTAINS_FORBIDDEN_SUBSTRINGS, vm.validatePassword("Lantern#Orchard2031"))
        // Null means the password breaks no rule.
        assertNull(vm.validatePassword("Lantern#Harbor20310"))

        // An empty edit stores the same structure error in the state, so the rule runs on every
        // edit and not only through validatePassword.
        vm.setEvent(BottomNavEvent.PasswordEdited(""))
        assertEquals(PasswordError.STRUCTURE_ISSUE, vm.viewState.value.passwordError)
    }

    @Test
    fun aShortPasswordTypedTwiceKeepsSubmitOff() {
        val vm = app.viewModel<EnrollmentCredentialsViewModel>()
        val questions = vm.awaitState { it.securityQuestions.isNotEmpty() }.securityQuestions
        vm.setEvent(BottomNavEvent.UsernameEdited("casey.morgan"))
        vm.setEvent(BottomNavEvent.UsernameSubmitted("casey.morgan"))
        vm.awaitState { it.isUsernameAvailable && !it.isLoading }
        vm.setEvent(BottomNavEvent.PasswordEdited("Short#Pass1"))
        vm.setEvent(BottomNavEvent.ConfirmationEdited("Short#Pass1"))
        vm.setEvent(BottomNavEvent.SecurityQuestionSelected(questions[1]))
        // An answer the answer pattern takes (a hidden string: the stand-in hands back its key).
        vm.setEvent(BottomNavEvent.AnswerEdited(StringDecoder.decode("YN3g")))

        // The name is available and every other field is filled in, so the short password's
        // structure error alone keeps Submit off.
        val state = vm.viewState.value
        assertEquals(PasswordError.STRUCTURE_ISSUE, state.passwordError)
        assertFalse(state.isSubmitEnabled)
    }
}
