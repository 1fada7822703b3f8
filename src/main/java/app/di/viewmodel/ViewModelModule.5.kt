package app.di.viewmodel

import com.example.app.ui.feature.account.aboutus.AboutUsViewModel
import app.ui.replacecard.ReplaceCardViewModel
import ui.dependents.AccountIndividualViewModel
import ui.accountlink.LinkAccountsViewModel
import app.ui.account.AddExternalAccountViewModel
import app.invest.ui.InvestmentsViewModel
import ui.trades.InvestmentTradeViewModel
import ui.support.contact.SupportViewModel
import com.example.app.ui.feature.login.contactverify.ContactVerifyViewModel
import app.ui.maintenance.SplashViewModel
import app.login.ui.mfa.otp.MfaOtpViewModel
import com.example.app.ui.feature.login.passwordcheck.LoginViewModel
import com.example.app.ui.feature.login.passwordexpiry.PasswordExpiryViewModel
import ixvora.n739h8.nZDmA2.ui.verification.VerificationViewModel
import ixvora.n739h8.nZDmA2.ui.support.ContactViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The parameter holder is accepted to match the Koin factory signature, but none of these builders
 * read it; all inputs come from the scope.
 */
private fun Scope.createAddExternalAccountViewModel(parameter: ParametersHolder) =
    AddExternalAccountViewModel(
        tracker = get(),
        repository = get(),
        profileRepository = get(),
        savedStateHandle = get(),
        expenseRepository = get(),
    )

private fun Scope.createContactVerifyViewModel(parameter: ParametersHolder) =
    ContactVerifyViewModel(
        contactInfoDataSource = get(),
        tracker = get(),
        savedStateHandle = get(),
    )

/**
 * MfaOtpViewModel shares contactInfoDataSource and loginFlowRepository with ContactInfoViewModel;
 * whether both see the same instance depends on how those types are bound in the scope.
 */
private fun Scope.createMfaOtpViewModel(parameter: ParametersHolder) =
    MfaOtpViewModel(
        contactInfoDataSource = get(),
        loginFlowRepository = get(),
        registerBiometricsKey = get(),
        loginRepository = get(),
        tracker = get(),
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

/**
 * LoginViewModel and PasswordExpiryViewModel take the same four dependencies, so a change to one
 * list usually belongs in the other as well.
 */
private fun Scope.createLoginViewModel(parameter: ParametersHolder) =
    LoginViewModel(
        loginFlowRepository = get(),
        biometricsRepository = get(),
        tracker = get(),
        savedStateHandle = get(),
    )

private fun Scope.createPasswordExpiryViewModel(parameter: ParametersHolder) =
    PasswordExpiryViewModel(
        loginFlowRepository = get(),
        biometricsRepository = get(),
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
 * savedStateHandle is resolved from the scope in every builder, so each factory must run where a
 * SavedStateHandle is bound, as in a view model scope.
 */
private fun Scope.createAccountIndividualViewModel(parameter: ParametersHolder) =
    AccountIndividualViewModel(
        accountsService = get(),
        tracker = get(),
        savedStateHandle = get(),
    )

private fun Scope.createVerificationViewModel(parameter: ParametersHolder) =
    VerificationViewModel(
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

