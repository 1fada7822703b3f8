package app.di.viewmodel

import app.ui.expenses.filter.ExpenseFilterViewModel
import app.ui.screens.investments.setup.summary.InvestmentSummaryViewModel
import app.ui.messagelist.MemberMessagesViewModel
import app.ui.messagecenter.MessageDetailViewModel
import app.ui.screen.ScreenViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin view model factories; every dependency is resolved from the current scope.
private val viewModelModule = module {

    // Each viewModel block ties the instance to its Android ViewModel owner, so it survives
    // configuration changes. The SavedStateHandle comes through get() like the other arguments.
    viewModel {
        InvestmentSummaryViewModel(
            investmentsDataSource = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    // If any of these four types has no definition in the loaded modules, Koin fails only when
    // this view model is first requested.
    viewModel {
        ExpenseFilterViewModel(
            repositoryProvider = get(),
            analytics = get(),
            calendarHelper = get(),
            savedStateHandle = get()
        )
    }

}

/**
 * Returns the same module instance on every call, for inclusion in Koin startup.
 */
fun getViewModelModule(): Module = viewModelModule
