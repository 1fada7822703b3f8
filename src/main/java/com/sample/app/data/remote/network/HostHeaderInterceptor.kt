package com.sample.app.data.remote.network

import com.example.app.main.BillingModels
import com.app.mobile.shared.result.providers.EnvironmentSwitcher
import runtime.strings.StringDecoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts all OkHttp requests. Once an environment has been set, the request's scheme, host and
 * port are replaced with its own and a header is added; an extra header is added only for the UAT1 and UAT2 hosts.
 */
object HostHeaderInterceptor : Interceptor, EnvironmentSwitcher {
    /**
     * Volatile because the host is set from the environment switcher and read on OkHttp's worker
     * threads.
     */
    @Volatile
    private var environment: HttpUrl? = null

    /**
     * Holds bare host names so they can be compared with the host of the environment that is set;
     * an unparsable URL contributes null, which never matches.
     */
    private val envsToUseHeader = listOf(
        BillingModels.Environment.UAT2.host.toHttpUrlOrNull()?.host,
        BillingModels.Environment.UAT1.host.toHttpUrlOrNull()?.host
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // With no environment set, requests go out unchanged to the base URL.
        this.environment?.let {
            val requestBuilder = request.newBuilder()
            if (envsToUseHeader.contains(it.host)) {
                requestBuilder.addHeader(StringDecoder.decode("Y0hM"), StringDecoder.decode("Y0hm"))
            }
            val newUrl = request.url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build()
            request = requestBuilder.addHeader(StringDecoder.decode("Y0hV"), StringDecoder.decode("Y0hi")).url(newUrl).build()
        }

        return chain.proceed(request)
    }

    override fun setCurrentEnvironment(host: String) {
        // The environment's scheme, host and port replace the request's; its path and query stay.
        // An unparsable value clears the override.
        this.environment = host.toHttpUrlOrNull()
    }
}
