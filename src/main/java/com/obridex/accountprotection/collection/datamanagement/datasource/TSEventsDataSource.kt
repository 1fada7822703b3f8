/*
 * Keeps JSON events in memory: addData appends single items or lists, and fetchAndRemove drains
 * everything at once. The moduleInfo argument is ignored by every method, so all callers share one
 * buffer.
 */
package com.obridex.accountprotection.collection.datamanagement.datasource

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.controllers.TSDataSource
import org.json.JSONObject

internal class TSEventsDataSource : TSDataSource<JSONObject> {
    private val buffer = mutableListOf<JSONObject>()

    override fun addData(dataList: List<JSONObject>, moduleInfo: ITSModuleInfo) {
        buffer.addAll(dataList)
    }

    override fun addData(data: JSONObject, moduleInfo: ITSModuleInfo) {
        buffer.add(data)
    }

    override fun fetchAndRemove(moduleInfo: ITSModuleInfo): List<JSONObject> {
        return runCatching {
            // The copy comes before clearing, so the caller's list keeps the drained items after
            // the buffer is emptied. If an exception is thrown, an empty list is returned.
            val data = buffer.toMutableList()
            buffer.clear()
            data
        }.getOrDefault(listOf())
    }

    override fun isEmpty(moduleInfo: ITSModuleInfo): Boolean {
        return buffer.isEmpty()
    }

    override fun isNotEmpty(moduleInfo: ITSModuleInfo): Boolean {
        return buffer.isNotEmpty()
    }

    override fun size(moduleInfo: ITSModuleInfo): Int {
        return buffer.size
    }
}
