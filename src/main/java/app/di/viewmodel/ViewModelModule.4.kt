package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.MarketplaceController
import com.app.mobile.shared.result.providers.MessengerBridge
import app.account.repository.AgreementRepository
import app.account.repository.MemberProfileRepository
import app.account.repository.TaxDocumentRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import accounts.AccountsProvider
import com.example.app.domain.auth.LoginFlowStep
import app.auth.journey.JourneyController
import barcodescan.presentation.BarcodeScanActions
import app.biometrics.BiometricsRepository
import app.claims.ClaimsRepository
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import com.example.app.ui.dashboard.DashboardActions
import documents.interactor.DocumentsRepository
import messaging.push.subscription.PushSubscriptionService
import com.example.app.domain.accounts.AccountsService
import app.beneficiary.ui.BeneficiaryViewModel
import ixvora.n739h8.nZDmA2.ui.beneficiary.BeneficiaryDesignationViewModel
import app.ui.marketing.MarketingSettingsViewModel
import app.ui.emailsettings.EmailSettingsViewModel2
import ixvora.n739h8.nZDmA2.ui.attachdocument.AttachDocumentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Each view model gets its dependencies resolved from the Koin scope.
val viewModelModule = module {
    // Every binding is a viewModel factory, so Koin creates one instance per ViewModelStoreOwner
    // and reuses it across configuration changes. Dependencies are looked up by type, so a missing
    // or ambiguous binding fails only when that screen first asks for its view model.
    viewModel {
        AttachDocumentViewModel(get(), get(), get(), get(), get())
    }

}
