package cards.dependent

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cards.repository.CardsRepositoryImpl
import app.main.AccountTypes.CardMessageBanner
import app.main.AccountTypes.CardStatus
import app.state.cards.CardsHolder
import app.ui.cardlist.item.CardModel
import backend.BackendServer
import backend.objects
import backend.str
import com.example.app.data.cards.CardsApi
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.collaborator
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.memberProfile
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import com.example.app.data.cards.CardsRepositoryImpl as CardsService

/**
 * The member's and dependents' cards through the cards repositories and the server replacement:
 * the state each card shows, worked out from its dates, and ordering a card for a new dependent.
 */
@RunWith(AndroidJUnit4::class)
class DependentCardsRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private val retrofit = server.appRetrofit()

    /** The calendar the card rules read: now in UTC, and a server date taken at midnight. */
    private val calendar = collaborator<DateHelper>(
        "getCurrentUTCLocalDateTime" to { LocalDateTime.now(ZoneOffset.UTC) },
        "getLocalDateTime" to { args -> LocalDate.parse((args[0] as String).take(10)).atStartOfDay() }
    )

    private val repository = DependentCardsRepositoryImpl(
        CardsRepositoryImpl(
            CardsService(retrofit.create(CardsApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
            CardsHolder()
        ),
        retrofit.memberProfile(context),
        collaborator(),
        calendar,
        collaborator(),
        collaborator(),
        collaborator(),
        collaborator()
    )

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    private fun card(id: String) = server.store.need(server.store.arr("cards"), id, "CardId")

    private suspend fun cardsByLast4() = repository.translateAllDependentsCards(repository.getDependentsCardsDetails().dataOrNull!!.dependents)
        .flatMap { it.cards.orEmpty() }.associateBy { it.cardLast4 }

    @Test
    fun aCardShowsActiveOnceActivatedAndInactiveByItsMailingDateUntilThen() = runBlocking {
        card("7102").add("ActivationDate", null)
        card("7102").addProperty("CardMailedDate", LocalDate.now().minusDays(20).atStartOfDay().toString())

        val cards = cardsByLast4()
        assertEquals(CardStatus.ACTIVE, cards.getValue("4417").cardStatus)
        assertEquals(CardMessageBanner.NONE, cards.getValue("4417").cardMessageBanner)
        assertEquals(CardStatus.INACTIVE_BEFORE_10_DAYS, cards.getValue("9052").cardStatus)
        assertEquals(CardMessageBanner.CARD_MAILED, cards.getValue("9052").cardMessageBanner)

        card("7102").addProperty("CardMailedDate", LocalDate.now().minusDays(3).atStartOfDay().toString())

        assertEquals(CardStatus.INACTIVE_AFTER_10_DAYS, cardsByLast4().getValue("9052").cardStatus)
    }

    @Test
    fun aNewDependentsCardIsOrderedOnTheChosenCardAccount() = runBlocking {
        repository.addNewCardInfo(
            CardModel.Dependent(
                "Riley Lee", true, "Riley", "", "Lee", "2015-05-01T00:00:00", "Child",
                true, true, false, true, true, emptyList(),
                listOf(CardModel.CardAccount("CA-5501", "HSA, Health Care FSA"))
            )
        )

        assertTrue(repository.getCardSettings().isSuccess)

        val riley = repository.getDependentsCardsDetails().dataOrNull!!.dependents.single { it.firstName == "Riley" }
        assertEquals("Child", riley.relationshipCode)
        assertEquals("RILEY LEE", riley.cards!!.single().nameOnCard)
        assertEquals("CA-5501", server.store.arr("cards").objects().last().str("AccountId"))
    }
}
