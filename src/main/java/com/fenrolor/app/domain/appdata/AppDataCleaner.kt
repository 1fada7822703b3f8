/*
 * Wipes the app's locally held data by calling clear, close or stop methods on each injected store
 * and service, one after another, from a single suspend function. The class keeps no state of its
 * own and only forwards to its constructor dependencies. Calls run in the written order on the
 * caller's coroutine. Nothing is caught, so an exception from any dependency stops the remaining
 * calls and skips the final log line.
 */
package com.fenrolor.app.domain.appdata

import app.state.mfa.MfaDataStore as MfaRepository
import com.example.app.repository.scanbarcode.ScanBarcodeRepository
import app.contributions.repository.ContributionsRepository
import expenses.repository.ExpenseRepository
import com.mobile.app.repository.appversion.AppVersionRepository
import com.mobile.app.repository.member.MemberMessagesRepository
import commuter.repository.ClaimsRepository
import app.account.service.AccountService
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorage
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import app.cards.repository.CardsRepository
import com.mobile.app.repository.documents.DocumentsRepository
import app.account.repository.BeneficiaryRepository
import app.account.repository.TaxDocumentRepository
import app.account.repository.MemberProfileRepository
import app.account.repository.MemberDefinedIndividualRepository
import ixvora.n739h8.nZDmA2.hFsRY6.payment.PaymentRepository
import app.misc.repository.MiscRepository
import com.example.app.repository.investment.InvestmentsRepository
import app.settings.SessionStore
import ixvora.n739h8.nZDmA2.hFsRY6.investment.InvestmentSetupStorage
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import com.app.mobile.shared.result.providers.MarketplaceController
import com.example.app.common.events.BackgroundEventHandler
import app.cookies.PdfCache

import runtime.strings.StringDecoder

import timber.log.Timber

/**
 * Implements the AppDataClearService interface that clears all app data on command.
 */
class AppDataCleaner(
    private val accountsRepository: AccountService,
    private val appVersionRepository: AppVersionRepository,
    private val commuterRepository: ClaimsRepository,
    private val documentsRepository: DocumentsRepository,
    private val profileRepository: MemberProfileRepository,
    private val memberMessagesRepository: MemberMessagesRepository,
    private val mfaRepository: MfaRepository,
    private val miscRepository: MiscRepository,
    private val contributionsRepository: ContributionsRepository,
    private val investmentsRepository: InvestmentsRepository,
    private val externalAccountsRepository: ExternalAccountsRepository,
    private val beneficiaryRepository: BeneficiaryRepository,
    private val statementsRepository: TaxDocumentRepository,
    private val filePersistentStorage: PdfCache,
    private val investmentSetupRepository: InvestmentSetupStorage,
    private val appBackgroundEventHandler: BackgroundEventHandler,
    private val expensesRepository: ExpenseRepository,
    private val paymentRepository: PaymentRepository,
    private val loginRepository: LoginRepository,
    private val sessionRepository: SessionStore,
    private val cardsRepository: CardsRepository,
    private val accountIndividualRepository: MemberDefinedIndividualRepository,
    private val scanBarcodeRepository: ScanBarcodeRepository,
    private val oidcRepository: OidcDataStorage,
    private val enrollmentRepository: EnrollmentRepository,
    private val launchDarklyProvider: MarketplaceController
) : AppDataClearService {
    /**
     * Clears all data from all the app repositories.
     */
    override suspend fun clearAppData() {
        // Each call below finishes before the next starts, so stores cleared later can still see
        // data in stores not yet cleared. A throw here leaves every later store untouched.
        accountsRepository.clear()
        appVersionRepository.clear()
        commuterRepository.clear()
        miscRepository.clear()
        mfaRepository.clear()
        memberMessagesRepository.clear()
        contributionsRepository.clear()
        investmentsRepository.clear()
        externalAccountsRepository.clear()
        beneficiaryRepository.clear()
        statementsRepository.clear()
        // The PdfCache dependency is cleared alongside the repositories, so cached files go in the
        // same pass as repository data.
        filePersistentStorage.clear()
        investmentSetupRepository.clear()

        // Clears the profile and the combined member info
        profileRepository.clear()
        profileRepository.clearCombinedMemberInfo()
        documentsRepository.clear()
        // This call doesn't clear a store. It halts the background handler's timeout timer partway
        // through the clearing sequence.
        appBackgroundEventHandler.stopTimeoutTimer()
        expensesRepository.clear()
        paymentRepository.clear()
        // The session store is cleared before the login repository's cookies at the next call.
        sessionRepository.clear()
        // The login repository is cleared in two separate steps: authentication cookies here and
        // authentication data further down. Three other stores are cleared between the two steps.
        loginRepository.clearAuthenticationCookies()
        cardsRepository.clear()
        accountIndividualRepository.clear()
        scanBarcodeRepository.clear()
        // Second login step. It runs after the cards, individual and barcode stores are cleared
        // and before the OIDC storage is cleared.
        loginRepository.clearAuthenticationData()
        oidcRepository.clear()
        enrollmentRepository.clearEnrollmentData()
        // Closes the controller instead of clearing it. It is the last dependency call before
        // logging.
        launchDarklyProvider.close()

        // Reached only when every earlier call returned without throwing. It logs at info level a
        // message produced by StringDecoder.decode.
        Timber.i(StringDecoder.decode("0KA"))
    }
}
