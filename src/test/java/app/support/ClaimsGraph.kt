package app.support

import app.claims.CommuterClaimsStore
import app.cookies.PdfFileCache
import app.documents.repository.DocumentRepository
import app.state.documents.DocumentsHolder
import app.state.documents.ThumbnailsHolder
import com.example.app.data.documents.DocumentApiService
import documents.interactor.DocumentsInteractorImpl
import app.state.accounts.commuter.CommuterHolder
import com.fenrolor.mobile.network.payments.commuter.CommuterApi
import com.fenrolor.mobile.network.payments.commuter.CommuterRemoteDataSource
import com.sample.app.data.remote.network.collaborator
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.onlineNetwork
import commuter.repository.CommuterRepositoryImpl
import com.example.app.data.documents.DocumentRepository as DocumentService
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import app.expense.ui.ExpensesInteractorImpl
import app.state.expenses.ExpensesHolder
import com.app.common.repository.payment.PaymentApi
import com.app.mobile.repository.expenses.ExpenseApiService
import ixvora.n739h8.nZDmA2.hFsRY6.payment.PaymentRepositoryImpl
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.payment.PaymentDataStoreImpl
import com.app.common.repository.payment.PaymentRepositoryImpl as PaymentService
import com.app.mobile.repository.expenses.ExpenseRepositoryImpl as ExpenseService
import expenses.repository.ExpenseRepositoryImpl
import app.account.repository.TaxDocumentRepositoryImpl
import app.state.profile2.StatementsHolder
import ixvora.n739h8.nZDmA2.tifpY4.profile.TaxDocumentsApiService
import ixvora.n739h8.nZDmA2.tifpY4.profile.TaxDocumentsRepositoryImpl

/**
 * The commuter (pay-me-back) claims repositories joined as app/di joins them, over the app's
 * Retrofit against the server stand-in, beside the member graph's calendar; and the document library.
 */
class ClaimsGraph {
    val member = MemberGraph()
    private val retrofit = member.retrofit
    val commuter = CommuterClaimsStore(
        CommuterRepositoryImpl(
            CommuterRemoteDataSource(
                retrofit.create(CommuterApi::class.java), member.context, onlineNetwork, RecordingAnalytics(),
                MaintenanceStatusHolder, idleBackgroundEvents
            ),
            CommuterHolder()
        ),
        collaborator()
    )

    val documents = DocumentsInteractorImpl(
        DocumentRepository(
            DocumentService(
                retrofit.create(DocumentApiService::class.java), member.context, onlineNetwork, RecordingAnalytics(),
                MaintenanceStatusHolder, idleBackgroundEvents
            ),
            DocumentsHolder(), ThumbnailsHolder(), PdfFileCache(member.context)
        ),
        member.profile, collaborator(), collaborator(), collaborator()
    )

    /** The expenses interactor (app.expense.ui.ExpenseRepository) as app/di joins it. */
    val expenses = ExpensesInteractorImpl(
        ExpenseRepositoryImpl(
            ExpenseService(
                retrofit.create(ExpenseApiService::class.java), member.context, onlineNetwork, RecordingAnalytics(),
                MaintenanceStatusHolder, idleBackgroundEvents
            ),
            ExpensesHolder()
        ),
        PaymentRepositoryImpl(
            PaymentService(
                retrofit.create(PaymentApi::class.java), member.context, onlineNetwork, RecordingAnalytics(),
                MaintenanceStatusHolder, idleBackgroundEvents
            ),
            PaymentDataStoreImpl()
        ),
        member.profile, member.dates
    )

    /** The tax forms and statements repository as app/di joins it. */
    val taxDocuments: app.account.repository.TaxDocumentRepository = TaxDocumentRepositoryImpl(
        TaxDocumentsRepositoryImpl(
            retrofit.create(TaxDocumentsApiService::class.java), member.context, onlineNetwork, RecordingAnalytics(),
            MaintenanceStatusHolder, idleBackgroundEvents
        ),
        StatementsHolder(), PdfFileCache(member.context)
    )

    fun stop() = member.stop()
}
