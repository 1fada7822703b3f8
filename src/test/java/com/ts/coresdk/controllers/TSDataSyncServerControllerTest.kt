/*
 * Checks TSDataSyncServerController's batching, using an in-memory Buffer as its data source and a
 * Server that records each list it is sent. Items added one by one go into the buffer until a
 * batch is full. triggerData sends whatever is left together with its own items and its callback.
 */
package com.ts.coresdk.controllers

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TestModuleInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TSDataSyncServerControllerTest {

    private val module = TestModuleInfo

    private class Buffer : TSDataSource<String> {
        val items = mutableListOf<String>()
        override fun addData(data: String, moduleInfo: ITSModuleInfo) { items.add(data) }
        override fun addData(dataList: List<String>, moduleInfo: ITSModuleInfo) { items.addAll(dataList) }
        /**
         * The items are copied before clearing, so the returned list keeps them.
         */
        override fun fetchAndRemove(moduleInfo: ITSModuleInfo) = items.toList().also { items.clear() }
        override fun isEmpty(moduleInfo: ITSModuleInfo) = items.isEmpty()
        override fun isNotEmpty(moduleInfo: ITSModuleInfo) = items.isNotEmpty()
        override fun size(moduleInfo: ITSModuleInfo) = items.size
    }

    private class Server : TSDataSyncServer<String, String> {
        val batches = mutableListOf<Pair<List<String>, String?>>()
        /**
         * Single-item sends are not recorded, so only list sends appear in batches.
         */
        override fun sendDataToServer(data: String, callback: String?, moduleInfo: ITSModuleInfo) {}
        override fun sendDataToServer(dataList: List<String>, callback: String?, moduleInfo: ITSModuleInfo) {
            batches.add(dataList to callback)
        }
    }

    @Test
    fun fullBufferIsSentAsOneBatchAndATriggerSendsPendingItemsWithItsOwn() {
        val server = Server()
        // With 3 here, the third addData sends a, b and c as one batch with no callback, and d
        // stays in the buffer.
        val controller = TSDataSyncServerController(ApplicationProvider.getApplicationContext(), Buffer(), server, 3, 0L, null)
        listOf("a", "b", "c", "d").forEach { controller.addData(it, module) }
        assertEquals(listOf(listOf("a", "b", "c") to null), server.batches)

        controller.triggerData(listOf("e"), "reply-to", module)
        // The buffer is empty at this point, so this trigger sends nothing and batches stays at
        // two.
        controller.triggerData(null, null, module)
        assertEquals(listOf("d", "e") to "reply-to", server.batches[1])
        assertEquals(2, server.batches.size)
    }
}
