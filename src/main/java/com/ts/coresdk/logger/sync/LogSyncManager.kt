/*
 * Holds one process-wide TSDataSyncServerController that joins the log data source with the log
 * server provider. addEntry queues entries through it, and flush triggers a send for a module. The
 * instance keeps the application context, not the context passed in.
 */
package com.ts.coresdk.logger.sync

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.controllers.TSDataSyncServerController
import com.ts.coresdk.controllers.TSSendDataWorkerInfo
import com.ts.coresdk.logger.worker.ModuleInfoHolder
import com.ts.coresdk.logger.db.TSLogDataSource
import com.ts.coresdk.logger.db.TSLogEntity
import com.ts.coresdk.logger.network.TSLogServerProvider

internal class LogSyncManager private constructor(context: Context) {

    private val syncServerController: TSDataSyncServerController<TSLogEntity, Void?> =
        TSDataSyncServerController(
            context,
            TSLogDataSource(context),
            TSLogServerProvider(context),
            100, 15000,
            TSSendDataWorkerInfo(
                ModuleInfoHolder::class.java, "modulesInfo"
            )
        )

    fun addEntry(moduleInfo: ITSModuleInfo, entity: TSLogEntity) =
        syncServerController.addData(entity, moduleInfo)

    fun flush(moduleInfo: ITSModuleInfo) {
        syncServerController.triggerData(null, null, moduleInfo)
    }

    companion object {

        @Volatile
        private var instance: LogSyncManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the repeated null check inside the lock stops two racing first callers from building two
         * instances. Context arguments on later calls are ignored.
         */
        @JvmStatic
        fun obtain(context: Context): LogSyncManager =
            if (instance != null) instance!! else synchronized(this) {
                if (instance == null) {
                    instance = LogSyncManager(context.applicationContext)
                }
                instance!!
            }
    }
}
