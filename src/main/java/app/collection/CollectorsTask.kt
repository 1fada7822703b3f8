package app.collection

import android.content.Context
import app.foreground.Task
import app.location.model.CollectCallback
import collector.BaseCollector
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import java.util.concurrent.CountDownLatch

/** One run of collectors whose results go to [callback]; see CollectTask. */
class CollectorsTask(
    @JvmField val tag: Context,
    @JvmField val callback: CollectCallback
) : Task<Any, Boolean>() {

    @JvmField
    val resultHandler: CollectCallback = callback

    @JvmField
    var args: Array<Any?>? = null

    init {
        // The callback is given this task as its outer reference while the task is being
        // constructed.
        callback.outer = this
    }

    /** Runs one collector into its own event and merges that into the shared payload. */
    class CollectorJob(
        private val context: Context,
        private val latch: CountDownLatch,
        private val collector: BaseCollector,
        private val resultHandler: CollectCallback
    ) : Runnable {
        override fun run() {
            try {
                // Each job collects into its own event, so parallel collectors share nothing until
                // the merge below.
                val data = BaseCollector.CollectedEvent()
                collector.collectAll(data, resultHandler)
                // Jobs may run in parallel, so merges lock the shared payload. A key already there
                // is overwritten by the later job.
                synchronized(resultHandler.payload) {
                    data.keys().forEach { resultHandler.payload.put(it, data.get(it)) }
                }
            } catch (t: Throwable) {
                // Any Throwable is only logged. A failed collector's data is never merged.
                TSLog.e(context, TSModuleInfoRiskIDImp, "Collector $collector failed", t)
            } finally {
                // This is in finally so the latch is released even on failure; otherwise the
                // waiting side would never be released.
                latch.countDown()
            }
        }
    }
}
