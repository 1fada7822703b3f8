/*
 * Tests the trust-or-estate beneficiary form. Field events update an incompleteness flag that
 * gates saving. The confirm event stores the trust as the selected beneficiary in the member
 * profile repository and emits a dismiss effect. The second test walks the flag through a short
 * tax id, a short zip, a full zip and a cleared name.
 */
package app.ui.surface

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.main.AccountTypes.RelationshipType
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.surface.TrustFormModels.TrustFormAction
import app.ui.surface.TrustFormModels.TrustFormEffectBase.DismissEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Beneficiaries: a trust or estate added as a beneficiary. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TrustAddEditViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aNewTrustIsKeptAsATrustBeneficiaryForTheAllocationStep() {
        val form = app.viewModel<TrustAddEditViewModel>()
        val effects = form.recordEffects()
        // A fresh form starts incomplete because its name and tax id are empty.
        assertTrue(form.viewState.value.isIncompleteTrustOrEstateFields)
        form.setEvent(TrustFormAction.TrustNameChanged("Lee Family Trust"))
        form.setEvent(TrustFormAction.TaxIdChanged("123456789"))
        assertFalse(form.viewState.value.isIncompleteTrustOrEstateFields)

        // This confirm event is what stores the trust: it is followed by a repository read rather
        // than any server check.
        form.setEvent(TrustFormAction.ConfirmRemoveClicked)
        assertEquals(listOf(DismissEffect.ConfirmDismiss), effects.awaitCount(1))
        val trust = app.get<MemberProfileRepository>().get().selectedBeneficiary!!
        assertEquals("Lee Family Trust", trust.firstName)
        assertEquals(RelationshipType.RELATIONSHIP_TRUST.type, trust.relationship)
        // No state was chosen, so no address is sent.
        assertNull(trust.address)
    }

    @Test
    fun aTrustNeedsItsNameAndAFilledTaxIdOrZipMustBeValid() {
        val form = app.viewModel<TrustAddEditViewModel>()
        form.setEvent(TrustFormAction.TrustNameChanged("Lee Family Trust"))
        // Four digits is too short for a tax id, so the form stays incomplete even with a name.
        form.setEvent(TrustFormAction.TaxIdChanged("1234"))
        assertTrue(form.viewState.value.isIncompleteTrustOrEstateFields)
        form.setEvent(TrustFormAction.TaxIdChanged("123456789"))
        // A partial zip keeps the form incomplete even with a full tax id; five digits clears it.
        form.setEvent(TrustFormAction.ZipCodeChanged("97"))
        assertTrue(form.viewState.value.isIncompleteTrustOrEstateFields)
        form.setEvent(TrustFormAction.ZipCodeChanged("97477"))
        assertFalse(form.viewState.value.isIncompleteTrustOrEstateFields)
        form.setEvent(TrustFormAction.TrustNameChanged(""))
        assertTrue(form.viewState.value.showTrustNameErrorMessage)
        assertTrue(form.viewState.value.isIncompleteTrustOrEstateFields)
    }
}
