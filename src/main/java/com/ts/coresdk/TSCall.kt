/*
 * Call contract that either queues with a TSCallback or runs synchronously, returning a
 * TSNetworkResponse.
 */
package com.ts.coresdk

import okhttp3.Request

interface TSCall<T> {
    fun enqueue(callback: TSCallback<T>)
    fun cancel()
    fun isExecuted(): Boolean
    fun isCanceled(): Boolean
    fun clone(): TSCall<T>
    fun request(): Request
    fun execute(): TSNetworkResponse<T>
}
