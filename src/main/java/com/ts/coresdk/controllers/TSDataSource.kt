package com.ts.coresdk.controllers

import com.ts.coresdk.ITSModuleInfo

/**
 * Holds the items a TSDataSyncServerController has not sent yet.
 */
interface TSDataSource<T> {
    /**
     * Every call names the module whose buffered items it concerns.
     */
    fun addData(data: T, moduleInfo: ITSModuleInfo)
    fun addData(dataList: List<T>, moduleInfo: ITSModuleInfo)
    /**
     * Takes the module's pending items out of the buffer. The controller sends whatever it
     * returns.
     */
    fun fetchAndRemove(moduleInfo: ITSModuleInfo): List<T>
    fun isEmpty(moduleInfo: ITSModuleInfo): Boolean
    fun isNotEmpty(moduleInfo: ITSModuleInfo): Boolean
    fun size(moduleInfo: ITSModuleInfo): Int
}
