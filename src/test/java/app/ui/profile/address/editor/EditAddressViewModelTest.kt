/*
 * Tests the address editor's view model against the server store's addresses array. loaded() waits
 * until both addresses are read and loading ends. Edits go in as events, and eventually polls for
 * the asynchronous checks and saves. Saving writes the physical address first and the mailing one
 * second. The saved values then become the baseline that Save is compared to.
 */
package app.ui.profile.address.editor

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.eventually
import app.ui.profile.address.editor.AddressEditorScreen.AddressFieldAction
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The member's physical and mailing addresses load, are edited, checked and saved. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EditAddressViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so the repository is fetched from the running app at each use.
     */
    private val profile get() = app.get<MemberProfileRepository>()

    /**
     * A new view model is returned only after the mailing address has arrived, so every test
     * starts from the loaded values.
     */
    private fun loaded() = app.viewModel<EditAddressViewModel>().also { vm ->
        eventually("the addresses") { !vm.viewState.value.isLoading && vm.viewState.value.lastSavedMailingAddress?.street == "42 Alder Way" }
    }

    /**
     * Reads Street1 of each stored entry in order, with the physical address before the mailing
     * one.
     */
    private fun storedStreets() = app.server.store.arr("addresses").map { it.asJsonObject.get("Street1").asString }

    @Test
    fun anEditedPhysicalAddressIsSavedWithTheMailingOne() {
        val vm = loaded()
        with(vm.viewState.value) {
            assertEquals("97477", physicalAddress.zip)
            assertEquals("OR", physicalAddress.stateCode)
            assertTrue(isMailingAddressSwitchChecked)
            // Nothing has changed from the loaded values yet, so Save starts disabled.
            assertFalse(isSaveButtonEnabled)
        }

        vm.setEvent(PhysicalAddressActions.PhysicalStreetChanged("9 Birch Rd"))
        // Any difference from the last saved address enables Save.
        eventually("the edit") { vm.viewState.value.isSaveButtonEnabled }

        // Here CancelAction ends in a save, which is why the test waits for the success message
        // and the stored streets.
        vm.setEvent(AddressFieldAction.CancelAction)
        eventually("the save") { vm.viewState.value.showServiceSuccessMessage }
        // Only the physical street changed, and the mailing street is written back unchanged.
        assertEquals(listOf("9 Birch Rd", "42 Alder Way"), storedStreets())
        // Saved values are the new baseline, so Save is off again.
        assertFalse(vm.viewState.value.isSaveButtonEnabled)
        assertEquals("9 Birch Rd", vm.viewState.value.lastSavedPhysicalAddress?.street)
    }

    /** The events the form (AddressFormScreen) sends: a chosen state, a zip checked on leaving it, and save. */
    @Test
    fun theFormsStateChoiceZipCheckAndSaveReachTheServer() {
        val vm = loaded()
        vm.setEvent(PhysicalAddressActions.PhysicalStateSelected("Washington", "WA"))
        // A four-digit zip fails the check, which only runs when the field reports focus.
        vm.setEvent(PhysicalAddressActions.PhysicalZipChanged("9810"))
        vm.setEvent(PhysicalAddressActions.PhysicalZipFocused)
        eventually("the zip check") { vm.viewState.value.showPhysicalPostalCodeError }

        vm.setEvent(PhysicalAddressActions.PhysicalZipChanged("98101"))
        // With a five-digit zip, the save goes through.
        vm.setEvent(AddressFieldAction.SaveRequested)
        eventually("the save") { vm.viewState.value.showServiceSuccessMessage }
        // The first stored entry is the physical address.
        val stored = app.server.store.arr("addresses").first().asJsonObject
        assertEquals("WA", stored.get("State").asString)
        assertEquals("98101", stored.get("Zip").asString)
    }

    @Test
    fun invalidFieldsAreFlaggedAndKeepSaveOff() {
        val vm = loaded()
        // A four-digit zip is invalid. Reset, the mailing city change and the dropdown toggle
        // follow, then the checks are awaited.
        vm.setEvent(PhysicalAddressActions.PhysicalZipChanged("9747"))
        vm.setEvent(PhysicalAddressActions.PhysicalAddressReset)
        // A digit inside the city name triggers the mailing city error.
        vm.setEvent(MailingAddressActions.MailingCityChanged("Spr1ngfield"))
        vm.setEvent(MailingAddressActions.MailingStateDropdownToggled)
        eventually("the checks") { vm.viewState.value.showPhysicalPostalCodeError }

        assertTrue(vm.viewState.value.showMailingCityError)
        assertFalse(vm.viewState.value.isSaveButtonEnabled)

        // With the mailing switch off only the physical address counts; a valid zip enables Save.
        vm.setEvent(MailingAddressActions.MailingSwitchChanged(false))
        // Nine digits are also accepted, so this fix alone is enough once the mailing address no
        // longer counts.
        vm.setEvent(PhysicalAddressActions.PhysicalZipChanged("974771234"))
        eventually("the fixes") { vm.viewState.value.isSaveButtonEnabled }
    }

    @Test
    fun aFailedLoadShowsTheServiceUnavailable() {
        // Set before the view model starts, so its initial load fails.
        app.server.store.db.addProperty("maintenance", true)
        val vm = app.viewModel<EditAddressViewModel>()
        eventually("the failure") { vm.viewState.value.isServiceUnavailable }
        // A failure still ends loading, so the screen is not left waiting.
        assertFalse(vm.viewState.value.isLoading)
    }
}
