package app.di.viewmodel

import ui.documentdetails.DocumentDetailsViewModel
import app.ui.expensedetails.viewmodel.ExpenseDetailsViewModel
import app.ui.attach.compose.ExpenseEntryViewModel
import app.ui.expenses.filter.ExpenseFilterViewModel
import app.ui.screens.investments.setup.advisor.InvestmentSetupViewModel
import ui.cashreplenish3.CashReplenishSetupViewModel
import app.ui.screens.investments.setup.custodial.CustodialSetupViewModel
import app.ui.screens.investments.setup.summary.InvestmentSummaryViewModel
import app.ui.messagelist.MemberMessagesViewModel
import app.ui.messagecenter.MessageDetailViewModel
import app.ui.screen.ScreenViewModel
import app.ui.securityquestions.SecurityQuestionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin view model factories; every dependency is resolved from the current scope.
private val viewModelModule = module {

    viewModel {
        CashReplenishSetupViewModel(
            investmentsDataSource = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        CustodialSetupViewModel(
            investmentsDataSource = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        InvestmentSetupViewModel(
            investmentsDataSource = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        InvestmentSummaryViewModel(
            investmentsDataSource = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        SecurityQuestionViewModel(
            accountUseCase = get(),
            appDataUseCase = get(),
            loginUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    // SecurityQuestionViewModel is the only factory here that also resolves appDataCleaner and
    // member, so both must be bound in a loaded module or creating this screen fails at runtime.
    viewModel {
        DocumentDetailsViewModel(
            docsRepository = get(),
            repository = get(),
            imageLoader = get(),
            dateHelper = get(),
            accountsProvider = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        ExpenseFilterViewModel(
            repositoryProvider = get(),
            analytics = get(),
            calendarHelper = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        ExpenseEntryViewModel(
            memberProfileRepo = get(),
            repositoryProvider = get(),
            calendarHelper = get(),
            docsRepository = get(),
            imageLoader = get(),
            accountService = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        ExpenseDetailsViewModel(
            accountsProvider = get(),
            providerRepositoryProvider = get(),
            docsRepository = get(),
            imageLoader = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

}

/**
 * Callers receive the same module instance on every call, so it is built once and loading it twice
 * in one Koin start would declare these factories twice.
 */
fun getViewModelModule(): Module = viewModelModule
