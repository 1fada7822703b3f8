package com.ts.coresdk.controllers

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSTimer

/**
 * Buffers items in the data source and sends them through the server provider when the buffer
 * holds maxBufferItems items, every flushInterval milliseconds, or when triggered.
 * A limit or interval of zero or less turns that trigger off.
 */
class TSDataSyncServerController<T, C>(
    val context: Context,
    private val dataSource: TSDataSource<T>,
    private val server: TSDataSyncServer<T, C & Any>,
    private var maxBufferItems: Int,
    private var flushInterval: Long,
    val workerInfo: TSSendDataWorkerInfo?
) {
    private val timer = TSTimer()
    /**
     * The lock guards only the data source calls. Sending happens outside it, so a slow send does
     * not block callers that add items.
     */
    private val lock = Any()

    fun addData(data: T, moduleInfo: ITSModuleInfo) {
        synchronized(lock) { dataSource.addData(data, moduleInfo) }
        onDataAdded(moduleInfo)
    }

    fun addData(dataList: List<T>, moduleInfo: ITSModuleInfo) {
        synchronized(lock) { dataSource.addData(dataList, moduleInfo) }
        onDataAdded(moduleInfo)
    }

    /**
     * Sends the buffered items together with the given ones at once; nothing is sent when both are
     * empty.
     */
    fun triggerData(data: List<T>?, callback: C?, moduleInfo: ITSModuleInfo) {
        // Buffered items come first, then the given ones. The buffer is already empty when the
        // send starts.
        val items = synchronized(lock) { dataSource.fetchAndRemove(moduleInfo) } + (data ?: emptyList())
        if (items.isNotEmpty()) {
            server.sendDataToServer(items, callback, moduleInfo)
        }
    }

    fun changeParameters(maxBufferItems: Int, flushInterval: Long, moduleInfo: ITSModuleInfo) {
        this.maxBufferItems = maxBufferItems
        this.flushInterval = flushInterval
        // The timer is cancelled so the next one uses the new interval. onDataAdded then applies
        // the new limit to what is already buffered, and may send at once.
        timer.cancel()
        onDataAdded(moduleInfo)
    }

    private fun onDataAdded(moduleInfo: ITSModuleInfo) {
        // With maxBufferItems 10, the tenth buffered item sends the whole buffer. With 0, only the
        // timer or triggerData sends.
        val full = maxBufferItems > 0 && synchronized(lock) { dataSource.size(moduleInfo) } >= maxBufferItems
        if (full) {
            triggerData(null, null, moduleInfo)
        } else if (flushInterval > 0 && !timer.isInitialized()) {
            timer.scheduleTask(flushInterval, object : TSTimer.ITSTimerTask {
                override fun doTask() {
                    // A full-buffer send or a trigger may have emptied the buffer while the timer
                    // waited.
                    if (synchronized(lock) { dataSource.isNotEmpty(moduleInfo) }) {
                        triggerData(null, null, moduleInfo)
                    }
                }
            })
        }
    }
}
