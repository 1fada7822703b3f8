package app.ui.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.expenses.ui.payment.screen.content.PaymentReviewViewModel
import app.expenses.ui.payment.screen.content.PaymentScreen
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimNavigationEvent.ExpenseClaimBottomSheetEvent
import app.ui.attach.compose.ExpenseEntryViewModel
import app.ui.attach.compose.expenseScreen
import app.ui.bottomnav6.NavRoutes2
import app.ui.common.openAppSettings
import app.ui.documentupload.DocumentDetailsViewModel
import app.ui.documentupload.DocumentUploadContent
import app.ui.documentupload.DocumentUploadContract.UploadUiEvent
import app.ui.expenses.filter.ExpenseFilterScreen
import app.ui.expenses.filter.ExpenseFilterViewModel
import app.ui.expensedetails.viewmodel.ExpenseDetailContent
import app.ui.expensedetails.viewmodel.ExpenseDetailStates.BottomNavEffect.Navigate
import app.ui.expensedetails.viewmodel.ExpenseDetailsViewModel
import app.ui.screens.expenses.ExpenseModels.ExpenseEffect
import com.app.expenses.ui.payment.screen.content.PaymentContract.ExpenseAction
import com.example.app.ui.screens.expenses.payment.PaymentReviewContract.ExpenseEvent
import com.example.app.ui.screens.expenses.payment.PaymentReviewContract.ScreenEffect.NavigationEffect
import ixvora.n739h8.nZDmA2.ui.attachdocument.AttachDocumentContract
import ixvora.n739h8.nZDmA2.ui.attachdocument.AttachDocumentViewModel
import ixvora.n739h8.nZDmA2.ui.attachdocument.DocumentsScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

// Hosts of the tab graph's expense and document steps that no host of the tree drew; NavHostContent
// registers each under the NavRoutes2 step its callers navigate to. Each takes its view model from
// Koin and hands the view model's effects to the tab helpers, as the hosts beside them do: the
// upload's details (DOCUMENTS_ENTER_DETAILS) and the document picker (SELECT_DOCUMENTS) open by
// their constants, since no helper of the tree names them.

/** The new-expense form (EXPENSES_NEW_EXPENSE). */
@Composable
fun NewExpenseHost(controller: NavController) {
    // Each host takes its view model from Koin inside the composable, so the instance is tied to
    // the current view-model store owner, not created on each recomposition.
    val viewModel = koinViewModel<ExpenseEntryViewModel>()
    expenseScreen(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, so effects are collected once per instance and collection stops
    // when the step leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                ExpenseClaimBottomSheetEvent.ShowDocumentViewer -> controller.navigateToPlainAU()
                // ShowDocuments opens the upload's details and ShowCamera opens the document
                // picker, both by their NavRoutes2 constants.
                ExpenseClaimBottomSheetEvent.ShowDocuments -> controller.navigate(NavRoutes2.DOCUMENTS_ENTER_DETAILS)
                ExpenseClaimBottomSheetEvent.ShowCamera -> controller.navigate(NavRoutes2.SELECT_DOCUMENTS)
                ExpenseClaimBottomSheetEvent.NavigateToPayment -> controller.navigateToPlainAF()
                // Saved for a document, saved, or left unsaved: back to the screen it came from.
                ExpenseClaimBottomSheetEvent.ShowStates, ExpenseClaimBottomSheetEvent.DismissSheet,
                ExpenseClaimBottomSheetEvent.ShowPayees -> controller.popBackStack()
                // The recipients' list has no screen of its own in the tree.
                ExpenseClaimBottomSheetEvent.ShowRecipients -> Unit
            }
        }.collect()
    }
}

/** An expense's details (EXPENSES_DETAILS). */
@Composable
fun ExpenseDetailsHost(controller: NavController) {
    // The context is read during composition because openAppSettings needs it inside the effect
    // collector, where LocalContext cannot be read.
    val context = LocalContext.current
    val viewModel = koinViewModel<ExpenseDetailsViewModel>()
    ExpenseDetailContent(viewModel.viewState) { viewModel.setEvent(it) }
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                Navigate.NavigateExpenses -> controller.navigateToPlainAF()
                Navigate.NavigateReceipts -> controller.navigateToPlainAU()
                Navigate.NavigateSettings -> controller.navigateToPlainE()
                Navigate.NavigateLinkPayments -> controller.navigateToPlainF()
                // NavigatePayments opens the document picker and NavigateBack opens the upload's
                // details, instead of popping.
                Navigate.NavigatePayments -> controller.navigate(NavRoutes2.SELECT_DOCUMENTS)
                Navigate.NavigateBack -> controller.navigate(NavRoutes2.DOCUMENTS_ENTER_DETAILS)
                // NavigateClaims opens the system app settings, not a screen of this graph.
                Navigate.NavigateClaims -> openAppSettings(context)
                Navigate.NavigateHome, Navigate.NavigateDocuments -> controller.popBackStack()
            }
        }.collect()
    }
}

/** The payment review (EXPENSES_PAY): the screen's actions reach the view model as its events. */
@Composable
fun PaymentReviewHost(controller: NavController) {
    val context = LocalContext.current
    val viewModel = koinViewModel<PaymentReviewViewModel>()
    // Screen actions with no mapping become null and are dropped, so they never reach the view
    // model.
    PaymentScreen(viewModel.viewState) { action -> action.toEvent()?.let(viewModel::setEvent) }
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Back, back to expenses and a submitted payment all just pop the review.
                NavigationEffect.Back, NavigationEffect.BackToExpenses, NavigationEffect.PaymentSubmitted -> controller.popBackStack()
                NavigationEffect.OpenAppSettings -> openAppSettings(context)
                NavigationEffect.OpenAddExternalAccount -> controller.navigate(NavRoutes2.ADD_LINKED_ACCOUNT)
                NavigationEffect.OpenDocumentViewer -> controller.navigateToPlainAU()
                NavigationEffect.OpenDocumentEnterDetails -> controller.navigate(NavRoutes2.DOCUMENTS_ENTER_DETAILS)
                NavigationEffect.OpenDocuments -> controller.navigate(NavRoutes2.SELECT_DOCUMENTS)
            }
        }.collect()
    }
}

/** The review's actions that its screen and cards send, as the view model names them. */
private fun ExpenseAction.toEvent(): ExpenseEvent? = when (this) {
    is ExpenseAction.SetAmount -> ExpenseEvent.AmountEntered(expenseId, accountId, amount)
    is ExpenseAction.SetExpenseAccountNumber -> ExpenseEvent.SetExpenseAccountNumber(expenseId, accountNumber)
    is ExpenseAction.PaymentAuthorized -> ExpenseEvent.ExternalAccountSelected(paymentAuthorizationId)
    is ExpenseAction.SetAgreementAllowed -> ExpenseEvent.SetSelected(isAllowed)
    is ExpenseAction.ClaimSelected -> ExpenseEvent.ClaimSelected(claimId)
    is ExpenseAction.AttachDocument -> ExpenseEvent.ViewDocument(document, expenseId)
    // The card's close icon removes the expense; its address row edits the payee.
    is ExpenseAction.ExpenseSelected -> ExpenseEvent.DeleteExpense(expenseId)
    is ExpenseAction.DeleteExpense -> ExpenseEvent.EditProvider(expenseId)
    // The object actions match by equality. Any ExpenseAction without a branch falls to null, so a
    // new action compiles and is silently ignored.
    ExpenseAction.AddExternalAccount -> ExpenseEvent.AddExternalAccount
    ExpenseAction.SubmitExpenses -> ExpenseEvent.SubmitPayment
    // Clearing the error is sent as ExitSelection.
    ExpenseAction.ClearError -> ExpenseEvent.ExitSelection
    else -> null
}

/** The expenses filter (EXPENSES_FILTER): applied or left, it returns to the list, which reads the stored options. */
@Composable
fun ExpenseFilterHost(controller: NavController) {
    val viewModel = koinViewModel<ExpenseFilterViewModel>()
    ExpenseFilterScreen(viewModel.viewState) { viewModel.setEvent(it) }
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Only PopBackStack navigates. The else branch means a new effect type compiles
                // here and does nothing.
                ExpenseEffect.Nav.PopBackStack -> controller.popBackStack()
                // The filter sends no other step.
                else -> Unit
            }
        }.collect()
    }
}

/** The upload's details (DOCUMENTS_ENTER_DETAILS): done, it returns to the screen that opened it. */
@Composable
fun DocumentUploadHost(controller: NavController) {
    val viewModel = koinViewModel<DocumentDetailsViewModel>()
    DocumentUploadContent(viewModel.viewState) { viewModel.setEvent(it) }
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Back navigates to a screen instead of popping. Every other effect pops back to
                // whatever opened the upload's details.
                UploadUiEvent.Destination.Back -> controller.navigateToPlainAU()
                else -> controller.popBackStack()
            }
        }.collect()
    }
}

/** Where to attach a document just uploaded (ATTACH_NEW_DOCUMENT). */
@Composable
fun AttachDocumentHost(controller: NavController) {
    val viewModel = koinViewModel<AttachDocumentViewModel>()
    DocumentsScreen(viewModel.viewState) { viewModel.setEvent(it) }
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Each destination but Back opens a screen on top. Back pops this step.
                AttachDocumentContract.Effect.Navigation.Home -> controller.navigateToPlainAV()
                AttachDocumentContract.Effect.Navigation.Profile -> controller.navigateToPlainG()
                AttachDocumentContract.Effect.Navigation.Settings2 -> controller.navigateToPlainF()
                AttachDocumentContract.Effect.Navigation.Search -> controller.navigateToPlainAU()
                AttachDocumentContract.Effect.Navigation.Back -> controller.popBackStack()
            }
        }.collect()
    }
}
