package com.ts.coresdk.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the configured headers to every request. Compressed responses are accepted unless gzip is
 * turned off.
 */
internal class HeadersInterceptor(
    private val gzipEnabled: Boolean?,
    private val additionalHeaders: Map<String, String>?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any value already set under that name instead of adding a second one.
        additionalHeaders?.forEach { (name, value) -> builder.header(name, value) }
        // Null counts as enabled; only an explicit false asks for uncompressed responses.
        if (gzipEnabled == false) {
            builder.header("Accept-Encoding", "identity")
        }
        return chain.proceed(builder.build())
    }
}
