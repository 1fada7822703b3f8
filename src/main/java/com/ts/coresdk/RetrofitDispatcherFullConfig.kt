/*
 * Bundles optional Retrofit settings, each defaulting to null; the first TSNetworkManager.create
 * hands the whole object to RetrofitFactory.
 */
package com.ts.coresdk

data class RetrofitDispatcherFullConfig(
    val maxParallelRequest: Int? = null,
    val name: String? = null,
    val retryCount: Int? = null,
    val connectionTimeoutInSeconds: Long? = null,
    val forbiddenUrls: List<String>? = null,
    val gzipEnabled: Boolean? = null,
    val additionalHeaders: Map<String, String>? = null
)
