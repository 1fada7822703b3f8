package app.support

import app.finance.data.network.api.model.InvestmentSettings
import app.investment.InvestmentsInteractorImpl
import app.investment.repository.InvestmentsRepositoryImpl
import app.mobile.data.storage.memory.invest.InvestmentsStoreImpl
import com.app.mobile.remote.investments.InvestmentApi
import com.sample.app.data.remote.network.collaborator
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import com.app.mobile.remote.investments.InvestmentsRepositoryImpl as InvestmentsRemote

/**
 * The investments interactor (the app's InvestmentRepository) joined as app/di joins it, over the
 * member graph's server stand-in, with the seeded investment account selected.
 */
class InvestGraph(val member: MemberGraph = MemberGraph()) {
    private val retrofit = member.retrofit
    val investments = InvestmentsInteractorImpl(
        InvestmentsRepositoryImpl(
            InvestmentsRemote(retrofit.create(InvestmentApi::class.java), member.context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
            InvestmentsStoreImpl()
        ),
        member.accountsService,
        collaborator(), member.misc, member.dates, collaborator(), member.profile, collaborator(), collaborator()
    ).apply { setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601")) }

    val store get() = member.server.store
    fun stop() = member.stop()
}
