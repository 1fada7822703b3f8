package app.di.viewmodel

import com.example.app.ui.feature.account.aboutus.AboutUsViewModel
import app.ui.replacecard.ReplaceCardViewModel
import ui.accountlink.LinkAccountsViewModel
import app.invest.ui.InvestmentsViewModel
import ui.trades.InvestmentTradeViewModel
import ui.support.contact.SupportViewModel
import app.ui.maintenance.SplashViewModel
import ixvora.n739h8.nZDmA2.ui.support.ContactViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The parameter holder is accepted to match the Koin factory signature, but none of these builders
 * read it; all inputs come from the scope.
 */
        savedStateHandle = get(),
    )

/**
 * SupportViewModel is the only builder that takes appDataCleaner, so that binding must be present
 * wherever this factory is reachable.
 */
private fun Scope.createSupportViewModel(parameter: ParametersHolder) =
    SupportViewModel(
        supportLinks = get(),
        appDataCleaner = get(),
        profileRepository = get(),
        tracker = get(),
        savedStateHandle = get(),
    )


private fun Scope.createSplashViewModel(parameter: ParametersHolder) =
    SplashViewModel(
        loginFlowRepository = get(),
        tracker = get(),
        savedStateHandle = get(),
    )

/**
 * Named arguments let dateHelper come after savedStateHandle here and investmentRepository come
 * last in AdvisorTrialViewModel without changing the result.
 */
private fun Scope.createInvestmentTradeViewModel(parameter: ParametersHolder) =
    InvestmentTradeViewModel(
        investmentRepository = get(),
        tracker = get(),
        savedStateHandle = get(),
        dateHelper = get(),
    )

private fun Scope.createInvestmentsViewModel(parameter: ParametersHolder) =
    InvestmentsViewModel(
        investmentRepository = get(),
        tracker = get(),
        savedStateHandle = get(),
    )

