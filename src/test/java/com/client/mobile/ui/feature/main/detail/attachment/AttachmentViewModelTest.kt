/*
 * Drives AttachmentViewModel through its events against the app's test server and checks its
 * state, its effects and the server's records. Each test stores a TransactionInfo in
 * AccountsProvider, then builds the view model, then waits on state predicates before sending
 * events, because loading runs asynchronously. Server checks read app.server.store directly, so an
 * unlinked claim must show up there and not only in the state.
 */
package com.client.mobile.ui.feature.main.detail.attachment

import accounts.AccountsProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.objects
import backend.str
import com.app.mobile.feature.result.transactions.TransactionInfo
import documents.interactor.DocumentsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.accounts.details.compose.AttachmentContract.AttachmentEvent
import ui.accounts.details.compose.AttachmentContract.CameraAction.CameraStatus

/** Transaction details with the expenses and documents linked to the payment. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AttachmentViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * The transaction is stored before app.viewModel() is called, so the new view model finds this
     * payment id.
     */
    private fun open(paymentId: String): AttachmentViewModel {
        app.get<AccountsProvider>().setSelectedTransaction(TransactionInfo(paymentId, false))
        return app.viewModel()
    }

    @Test
    fun thePaymentShowsItsLinkedExpenseAndRemovingItUnlinksIt() {
        val vm = open("P-7001")
        // All three flags are checked so that both the details and the linked expenses have
        // finished loading before the claim list is read.
        val loaded = vm.awaitState { it.transactionDetails != null && !it.isLinkedExpensesLoading && !it.isLoading }
        assertEquals("Riverside Clinic", loaded.transactionDetails?.payeeName)
        assertEquals(listOf("C-30012"), loaded.linkedClaims.map { it.expenseId })

        vm.setEvent(AttachmentEvent.RemoveClaim("C-30012"))
        vm.awaitState { !it.isLoading && it.linkedClaims.isEmpty() }
        // The removal is also confirmed on the server record: P-7001's claimIds array must be
        // empty once C-30012 is removed.
        val payment = app.server.store.arr("payments").objects().first { it.str("paymentId") == "P-7001" }
        assertEquals(0, app.server.store.arr(payment, "claimIds").size())
    }

    @Test
    fun anUnknownPaymentShowsTheServiceUnavailable() {
        // P-0000 matches no payment on the server, so loading ends with isServiceUnavailable set.
        val vm = open("P-0000")
        vm.awaitState { it.isServiceUnavailable && !it.isLoading }
    }

    @Test
    fun theCameraIsOpenedOnlyWhenPresentAndAllowed() {
        val vm = open("P-7002")
        // Effects are recorded before loading and before any event, so neither camera effect
        // asserted below is missed.
        val effects = vm.recordEffects()
        vm.awaitState { it.transactionDetails != null && !it.isLinkedExpensesLoading }

        // The first refresh ends in the camera-not-found dialog, and after DismissDialog the
        // second refresh asks for permission instead.
        vm.setEvent(AttachmentEvent.RefreshAttachments)
        assertTrue(vm.awaitState { it.showCameraNotFoundDialog }.showCameraNotFoundDialog)

        vm.setEvent(AttachmentEvent.DismissDialog)
        vm.setEvent(AttachmentEvent.RefreshAttachments)
        vm.awaitState { it.checkForCameraPermission }
        // Denying shows the permission-required dialog and clears checkForCameraPermission.
        // Allowing then emits CameraOpened and turns on the repository's camera attach mode.
        vm.setEvent(AttachmentEvent.ToggleAllowed(false))
        vm.awaitState { it.showCameraPermissionRequiredDialog && !it.checkForCameraPermission }

        vm.setEvent(AttachmentEvent.ToggleAllowed(true))
        assertEquals(listOf(CameraStatus.CameraOpened), effects.awaitCount(1))
        assertEquals(true, app.get<DocumentsRepository>().isDocumentEnterDetailsCameraAttachMode)

        // DeleteAttachment adds a second effect, so awaitCount(2)[1] is CameraUnavailable, with
        // CameraOpened still at index 0.
        vm.setEvent(AttachmentEvent.DeleteAttachment)
        assertEquals(CameraStatus.CameraUnavailable, effects.awaitCount(2)[1])
    }
}
