package app.di.viewmodel

import org.koin.core.module.Module

// Registers one factory definition per type, each built by its own factory function.
private fun `registerDefinitions`(module: Module): Unit {
    // Registered by the viewModel blocks in ViewModelModule.kt, which hold their bodies:
    // Koin `factory` builds a new instance on every resolution and never caches it, so no two
    // screens share one of these view models. Each call registers its type with no qualifier. Each
    // referenced function must match Koin's definition shape: a Scope receiver with a
    // ParametersHolder argument, returning the registered type.
    // Koin keys a definition by its fully qualified class, not its simple name. This
    // DashboardViewModel and the one in the accounts package register separately, and asking for
    // one never returns the other.
    // Four different VerificationViewModel classes are registered here and further down, one per
    // package. A caller must import the class from the package it needs; an import from the wrong
    // package resolves to a different definition and does not fail.
    module.factory<com.mobile.app.ui.feature.login.verification.device.VerificationViewModel>(definition = ::createVerificationViewModel10)
    // Many InvestmentsViewModel classes from separate investments subpackages appear through this
    // file. Each is a separate key, so changing one factory function affects only the class named
    // on its own line.

    // Three SupportViewModel types are registered in this file. They sit in the verification,
    // locked and messages packages, each with its own definition.
    // This and the `expiry` line below register two more LoginViewModel types, besides the one at
    // the top of the list. All three resolve independently.
    module.factory<com.mobile.app.ui.feature.investments.advisor.holdings.InvestmentsViewModel>(definition = ::createInvestmentsViewModel65)
    module.factory<com.mobile.app.ui.feature.accounts.activity.details.AccountDetailsViewModel>(definition = ::createAccountDetailsViewModel76)
    module.factory<com.mobile.app.ui.feature.investments.managed.bottom.BottomViewModel>(definition = ::createBottomViewModel85)
    // Four ScanBarcodeViewModel classes from sibling barcode packages are registered in a row. The
    // barcode-scanning view model on the next line below them is a different class again.
    // This DocumentDetailsViewModel is from the `detail` package, and the one registered earlier
    // is from `upload`. They are separate definitions.
    module.factory<app.ui.expenses.filter.ExpenseFilterViewModel>(definition = ::createExpenseFilterViewModel97)
    // The factory function name here joins the class name, which ends in 2, with the running index
    // 146. Reading it as a different index would point at the wrong function.
}
