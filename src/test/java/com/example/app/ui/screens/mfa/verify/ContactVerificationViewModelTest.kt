/*
 * Tests ContactVerificationViewModel as it chooses a phone contact for the code, and checks how
 * the server answers. loaded() builds the view model and waits until loading ends. Events then
 * switch to the phone and choose it. The test checks the emitted effect, the contact kept in
 * ContactInfoDataSource and the Sent count in the server's "mfa" object.
 */
package com.example.app.ui.screens.mfa.verify

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.contact.verify.ContactVerification.ContactActionKind
import app.contact.verify.ContactVerification.ContactSideEffect.Destination
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The MFA step that chooses where the code goes, from the member's masked contacts on the server. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContactVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    private fun loaded() = app.viewModel<ContactVerificationViewModel>().also { vm -> vm.awaitState { !it.isLoading } }

    @Test
    fun aTextToTheChosenPhoneSendsTheCodeAndKeepsTheContactForTheCodeStep() {
        val vm = loaded()
        assertTrue(vm.viewState.value.hasBothPhoneAndEmailOptions && vm.viewState.value.showPhoneAndEmailChoiceButtons)
        val effects = vm.recordEffects()

        // SwitchMethod selects the phone contact, so selectedContactInfo is non-null and is not an
        // email before ChoosePhone is sent.
        vm.setEvent(ContactActionKind.SwitchMethod)
        val phone = vm.viewState.value.selectedContactInfo!!
        assertFalse(phone.isEmail)
        vm.setEvent(ContactActionKind.ChoosePhone)

        assertEquals(listOf(Destination.Cancel), effects.awaitCount(1))
        // The chosen contact's text is stored in ContactInfoDataSource as its name.
        assertEquals(phone.contactInfo, app.get<ContactInfoDataSource>().getContactInfo()?.name)
        // After one send, the server's Sent count is 1.
        assertEquals(1, app.server.store.obj("mfa").get("Sent").asInt)
    }

    @Test
    fun aRefusedSendShowsTheErrorAndStaysOnTheStep() {
        // Sent starts at 5 here, and with that value the send is expected to end in the service
        // error.
        app.server.store.obj("mfa").addProperty("Sent", 5)
        val vm = loaded()
        val effects = vm.recordEffects()
        vm.setEvent(ContactActionKind.SwitchMethod)
        vm.setEvent(ContactActionKind.ChoosePhone)
        assertTrue(vm.awaitState { it.showServiceErrorMessage && !it.isLoading }.showServiceErrorMessage)
        // No effect is emitted, so the screen stays on this step.
        assertTrue(effects.isEmpty())
    }
}
