/*
 * Builds two investment view models by resolving their constructor dependencies from a Koin scope.
 * Each factory pulls the same three objects (an investment repository, an analytics tracker and a
 * saved state handle) and passes them by name, so the order of the constructor's parameters does
 * not matter. Lookup happens only when a factory runs, so each type must be resolvable in that
 * scope by then, or Koin's get throws.
 */
package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.settings.MarketingPromptStorage
import cards.dependent.CardsRepository
import documents.interactor.DocumentsRepository
import app.investment.InvestmentRepository
import messaging.push.subscription.PushSubscriptionService
import app.investments.setup.InvestmentsDataSource
import app.ui.cards.actions.CardDetailViewModel
import app.ui.profile.address.editor.EditAddressViewModel
import app.ui.emailsettings.EmailVerificationViewModel
import app.ui.verification2.OtpVerificationViewModel
import app.ui.verification2.PhoneVerificationViewModel2
import app.ui.verification2.VoiceCallViewModel
import ixvora.n739h8.nZDmA2.ui.joetl6.components.MarketingPromptViewModel
import com.example.app.ui.feature.investment.advisor.content.summary.InvestmentsSummaryViewModel
import ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskAllocationViewModel
import app.ui.autopilot.screen.ServiceLevelViewModel
import com.example.app.ui.feature.investment.advisor.onboarding.overview.InvestmentsOverviewViewModel
import ui.advisor.model.PortfolioViewModel
import app.ui.setup.AccountSetUpViewModel
import app.ui.advisor.screen.StrategyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Private factory functions that build each view model from the Koin scope.

private fun createInvestmentsOverviewViewModel(scope: Scope, holder: ParametersHolder): InvestmentsOverviewViewModel = InvestmentsOverviewViewModel(
      investmentRepository = scope.get<InvestmentRepository>(), analytics =
        scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>()
)


/**
 * This mirrors the overview factory's lookups, so each call builds a new summary view model from
 * whatever instances the scope returns.
 */
private fun createInvestmentsSummaryViewModel(scope: Scope, holder: ParametersHolder):
    InvestmentsSummaryViewModel = InvestmentsSummaryViewModel(
      investmentRepository = scope.get<InvestmentRepository>(), analytics =
        scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>()
)
