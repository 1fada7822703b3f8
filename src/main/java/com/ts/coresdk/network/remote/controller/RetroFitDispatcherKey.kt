/*
 * Identifies one cached Retrofit setup; as a data class, keys with equal fields compare equal.
 */
package com.ts.coresdk.network.remote.controller

data class RetroFitDispatcherKey(
    val baseUrl: String,
    val forbiddenUrls: List<String>?,
    val gzipEnabled: Boolean?,
    val additionalHeaders: Map<String, String>?,
    val maxParallelRequest: Int?,
    val retryCount: Int?,
    val connectionTimeoutInSeconds: Long?,
    val name: String?,
)
