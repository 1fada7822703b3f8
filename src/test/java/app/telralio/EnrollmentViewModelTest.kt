/*
 * Drives enrolment's locate-member view model through its events and reads its state or effects
 * straight away. The details are kept in EnrollmentUseCase, which the next step reads. Any alert
 * saved there before the view model is created shows at first and is cleared by an edit. fill sets
 * all four fields, and only the postal code varies between tests.
 */
package app.telralio

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.AlertType
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import com.example.app.domain.enrollment.EnrollmentUseCase
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEffect
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateMemberInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Enrollment's locate-member step keeps the member's details for the identity check. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EnrollmentViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * The name and birth date are always the same valid values, so the postal code alone decides
     * whether Next is enabled.
     */
    private fun fill(vm: EnrollmentViewModel, postalCode: String) {
        vm.setEvent(LocateEvent.FirstNameChanged("Jordan"))
        vm.setEvent(LocateEvent.LastNameChanged("Lee"))
        vm.setEvent(LocateEvent.BirthDateChanged("1988-04-17"))
        vm.setEvent(LocateEvent.PostalCodeChanged(postalCode))
    }

    @Test
    fun theMembersDetailsAreKeptForTheNextStep() {
        val vm = app.viewModel<EnrollmentViewModel>()
        val effects = vm.recordEffects()
        fill(vm, "97477")
        assertTrue(vm.viewState.value.nextButtonEnableState)
        // Sends the state's current details back as the update, which keeps them and navigates
        // back.
        vm.setEvent(LocateEvent.TelraLioUpdated(vm.viewState.value.telraLio))
        assertEquals(listOf(LocateEffect.Navigation.Back), effects.awaitCount(1))
        // Read from the use case rather than the view model, as the identity-check step reads
        // them.
        val kept = app.get<EnrollmentUseCase>().getTelraLio()
        assertEquals(listOf("Jordan", "Lee", "97477", "1988-04-17"), listOf(kept.firstName, kept.lastName, kept.postalCode, kept.dateOfBirth))
    }

    @Test
    fun everyFieldIsNeededAndThePostalCodeHasFiveOrNineDigits() {
        val vm = app.viewModel<EnrollmentViewModel>()
        // Six digits are neither five nor nine, so Next stays disabled. The nine digits below
        // enable it.
        fill(vm, "974771")
        assertFalse(vm.viewState.value.nextButtonEnableState)
        vm.setEvent(LocateEvent.PostalCodeChanged("974771234"))
        assertTrue(vm.viewState.value.nextButtonEnableState)
        // Blanking a field that was filled shows its error and disables Next again.
        vm.setEvent(LocateEvent.FirstNameChanged(""))
        assertTrue(vm.viewState.value.showFirstNameError)
        assertFalse(vm.viewState.value.nextButtonEnableState)
    }

    @Test
    fun aLookupAlertIsShownUntilTheMemberEditsTheForm() {
        // Saved before the view model exists, which picks the alert up when it is created.
        app.get<EnrollmentUseCase>().saveFtlAlertType(AlertType.NO_ACCOUNT_FOUND)
        val vm = app.viewModel<EnrollmentViewModel>()
        assertEquals(AlertType.NO_ACCOUNT_FOUND, vm.viewState.value.ftlAlertType)
        // Any edit clears the alert, in the view model and in the use case alike.
        vm.setEvent(LocateEvent.LastNameChanged("Lee"))
        assertEquals(AlertType.NONE, vm.viewState.value.ftlAlertType)
        assertEquals(AlertType.NONE, app.get<EnrollmentUseCase>().getFtlAlertType())
    }
}
