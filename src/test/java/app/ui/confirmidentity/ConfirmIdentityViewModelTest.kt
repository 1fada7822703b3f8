/*
 * Seeds the enrollment use case with member details, then waits until the view model has taken
 * them in. Each test sends the SSN and card digits, then the retry that submits them. Server flags
 * and name choices select the outcome: confirmed, already enrolled, no match, or no card. Results
 * arrive as VerifyFailure effects, and what later screens need is stored in the use case and the
 * login flow.
 */
package app.ui.confirmidentity

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.client.core.domain.login.LoginFlow
import app.core.MainApplication
import app.main.AccountTypes.AlertType
import app.mobile.client.feature.result.model.MemberDetails
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.confirmidentity.ConfirmIdentityContract.ConfirmAction
import app.ui.confirmidentity.ConfirmIdentityContract.VerifyResult.VerifyFailure
import com.example.app.domain.enrollment.EnrollmentUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Enrollment's identity check (last four of the SSN and of a card) against the server. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ConfirmIdentityViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * The card's last four digits are read from the server store on each use, so the tests match
     * whatever card is seeded.
     */
    private val card get() = app.server.store.arr("cards")[0].asJsonObject.get("CardLast4").asString

    private fun located(firstName: String = "Jordan", lastName: String = "Lee"): ConfirmIdentityViewModel {
        // The member must be set before the view model is created; awaitState then waits until its
        // state shows the same first name.
        app.get<EnrollmentUseCase>().setTelraLio(MemberDetails(firstName, lastName, "97477", "1988-04-17"))
        return app.viewModel<ConfirmIdentityViewModel>().also { vm -> vm.awaitState { it.telraLio.firstName == firstName } }
    }

    /**
     * The order matters: both values are entered before RetryAction, which sends the check.
     */
    private fun confirm(vm: ConfirmIdentityViewModel, ssn: String, card: String) {
        vm.setEvent(ConfirmAction.SubmitSsnAction(ssn))
        vm.setEvent(ConfirmAction.SubmitCardAction(card))
        vm.setEvent(ConfirmAction.RetryAction)
    }

    @Test
    fun aNewMembersIdentityIsConfirmed() {
        // The member is marked not enrolled; without this the server treats the member as
        // enrolled, which the already-enrolled test relies on.
        app.server.store.member.addProperty("Enrolled", false)
        val vm = located()
        val effects = vm.recordEffects()
        confirm(vm, "4821", card)
        // A successful check still arrives through the VerifyFailure type, as IdentityConfirmed.
        assertEquals(listOf(VerifyFailure.IdentityConfirmed), effects.awaitCount(1))
    }

    @Test
    fun bothFieldsNeedFourDigitsUnlessTheMemberHasNoCard() {
        val vm = located()
        // Three SSN digits keep the button disabled even though the card digits are valid.
        vm.setEvent(ConfirmAction.SubmitSsnAction("482"))
        vm.setEvent(ConfirmAction.SubmitCardAction(card))
        assertFalse(vm.viewState.value.enableConfirmButton)
        // The SSN error shows only once validation is asked for, not while typing.
        vm.setEvent(ConfirmAction.ValidateSsnAction("482"))
        assertTrue(vm.viewState.value.showSsnError)
        vm.setEvent(ConfirmAction.SetNoCardAction(true))
        // With the no-card flag set, the button is enabled even though the SSN is still three
        // digits.
        assertTrue(vm.viewState.value.enableConfirmButton)
    }

    @Test
    fun anEnrolledMemberIsToldTheAccountExists() {
        val vm = located()
        confirm(vm, "4821", card)
        val state = vm.awaitState { it.showUserAlreadyExistError }
        assertFalse(state.enableConfirmButton)
    }

    @Test
    fun aMemberTheServerCannotMatchGoesBackWithTheNoAccountAlert() {
        // No member on the server has this name, so the check cannot match.
        val vm = located("Casey", "Doe")
        val effects = vm.recordEffects()
        confirm(vm, "0000", "0000")
        assertEquals(listOf(VerifyFailure.VerifyTimeout), effects.awaitCount(1))
        // The no-account alert is kept in the enrollment use case, for the screen the member goes
        // back to.
        assertEquals(AlertType.NO_ACCOUNT_FOUND, app.get<EnrollmentUseCase>().getFtlAlertType())
    }

    @Test
    fun withoutACardTheMemberAnswersTheVerificationQuestions() {
        val vm = located()
        val effects = vm.recordEffects()
        vm.setEvent(ConfirmAction.SetNoCardAction(true))
        // With no card, the retry ends in UnknownFailure and sets the login flow's KBA flag,
        // sending the member to the questions.
        vm.setEvent(ConfirmAction.RetryAction)
        assertEquals(listOf(VerifyFailure.UnknownFailure), effects.awaitCount(1))
        assertTrue(app.get<LoginFlow>().isKBAFromFTL)
    }
}
