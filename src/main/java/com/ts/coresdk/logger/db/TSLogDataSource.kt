/*
 * Adapts the log DAO to TSDataSource so a sync controller can queue, count and drain log entries.
 * Each call looks up the DAO again through CDatabase.obtain. Writes go through insertEncryptedData
 * and reads through fetchAll, so TSLogDao's cipher step applies on both paths. Counts are scoped
 * to the module's subsystem name.
 */
package com.ts.coresdk.logger.db

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.controllers.TSDataSource
import com.ts.coresdk.db.CDatabase

internal class TSLogDataSource(private val context: Context): TSDataSource<TSLogEntity> {

    fun insertEntry(entry: TSLogEntity, moduleInfo: ITSModuleInfo) {
        CDatabase.obtain(context).logDao()
            .insertEncryptedData(context, moduleInfo, entry)
    }

    override fun addData(d: TSLogEntity, moduleInfo: ITSModuleInfo) {
        insertEntry(d, moduleInfo)
    }

    override fun addData(d: List<TSLogEntity>, moduleInfo: ITSModuleInfo) {
        CDatabase.obtain(context)
            .logDao().insertEncryptedData(context, moduleInfo, d)
    }

    /**
     * A failure is logged only when the throwable carries a message; otherwise it is dropped
     * silently.
     */
    private fun clearAll(moduleInfo: ITSModuleInfo) {
        try {
            CDatabase.obtain(context).logDao().deleteAll()
        } catch (e: Throwable) {
            e.message?.let { TSLog.e(context, moduleInfo, it, e) }
        }
    }

    /**
     * Deletes exactly the list it just fetched. If fetching or deleting throws, clearAll calls
     * deleteAll and the caller gets an empty list, so those entries are never handed back for
     * sending.
     */
    override fun fetchAndRemove(moduleInfo: ITSModuleInfo): List<TSLogEntity> {
        try {
            val entries = CDatabase.obtain(context).logDao()
                .fetchAll(context, moduleInfo)
            CDatabase.obtain(context).logDao()
                .delete(context, moduleInfo, entries)
            return entries
        } catch (e: Throwable) {
            clearAll(moduleInfo)
            return emptyList()
        }
    }

    override fun isEmpty(moduleInfo: ITSModuleInfo): Boolean {
        return CDatabase.obtain(context).logDao()
            .countBySubSystem(moduleInfo.subSystemName()) == 0
    }

    override fun isNotEmpty(moduleInfo: ITSModuleInfo): Boolean {
        return CDatabase.obtain(context).logDao()
            .countBySubSystem(moduleInfo.subSystemName()) != 0
    }
    override fun size(moduleInfo: ITSModuleInfo) = CDatabase
        .obtain(context).logDao().countBySubSystem(moduleInfo.subSystemName())
}
