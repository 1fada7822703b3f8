/*
 * Carries a parallel-request count and optional name, which TSNetworkManager forwards to
 * RetrofitFactory.
 */
package com.ts.coresdk

data class RetrofitDispatcherConfig(val maxParallelRequest: Int, val name: String? = null)
