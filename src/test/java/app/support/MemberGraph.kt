package app.support

import accounts.HsaAccountsInteractor
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.service.AccountsRepositoryImpl
import app.cards.repository.CardsRepositoryImpl
import app.contributions.ContributionsServiceImpl
import app.contributions.repository.ContributionsRepositoryImpl
import app.misc.repository.MiscRepositoryImpl
import app.mobile.data.remote.contribution.ContributionApi
import app.state.accounts.AccountsHolder
import app.state.cards.CardsHolder
import app.state.profile.UserProfileHolder
import app.state.profile2.ExternalAccountsHolder
import app.ui.contract.BaseViewModel
import app.ui.help.HelpInteractorImpl
import backend.BackendServer
import cards.dependent.DependentCardsRepositoryImpl
import com.app.mobile.shared.result.providers.QualtricsBridge
import com.app.mobile.shared.result.providers.TimeZoneProvider
import com.example.app.data.cards.CardsApi
import com.fenrolor.mobile.network.payments.AccountApi
import com.fenrolor.mobile.network.payments.AccountRepositoryImpl
import com.mobile.app.repository.misc.MiscApiService
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.collaborator
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.memberProfile
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelperImpl
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepositoryImpl
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountsApiImpl
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.plaid.BankAccountApi
import ixvora.n739h8.nZDmA2.tifpY4.plaid.PlaidRepositoryImpl
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.MiscStoreImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import app.mobile.data.remote.contribution.ContributionsRepositoryImpl as ContributionsRemote
import com.example.app.data.cards.CardsRepositoryImpl as CardsService
import com.mobile.app.repository.misc.MiscRepositoryImpl as MiscService

/**
 * The card and contribution repositories joined as app/di joins them, over the app's Retrofit set
 * up against the server stand-in. Only the survey vendor and the file and bitmap helpers, which no
 * tested path reaches with data, are stood in.
 */
class MemberGraph {
    val server: BackendServer = BackendServer.start(requireSession = false)
    val context: Context = ApplicationProvider.getApplicationContext()
    val retrofit = server.appRetrofit()
    val profile = retrofit.memberProfile(context)
    /**
     * The app's calendar. The zone and patterns it names are hidden strings, which the stand-in
     * decoder hands back as their keys, so the calls that format with them read the server's own
     * formats (ISO dates, month/day/year) instead.
     */
    val dates = object : DateHelper by DateHelperImpl(object : TimeZoneProvider {
        override val timeZoneOfDevice = "UTC"
    }) {
        private val monthDayYear = java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US)
        override fun getCurrentUTCLocalDateTime(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)
        override fun getLocalDateTime(date: String): LocalDateTime = getLocalDate(date, "").atStartOfDay()
        override fun getLocalDate(date: String, dateFormat: String): LocalDate =
            if (date.contains('/')) LocalDate.parse(date, DateTimeFormatter.ofPattern("MM/dd/yyyy")) else LocalDate.parse(date.take(10))
        override fun getDateOfToday(format: String): String = monthDayYear.format(java.util.Date())
        override fun getDate(date: String, dateFormat: String): java.util.Date? = monthDayYear.parse(date)
    }
    val surveys = mutableListOf<String>()
    private val qualtrics = collaborator<QualtricsBridge>(
        "sendViewEvent" to { args -> surveys += args[0] as String },
        "evaluateProject" to { Unit }
    )
    val misc = MiscRepositoryImpl(
        MiscService(retrofit.create(MiscApiService::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
        collaborator(), collaborator(), MiscStoreImpl()
    )
    val cards = DependentCardsRepositoryImpl(
        CardsRepositoryImpl(
            CardsService(retrofit.create(CardsApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
            CardsHolder()
        ),
        profile, misc, dates, collaborator(), collaborator(), collaborator(), qualtrics
    )
    val accountsService = AccountsRepositoryImpl(
        AccountRepositoryImpl(retrofit.create(AccountApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
        AccountsHolder()
    )
    val contributionsData = ContributionsRepositoryImpl(
        ContributionsRemote(retrofit.create(ContributionApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
        UserProfileHolder()
    )
    val contributions: app.contributions.ContributionsRepository = ContributionsServiceImpl(contributionsData, accountsService, dates, misc)
    val externalAccountsData = ExternalAccountsRepositoryImpl(
        PlaidRepositoryImpl(retrofit.create(BankAccountApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
        ExternalAccountsHolder()
    )
    val externalAccounts = ExternalAccountsApiImpl(externalAccountsData, profile, collaborator(), collaborator())
    val accounts = HsaAccountsInteractor(
        accountsService, misc, contributionsData, profile, collaborator(), dates, qualtrics, collaborator(), collaborator()
    )
    val help = HelpInteractorImpl(collaborator(), collaborator(), dates, qualtrics)

    fun stop() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }
}

/** The list's card with these last four digits, as the cards screen maps it from the server's answer. */
suspend fun MemberGraph.listedCard(last4: String): app.ui.cardlist.item.CardModel.CardItem =
    com.client.app.ui.home.wallet.cardlist.item.CardMapper.translate(
        cards.translateAllDependentsCards(cards.getDependentsCardsDetails().dataOrNull!!.dependents)
    ).flatMap { it.cards }.single { it.lastFourDigits == last4 }

/** A card record of the server stand-in, by its card id. */
fun MemberGraph.serverCard(id: String) = server.store.need(server.store.arr("cards"), id, "CardId")
