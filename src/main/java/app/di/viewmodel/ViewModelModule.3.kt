/*
 * Builds each screen's ViewModel from a Koin scope, with one private factory per ViewModel class.
 * Every factory calls scope.get() once per constructor argument, so each dependency type must
 * already have a definition in that scope or the lookup throws and construction fails. In the
 * single-expression factories, the type of each constructor parameter tells get() which definition
 * to resolve. In the block-bodied ones, typed local values do that, and the values are then
 * rearranged into constructor order. No state is kept in this file between calls.
 */
package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.common.analytics.tracking.ScreenViewTracker
import com.example.app.core.config.AppConfig
import com.example.app.core.session.SessionManager
import com.example.app.data.accounts.AccountsRepository
import com.example.app.data.accounts.remote.AccountsApi
import documents.interactor.DocumentsRepository
import com.example.app.data.documents.upload.DocumentUploader
import ixvora.n739h8.nZDmA2.tifpY4.profile.ProfileRepository
import app.state.profile2.ProfileStore
import com.example.app.data.settings.SettingsRepository
import com.example.app.ui.screens.documents.viewer.list.filter.DocumentFilterViewModel
import app.ui.document.preview.DocumentPreviewViewModel
import com.example.app.ui.screens.documents.viewer.sharing.export.DocumentExportViewModel
import com.example.app.ui.screens.documents.viewer.sharing.send.DocumentSendViewModel
import com.example.app.ui.screens.home.HomeViewModel
import com.example.app.ui.screens.home.details.summary.AccountSummaryViewModel
import com.example.app.ui.screens.profile.edit.steps.ProfileStepsViewModel
import com.example.app.ui.screens.profile.edit.steps.address.AddressStepViewModel
import com.example.app.ui.screens.profile.edit.steps.citizenship.CitizenshipStepViewModel
import com.example.app.ui.screens.profile.edit.steps.contact.ContactStepViewModel
import com.example.app.ui.screens.profile.edit.steps.employment.EmploymentStepViewModel
import com.example.app.ui.screens.profile.edit.steps.identity.IdentityStepViewModel
import com.example.app.ui.screens.profile.edit.steps.income.IncomeStepViewModel
import com.example.app.ui.screens.profile.edit.steps.marital.MaritalStatusStepViewModel
import com.example.app.ui.screens.profile.edit.steps.occupation.OccupationStepViewModel
import com.example.app.ui.screens.profile.edit.steps.phone.PhoneStepViewModel
import com.example.app.ui.screens.profile.edit.steps.residence.ResidenceStepViewModel
import com.example.app.ui.screens.profile.edit.steps.review.ReviewStepViewModel
import com.example.app.ui.screens.profile.edit.steps.tax.TaxStepViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each untyped get() takes its target type from the matching ProfileStepsViewModel parameter. The
 * number of calls must equal the constructor's arity, but a changed parameter type is picked up
 * here by inference and only fails at runtime if the scope lacks a definition for it.
 */
private fun createProfileStepsViewModel(scope: Scope, holder: ParametersHolder): ProfileStepsViewModel =
    ProfileStepsViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Only three lookups, one fewer than most step factories, so this call cannot be copied from its
 * neighbours unchanged.
 */
private fun createContactStepViewModel(scope: Scope, holder: ParametersHolder): ContactStepViewModel =
    ContactStepViewModel(scope.get(), scope.get(), scope.get())

private fun createAddressStepViewModel(scope: Scope, holder: ParametersHolder): AddressStepViewModel =
    AddressStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Lookups run in declaration order (tracker, handle, store, repository) but are passed in
 * constructor order (store, repository, tracker, handle). The declared types, not the names,
 * decide what each get() returns, and the compiler checks each local against its slot.
 */
private fun createOccupationStepViewModel(scope: Scope, holder: ParametersHolder): OccupationStepViewModel {
    val tracker: AnalyticsTracker = scope.get()
    val handle: SavedStateHandle = scope.get()
    val store: ProfileStore = scope.get()
    val repository: ProfileRepository = scope.get()
    return OccupationStepViewModel(store, repository, tracker, handle)
}

/**
 * Uses the same resolve-then-reorder pattern and the same four types as the occupation factory.
 */
private fun createEmploymentStepViewModel(scope: Scope, holder: ParametersHolder): EmploymentStepViewModel {
    val tracker: AnalyticsTracker = scope.get()
    val handle: SavedStateHandle = scope.get()
    val store: ProfileStore = scope.get()
    val repository: ProfileRepository = scope.get()
    return EmploymentStepViewModel(store, repository, tracker, handle)
}

private fun createPhoneStepViewModel(scope: Scope, holder: ParametersHolder): PhoneStepViewModel =
    PhoneStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Resolves the store first, before tracker and handle. Only the lookup order differs from the
 * occupation and employment factories; the argument order stays store, repository, tracker,
 * handle.
 */
private fun createIncomeStepViewModel(scope: Scope, holder: ParametersHolder): IncomeStepViewModel {
    val store: ProfileStore = scope.get()
    val tracker: AnalyticsTracker = scope.get()
    val handle: SavedStateHandle = scope.get()
    val repository: ProfileRepository = scope.get()
    return IncomeStepViewModel(store, repository, tracker, handle)
}

private fun createCitizenshipStepViewModel(scope: Scope, holder: ParametersHolder): CitizenshipStepViewModel =
    CitizenshipStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Resolves eight dependencies covering accounts, documents, configuration, analytics and profile
 * state. A missing definition for any one of them aborts the whole construction.
 */
private fun createHomeViewModel(scope: Scope, holder: ParametersHolder): HomeViewModel {
    val accountsRepository: AccountsRepository = scope.get()
    val accountsApi: AccountsApi = scope.get()
    val documentsRepository: DocumentsRepository = scope.get()
    val tracker: AnalyticsTracker = scope.get()
    val handle: SavedStateHandle = scope.get()
    val config: AppConfig = scope.get()
    val screenViewTracker: ScreenViewTracker = scope.get()
    val store: ProfileStore = scope.get()
    // Config is looked up sixth but passed first, because the argument list follows
    // HomeViewModel's parameter order rather than the lookup order above.
    return HomeViewModel(
        config,
        accountsRepository,
        accountsApi,
        documentsRepository,
        screenViewTracker,
        store,
        tracker,
        handle
    )
}

private fun createResidenceStepViewModel(scope: Scope, holder: ParametersHolder): ResidenceStepViewModel =
    ResidenceStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())

private fun createTaxStepViewModel(scope: Scope, holder: ParametersHolder): TaxStepViewModel =
    TaxStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Five untyped lookups, the most of any single-expression factory here, each typed by its
 * AccountSummaryViewModel parameter.
 */
private fun createAccountSummaryViewModel(scope: Scope, holder: ParametersHolder): AccountSummaryViewModel =
    AccountSummaryViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())

private fun createMaritalStatusStepViewModel(scope: Scope, holder: ParametersHolder): MaritalStatusStepViewModel =
    MaritalStatusStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())

private fun createIdentityStepViewModel(scope: Scope, holder: ParametersHolder): IdentityStepViewModel =
    IdentityStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Three lookups, matching a three-parameter DocumentFilterViewModel constructor.
 */
private fun createDocumentFilterViewModel(scope: Scope, holder: ParametersHolder): DocumentFilterViewModel =
    DocumentFilterViewModel(scope.get(), scope.get(), scope.get())

private fun createDocumentSendViewModel(scope: Scope, holder: ParametersHolder): DocumentSendViewModel =
    DocumentSendViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Also three lookups. Adding a constructor parameter requires another get() here or the call stops
 * compiling.
 */
private fun createDocumentPreviewViewModel(scope: Scope, holder: ParametersHolder): DocumentPreviewViewModel =
    DocumentPreviewViewModel(scope.get(), scope.get(), scope.get())

private fun createDocumentExportViewModel(scope: Scope, holder: ParametersHolder): DocumentExportViewModel =
    DocumentExportViewModel(scope.get(), scope.get(), scope.get(), scope.get())

/**
 * Four lookups typed by ReviewStepViewModel's parameters, as in the other step factories.
 */
private fun createReviewStepViewModel(scope: Scope, holder: ParametersHolder): ReviewStepViewModel =
    ReviewStepViewModel(scope.get(), scope.get(), scope.get(), scope.get())
