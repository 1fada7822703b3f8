package com.ts.coresdk.controllers

import com.ts.coresdk.ITSModuleInfo

/**
 * Sends one item or a batch to a server; C is what the sender reports back through.
 */
interface TSDataSyncServer<T, C> {
    fun sendDataToServer(data: T, callback: C?, moduleInfo: ITSModuleInfo)
    /**
     * The controller uses only this overload, and never with an empty list.
     */
    fun sendDataToServer(dataList: List<T>, callback: C?, moduleInfo: ITSModuleInfo)
}
