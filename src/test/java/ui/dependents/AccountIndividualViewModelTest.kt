/*
 * Drives AccountIndividualViewModel through setEvent actions against the server data that
 * RunningApp serves. It then checks both the view state and the stored individual records. Each
 * test starts from loaded(), and the edit and removal tests enter edit mode with the only listed
 * individual before changing fields or saving. The last test swaps the Koin binding for
 * MemberDefinedIndividualApi2 and checks what MemberDefinedIndividualApi reports.
 */
package ui.dependents

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.RemovalPolicy
import app.support.RunningApp
import app.support.awaitState
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualApi
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualApi2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.annotation.Config
import ui.dependents.DependentsUiModels.DependentsAction

/** The member's dependents and authorized users, kept on the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AccountIndividualViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Reads the record straight from the server's "individuals" array; single throws unless
     * exactly one record has the id.
     */
    private fun individual(id: Long) = app.server.store.arr("individuals").map { it.asJsonObject }
        .single { it.get("MemberDefinedIndividualId").asLong == id }

    /**
     * Requiring a non-empty list as well as isLoading false means the returned view model already
     * holds the fetched individuals.
     */
    private fun loaded(): AccountIndividualViewModel {
        val vm = app.viewModel<AccountIndividualViewModel>()
        vm.awaitState { !it.isLoading && it.accountIndividuals.isNotEmpty() }
        return vm
    }

    @Test
    fun anEditedDependentIsSavedAndListedAgain() {
        val vm = loaded()
        vm.setEvent(DependentsAction.EditDependentInfo(vm.viewState.value.accountIndividuals.single()))
        vm.setEvent(DependentsAction.SetFirstName("Cassie"))
        // The save carries the form as the state holds it after SetFirstName, so the typed name is
        // what reaches the server.
        vm.setEvent(DependentsAction.SetDependentInfoUi(vm.viewState.value.accountIndividualsUI))
        val saved = vm.awaitState { !it.isLoading && it.shouldShowUpdateSuccessInfo }
        assertEquals("Cassie", individual(61001).get("FirstName").asString)
        assertEquals(listOf("Cassie"), saved.accountIndividuals.map { it.firstName })
        assertFalse(saved.isInEditMode)
    }

    @Test
    fun aFormWithoutAFirstNameIsNotSent() {
        val vm = loaded()
        vm.setEvent(DependentsAction.EditDependentInfo(vm.viewState.value.accountIndividuals.single()))
        vm.setEvent(DependentsAction.SetFirstName(""))
        // An empty first name flags its error at once, before any save is attempted.
        assertTrue(vm.viewState.value.showFirstNameErrorMessage)
        vm.setEvent(DependentsAction.SetDependentInfoUi(vm.viewState.value.accountIndividualsUI))
        // The save attempt leaves isLoading false, and the stored name below is still "Casey", so
        // the record was not changed.
        assertFalse(vm.viewState.value.isLoading)
        assertEquals("Casey", individual(61001).get("FirstName").asString)
    }

    @Test
    fun aConfirmedRemovalTakesTheRoleOrTheWholeIndividual() {
        val vm = loaded()
        vm.setEvent(DependentsAction.EditDependentInfo(vm.viewState.value.accountIndividuals.single()))
        // RemoveDependent sets the removal kind the confirmation dialog shows; SaveDependent then
        // carries it out.
        vm.setEvent(DependentsAction.RemoveDependent(RemovalPolicy.REMOVE_DEPENDENT))
        assertEquals(RemovalPolicy.REMOVE_DEPENDENT, vm.viewState.value.removeConfirmationDialogType)
        vm.setEvent(DependentsAction.SaveDependent)
        vm.awaitState { !it.isLoading && it.shouldShowUpdateSuccessInfo }
        // REMOVE_DEPENDENT drops only the dependent role: the record is still found in the array
        // but has no MemberDefinedIndividualAsDependent entry.
        assertNull(individual(61001).get("MemberDefinedIndividualAsDependent"))

        // The individual is still listed after losing that role, so it can be edited again;
        // REMOVE_DESIGNATIONS archives it, takes it off the list and resets the dialog type to
        // NONE.
        vm.setEvent(DependentsAction.EditDependentInfo(vm.viewState.value.accountIndividuals.single()))
        vm.setEvent(DependentsAction.RemoveDependent(RemovalPolicy.REMOVE_DESIGNATIONS))
        vm.setEvent(DependentsAction.SaveDependent)
        assertTrue(vm.awaitState { !it.isLoading && it.accountIndividuals.isEmpty() }.removeConfirmationDialogType == RemovalPolicy.NONE)
        assertTrue(individual(61001).get("IsArchived").asBoolean)
    }

    @Test
    fun aManageIndividualsPageWithoutATokenFailsTheTokenRequest() {
        val real = app.get<MemberDefinedIndividualApi2>()
        // Delegation keeps every other call of the real client and changes only the token request,
        // which now answers with a sign-in page holding no token.
        val signedOut = object : MemberDefinedIndividualApi2 by real {
            override suspend fun getAntiForgeryToken(): ApiResult<String> = ApiResult.ApiSuccess("<html><body>Please sign in</body></html>")
        }
        // allowOverride = true lets the new single replace the existing binding for later lookups.
        app.koin.loadModules(listOf(module { single<MemberDefinedIndividualApi2> { signedOut } }), allowOverride = true)
        // A successful response without a token is expected to come back from
        // MemberDefinedIndividualApi as ApiFailure.
        assertTrue(runBlocking { app.get<MemberDefinedIndividualApi>().getAntiForgeryToken() } is ApiResult.ApiFailure)
    }
}
