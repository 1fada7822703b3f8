/*
 * Exercises the beneficiary form's view model, both empty and after a person is chosen from the
 * list view model. Choosing on the list screen is what gives the form its person. The form is
 * therefore built only after the choice, and it then starts in edit mode with that person's
 * fields. Submitting or confirming a removal does not call the server. It stores the person and a
 * remove flag in the MemberProfileRepository for a later step, and closes with CancelDialog. The
 * validity check isAnyIncorrectOrMandatoryFieldIncomplete is read after each field event to show
 * which fields must be filled and which only need to pass their format check.
 */
package app.ui.beneficiary2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.beneficiary.ui.BeneficiaryContract.BeneficiaryAction
import app.beneficiary.ui.BeneficiaryContract.NavigationEvent.Destination
import app.beneficiary.ui.BeneficiaryViewModel
import app.core.MainApplication
import app.main.AccountTypes.RelationshipType
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryAction.DialogAction
import app.ui.beneficiary2.BeneficiaryUiModels.BeneficiaryFieldEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Beneficiaries: a person chosen from the server's list is edited, or removed, on the add/edit form. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class BeneficiaryEditViewModelTest {
    @get:Rule
    val app = RunningApp()

    /** Chooses the member's first beneficiary on the list screen, which opens the person form. */
    private fun chooseFirstBeneficiary() {
        val list = app.viewModel<BeneficiaryViewModel>()
        // The list must have loaded before index 0 can refer to a beneficiary.
        list.awaitState { !it.isLoading && it.beneficiaries.isNotEmpty() }
        // Recording starts after loading, so the selection's navigation effect is the only one
        // expected.
        val effects = list.recordEffects()
        list.setEvent(BeneficiaryAction.SelectBeneficiary(0))
        assertEquals(listOf(Destination.SettingsDestination), effects.awaitCount(1))
    }

    @Test
    fun aChosenBeneficiaryIsEditedAndKeptForTheAllocationStep() {
        chooseFirstBeneficiary()
        // The form is built after the choice, so it opens on the chosen person.
        val form = app.viewModel<BeneficiaryEditViewModel>()
        val effects = form.recordEffects()
        val loaded = form.viewState.value
        assertTrue(loaded.beneficiary.isInEditMode)
        assertEquals("Casey", loaded.beneficiary.firstName)
        // The form starts by showing the masked SSN that came with the list.
        assertTrue(loaded.showExistingSsn)

        form.setEvent(BeneficiaryFieldEvent.LastNameChanged("Lee-Park"))
        // The SSN the list shows is masked, so it is entered again before Save is offered.
        assertTrue(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())
        form.setEvent(BeneficiaryFieldEvent.SsnChanged("123"))
        // Typing any SSN replaces the masked value shown from the list.
        assertFalse(form.viewState.value.showExistingSsn)
        form.setEvent(BeneficiaryFieldEvent.SsnChanged("123456789"))
        // Nine digits complete the SSN, and with the new last name the form is valid.
        assertFalse(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())
        form.setEvent(BeneficiaryFieldEvent.SubmitClicked)

        // Submitting closes the form with CancelDialog instead of sending anything to the server.
        assertEquals(listOf(DialogAction.CancelDialog), effects.awaitCount(1))
        val kept = app.get<MemberProfileRepository>().get()
        assertEquals("Lee-Park", kept.selectedBeneficiary!!.lastName)
        // correlationId ties the edited person to the server's record, and the share of 100 is
        // carried over unchanged.
        assertEquals("B-1", kept.selectedBeneficiary!!.correlationId)
        assertEquals(100, kept.selectedBeneficiary!!.percentage)
        // A false remove flag marks this as an edit, not a removal.
        assertFalse(kept.shouldRemoveSelectedBeneficiary!!)
    }

    @Test
    fun saveIsOfferedOnlyWhenTheRequiredFieldsAreFilledAndTheOthersPassTheirChecks() {
        val form = app.viewModel<BeneficiaryEditViewModel>()
        // No person has been chosen, so the form is blank and not in edit mode.
        assertFalse(form.viewState.value.beneficiary.isInEditMode)
        assertTrue(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())
        // The blank form's optional fields start from the app's hidden empty value; they are cleared as a member would.
        form.setEvent(BeneficiaryFieldEvent.SsnChanged(""))
        form.setEvent(BeneficiaryFieldEvent.ZipCodeChanged(""))

        form.setEvent(BeneficiaryFieldEvent.FirstNameChanged("Sam"))
        form.setEvent(BeneficiaryFieldEvent.LastNameChanged("Lee"))
        // First and last names alone are not enough; relationship is still missing.
        assertTrue(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())
        form.setEvent(BeneficiaryFieldEvent.RelationshipChanged(RelationshipType.RELATIONSHIP_CHILD))
        assertFalse(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())

        form.setEvent(BeneficiaryFieldEvent.SsnChanged("12345"))
        // The SSN is optional, but five digits fail its format check.
        assertTrue(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())
        // Longer input is cut to nine digits.
        form.setEvent(BeneficiaryFieldEvent.SsnChanged("1234567890"))
        assertEquals("123456789", form.viewState.value.beneficiary.ssn)
        assertFalse(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())

        form.setEvent(BeneficiaryFieldEvent.ZipCodeChanged("974"))
        // A three-digit zip code fails its check, while the five-digit value below passes.
        assertTrue(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())
        form.setEvent(BeneficiaryFieldEvent.ZipCodeChanged("97477"))
        form.setEvent(BeneficiaryFieldEvent.LastNameChanged(""))
        // Clearing the last name sets isLastNameEmpty and makes the form invalid again.
        assertTrue(form.viewState.value.isLastNameEmpty)
        assertTrue(form.viewState.value.beneficiary.isAnyIncorrectOrMandatoryFieldIncomplete())
    }

    @Test
    fun removingAsksFirstAndThenMarksTheBeneficiaryForRemoval() {
        chooseFirstBeneficiary()
        val form = app.viewModel<BeneficiaryEditViewModel>()
        val effects = form.recordEffects()
        form.setEvent(BeneficiaryFieldEvent.RemoveClicked)
        // RemoveClicked only opens the confirmation dialog.
        assertTrue(form.viewState.value.showDismissDialog)
        form.setEvent(BeneficiaryFieldEvent.DismissClicked)
        assertFalse(form.viewState.value.showDismissDialog)
        // Dismissing closes the dialog without any effect and without marking anything.
        assertTrue(effects.isEmpty())

        form.setEvent(BeneficiaryFieldEvent.RemoveClicked)
        form.setEvent(BeneficiaryFieldEvent.ConfirmRemoveClicked)
        assertEquals(listOf(DialogAction.CancelDialog), effects.awaitCount(1))
        val kept = app.get<MemberProfileRepository>().get()
        // The remove flag is set while selectedBeneficiary still holds the chosen person, so the
        // later step knows whom to remove.
        assertTrue(kept.shouldRemoveSelectedBeneficiary!!)
        assertEquals("Casey", kept.selectedBeneficiary!!.firstName)
    }
}
