package com.sample.app.data.remote.network

import com.example.app.main.BillingModels
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class HostHeaderInterceptorTest {

    /** Sends one request through the interceptor and returns the request that would go out. */
    private fun outgoing(url: String): Request {
        var seen: Request? = null
        // HostHeaderInterceptor runs first, so the second interceptor sees the rewritten request
        // and answers it without any network call.
        val client = OkHttpClient.Builder()
            .addInterceptor(HostHeaderInterceptor)
            .addInterceptor(Interceptor { chain ->
                seen = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("ok")
                    .body("".toResponseBody()).build()
            })
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().close()
        // Set by the second interceptor during execute, so it is non-null once execute returns.
        return seen!!
    }

    /**
     * The environment is kept on a shared object, so clearing it after each test keeps the tests
     * independent.
     */
    @After
    fun clearEnvironment() = HostHeaderInterceptor.setCurrentEnvironment("")

    @Test
    fun withoutAnEnvironmentRequestsGoOutUnchanged() {
        val request = outgoing("https://member.example.com/api/claim?x=1")

        assertEquals("https://member.example.com/api/claim?x=1", request.url.toString())
        // The built request has no headers, so any header here would come from the interceptor.
        assertEquals(0, request.headers.size)
    }

    @Test
    fun environmentReplacesOnlyTheHostAndAddsTheEnvironmentHeader() {
        HostHeaderInterceptor.setCurrentEnvironment("https://member-dev2.example.com/")

        val request = outgoing("https://member.example.com/api/claim?x=1")

        // Scheme, path and query are kept, and only the host changes.
        assertEquals("https://member-dev2.example.com/api/claim?x=1", request.url.toString())
        // Exactly one header is added: the environment header.
        assertEquals(1, request.headers.size)
    }

    @Test
    fun uatEnvironmentsGetTheExtraHeader() {
        for (uat in listOf(BillingModels.Environment.UAT1, BillingModels.Environment.UAT2)) {
            HostHeaderInterceptor.setCurrentEnvironment(uat.host)

            val request = outgoing("https://member.example.com/api/claim")

            // UAT hosts get one more header than other environments.
            assertEquals(2, request.headers.size)
        }
    }

    @Test
    fun unparsableHostClearsTheOverride() {
        HostHeaderInterceptor.setCurrentEnvironment("https://member-dev2.example.com/")
        // A host that cannot be parsed drops the earlier override instead of keeping it.
        HostHeaderInterceptor.setCurrentEnvironment("not a url")

        assertEquals("member.example.com", outgoing("https://member.example.com/").url.host)
    }
}
