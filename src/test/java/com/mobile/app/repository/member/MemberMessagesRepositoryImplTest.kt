package com.mobile.app.repository.member

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.state.membermessages.MemberMessagesHolder
import app.support.TestBackend
import com.example.app.data.member.IntercomApi
import com.example.app.data.member.IntercomRepository
import com.example.app.data.member.MemberMessagesRepository
import com.example.app.data.member.MessageApi
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The message center's data path: repository, remote layer and Retrofit against the member-server stand-in. */
@RunWith(AndroidJUnit4::class)
class MemberMessagesRepositoryImplTest {
    private val backend = TestBackend()
    private val context = backend.context
    private val server = backend.server
    private val retrofit = backend.retrofit
    private val online = backend.online
    private val backgroundEvents = backend.backgroundEvents
    private val repository = MemberMessagesRepositoryImpl(
        MemberMessagesRepository(
            retrofit.create(MessageApi::class.java), context, online, RecordingAnalytics(),
            MaintenanceStatusHolder, backgroundEvents
        ),
        MemberMessagesHolder()
    )
    private val memberId = server.store.memberId

    @After
    fun stop() = runBlocking {
        server.stop()
        MaintenanceStatusHolder.emitServersAreUnderMaintenance(false)
    }

    private fun maintenance(on: Boolean) = backend.maintenance(on)

    @Test
    fun listReadAndArchiveChangesAreFetchedAgain() = runBlocking {
        val first = repository.getMemberMessages(memberId).dataOrNull!!
        assertEquals(listOf("M-9001" to false, "M-9002" to true), first.map { it.messageTrackId to it.isRead })

        assertTrue(repository.markMessageAsRead("M-9001").isSuccess)
        assertEquals(true, repository.getMemberMessages(memberId).dataOrNull!!.first { it.messageTrackId == "M-9001" }.isRead)

        assertTrue(repository.archiveMessage("M-9002").isSuccess)
        assertEquals(listOf("M-9001"), repository.getMemberMessages(memberId).dataOrNull!!.map { it.messageTrackId })
        assertEquals("M-9002", repository.getMessageDetails("M-9002").dataOrNull!!.messageTrackId)
    }

    @Test
    fun loadedListIsKeptWhileTheServerIsDownAndAFailedChangeKeepsIt() = runBlocking {
        repository.getMemberMessages(memberId)
        maintenance(true)

        assertEquals(2, repository.getMemberMessages(memberId).dataOrNull?.size)
        assertTrue(repository.markMessageAsUnread("M-9002").isFail)
        assertEquals(2, repository.getMemberMessages(memberId).dataOrNull?.size)
    }

    @Test
    fun failedFetchIsNotKeptSoTheNextCallAsksAgain() = runBlocking {
        maintenance(true)
        assertEquals(503, repository.getMemberMessages(memberId).errorOrNull?.code)

        maintenance(false)
        assertEquals(2, repository.getMemberMessages(memberId).dataOrNull?.size)
    }

    @Test
    fun chatIdentityIsTheMembersGuidAndItsHash() = runBlocking {
        val intercom: com.mobile.app.repository.member.IntercomRepository = IntercomRepository(
            retrofit.create(IntercomApi::class.java), context, online, RecordingAnalytics(),
            MaintenanceStatusHolder, backgroundEvents
        )
        val pair = intercom.getIntercomData().dataOrNull!!

        assertEquals(server.store.member.get("MemberGuid").asString, pair.memberGuid)
        assertEquals(64, pair.hashedMemberGuid.length)
        assertEquals(pair, IntercomRepositoryImpl(retrofit.create(IntercomApi::class.java)).getIntercomData().dataOrNull)
    }
}
