package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.account.repository.MemberProfileRepository
import app.settings.MarketingPromptStorage
import cards.dependent.CardsRepository
import documents.interactor.DocumentsRepository
import app.investment.InvestmentRepository
import com.example.app.domain.login.LoginFlowRepository
import app.auth.journey.JourneyController
import messaging.push.subscription.PushSubscriptionService
import app.investments.setup.InvestmentsDataSource
import app.ui.cards.actions.CardDetailViewModel
import app.ui.profile.address.editor.EditAddressViewModel
import app.ui.emailsettings.EmailVerificationViewModel
import app.ui.verification2.OtpVerificationViewModel
import com.example.app.ui.feature.account.profile.phone.PhoneVerificationViewModel
import app.ui.verification2.PhoneVerificationViewModel2
import app.ui.verification2.VoiceCallViewModel
import ixvora.n739h8.nZDmA2.ui.joetl6.components.MarketingPromptViewModel
import com.example.app.ui.feature.investment.advisor.content.summary.InvestmentsSummaryViewModel
import com.example.app.ui.feature.investment.advisor.onboarding.advisorfee.InvestmentsViewModel
import ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskAllocationViewModel
import app.ui.autopilot.screen.ServiceLevelViewModel
import com.example.app.ui.feature.investment.advisor.onboarding.overview.InvestmentsOverviewViewModel
import ui.advisor.model.PortfolioViewModel
import app.ui.setup.AccountSetUpViewModel
import app.ui.advisor.screen.StrategyViewModel
import com.example.app.ui.feature.login.verification.contact.phone.LoginPhoneVerificationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Private factory functions that build each view model from the Koin scope.

private fun createInvestmentsViewModel(scope: Scope, holder: ParametersHolder): InvestmentsViewModel = InvestmentsViewModel(
      investmentRepository = scope.get<InvestmentRepository>(),
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle =
        scope.get<SavedStateHandle>()
)

/**
 * Named arguments make the order of the gets irrelevant to the constructor. Each get runs in the
 * order written, so a missing definition fails at the first unresolved type.
 */
private fun createLoginPhoneVerificationViewModel(scope: Scope, holder: ParametersHolder): LoginPhoneVerificationViewModel = LoginPhoneVerificationViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle =
        scope.get<SavedStateHandle>(), journey = scope.get<JourneyController>(), loginRepository =
        scope.get<LoginFlowRepository>()
)

/**
 * This factory and the risk allocation, strategy, summary and service level factories take the
 * identical set of three dependencies. A change to InvestmentRepository's definition affects all
 * of them together.
 */
private fun createInvestmentsOverviewViewModel(scope: Scope, holder: ParametersHolder): InvestmentsOverviewViewModel = InvestmentsOverviewViewModel(
      investmentRepository = scope.get<InvestmentRepository>(), analytics =
        scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>()
)


private fun createInvestmentsSummaryViewModel(scope: Scope, holder: ParametersHolder):
    InvestmentsSummaryViewModel = InvestmentsSummaryViewModel(
      investmentRepository = scope.get<InvestmentRepository>(), analytics =
        scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>()
)


/**
 * The email, phone, OTP and address factories share one dependency shape built around
 * MemberProfileRepository. A missing definition for that type breaks every one of them.
 */
private fun createPhoneVerificationViewModel(scope: Scope, holder: ParametersHolder): PhoneVerificationViewModel = PhoneVerificationViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      memberProfileRepository = scope.get<MemberProfileRepository>()
)


