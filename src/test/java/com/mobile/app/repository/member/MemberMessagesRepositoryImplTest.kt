package com.mobile.app.repository.member

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The message center's repository from the app's graph against the server stand-in: what it keeps when the server fails. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MemberMessagesRepositoryImplTest {
    @get:Rule
    val app = RunningApp()
    private val repository get() = app.get<MemberMessagesRepository>()
    private val memberId get() = app.server.store.memberId

    /**
     * This sets the store's maintenance flag. While it is on, fetches fail with 503, as the second
     * test checks.
     */
    private fun maintenance(on: Boolean) = app.server.store.db.addProperty("maintenance", on)

    @Test
    fun loadedListIsKeptWhileTheServerIsDownAndAFailedChangeKeepsIt() = runBlocking {
        // This first call loads the two messages. Later calls during maintenance still return
        // them.
        repository.getMemberMessages(memberId)
        maintenance(true)

        assertEquals(2, repository.getMemberMessages(memberId).dataOrNull?.size)
        // A failed mark-as-unread leaves the kept list unchanged.
        assertTrue(repository.markMessageAsUnread("M-9002").isFail)
        assertEquals(2, repository.getMemberMessages(memberId).dataOrNull?.size)
    }

    @Test
    fun failedFetchIsNotKeptSoTheNextCallAsksAgain() = runBlocking {
        maintenance(true)
        // The failed fetch is not kept, so once maintenance ends the next call reaches the server
        // and gets both messages.
        assertEquals(503, repository.getMemberMessages(memberId).errorOrNull?.code)

        maintenance(false)
        assertEquals(2, repository.getMemberMessages(memberId).dataOrNull?.size)
    }
}
