/*
 * Adds a bank account through AddExternalAccountViewModel and checks the result in the test
 * server's bankAccounts array. That array already holds one account, which is why the refused
 * cases expect a size of 1. fill sends every field, with the account number entered twice and
 * matching. Save then runs the form's checks locally and the ownership check on the server. The
 * identity-check path leaves the view model and waits for a LinkOutcome event to say how Plaid
 * Link ended.
 */
package app.ui.account

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.account.LinkContract.AccountFormEvent
import app.ui.account.LinkContract.ScreenEffect.Navigation
import app.ui.account.LinkContract.ScreenEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A bank account added by hand: the form's checks, the ownership check and micro-deposit on the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AddExternalAccountViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Reads the server's array afresh on each call, so it shows what the view model's requests
     * left there.
     */
    private fun banks() = app.server.store.arr("bankAccounts").map { it.asJsonObject }

    /**
     * Nickname and savings type stay fixed. The account number goes into both number fields, so
     * they always match.
     */
    private fun AddExternalAccountViewModel.fill(routing: String, number: String) {
        setEvent(AccountFormEvent.NicknameChanged("Rainy Day"))
        setEvent(AccountFormEvent.RoutingNumberChanged(routing))
        setEvent(AccountFormEvent.AccountTypeSelected(LinkContract.AccountTypeOption.SAVINGS.type))
        setEvent(AccountFormEvent.AccountNumberChanged(number))
        setEvent(AccountFormEvent.ReEnterAccountNumberChanged(number))
    }

    @Test
    fun theAccountIsVerifiedGetsItsMicroDepositAndTheScreenGoesHome() {
        val vm = app.viewModel<AddExternalAccountViewModel>()
        val effects = vm.recordEffects()
        vm.fill("011000015", "40091234")
        vm.setEvent(AccountFormEvent.SaveClicked)
        // Save ends in a single NavigateHome effect once the account has been added.
        assertEquals(listOf(Navigation.NavigateHome), effects.awaitCount(1))
        val added = banks().single { it.get("Name")?.asString == "Rainy Day" }
        // Only the last four digits are kept: 40091234 becomes ****1234.
        assertEquals("****1234", added.get("MaskedAccountNumber").asString)
        assertEquals("Savings", added.get("AchAccountType").asString)
        assertTrue(added.get("MicroDepositSent").asBoolean)
    }

    @Test
    fun aFormWithMistakesIsNotSent() {
        val vm = app.viewModel<AddExternalAccountViewModel>()
        // Three mistakes at once: a nickname with - and !, an 8-digit routing number, and a
        // re-entered number one digit off.
        vm.setEvent(AccountFormEvent.NicknameChanged("Rainy-Day!"))
        vm.setEvent(AccountFormEvent.RoutingNumberChanged("01100001"))
        vm.setEvent(AccountFormEvent.AccountNumberChanged("40091234"))
        vm.setEvent(AccountFormEvent.ReEnterAccountNumberChanged("40091235"))
        vm.setEvent(AccountFormEvent.SaveClicked)
        // Read at once: invalid input starts no save, so there is nothing to wait for.
        val state = vm.viewState.value
        assertTrue(state.hasInvalidNicknameCharacters)
        assertTrue(state.isRoutingNumberIncomplete)
        assertTrue(state.isAccountNumberAndReEnterNotMatching)
        assertFalse(state.isSaving)
        assertEquals(1, banks().size)
    }

    @Test
    fun aDuplicateOrUnverifiableAccountIsRefused() {
        val vm = app.viewModel<AddExternalAccountViewModel>()
        // These numbers match the account already held on the server, which makes it a duplicate.
        vm.fill("021000021", "77776021")
        vm.setEvent(AccountFormEvent.SaveClicked)
        // Waits for the save to finish before reading the duplicate flag.
        assertTrue(vm.awaitState { !it.isSaving }.isDuplicateAccount)

        // A routing number whose check digit is wrong passes the form's checks but not the bank's.
        vm.fill("123456789", "40091234")
        vm.setEvent(AccountFormEvent.SaveClicked)
        // Filling the form again over the same view model resets the duplicate flag, so only the
        // verification failure remains.
        val refused = vm.awaitState { !it.isSaving }
        assertTrue(refused.isUnableToVerifyAccount)
        assertFalse(refused.isDuplicateAccount)
        assertEquals(1, banks().size)
    }

    /** The Plaid Link stand-in ends each launch as an exit, so the identity check fails and nothing is added. */
    @Test
    fun anIdentityCheckThatLinkDoesNotCompleteAddsNothing() {
        // Makes the server require an identity check before the account can be added.
        app.server.store.obj("bankLink").addProperty("NewIdvRequired", true)
        val vm = app.viewModel<AddExternalAccountViewModel>()
        val effects = vm.recordEffects()
        vm.fill("011000015", "40091234")
        vm.setEvent(AccountFormEvent.SaveClicked)
        val sheet = vm.awaitState { it.shouldShowIdentityVerificationBottomSheet }
        // The sheet offers the member's phone numbers as the server lists them.
        assertEquals(listOf("(555) 201-4410", "(555) 201-7788"), sheet.availablePhonesForIdentityVerification)

        vm.setEvent(AccountFormEvent.PhoneSelected("(555) 201-7788"))
        // Sending the code hands over to Plaid Link through a single StartLink effect.
        vm.setEvent(AccountFormEvent.SendCodeClicked)
        assertTrue(effects.awaitCount(1).single() is Navigation.StartLink)
        // false reports that Link did not complete: the connection fails and no account is added.
        vm.setEvent(ScreenEvent.LinkOutcome(false))
        assertTrue(vm.viewState.value.isConnectFailed)
        assertEquals(1, banks().size)
    }
}
