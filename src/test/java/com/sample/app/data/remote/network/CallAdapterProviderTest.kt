package com.sample.app.data.remote.network

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import java.io.IOException

class CallAdapterProviderTest {

    data class Item(val name: String)

    interface TestApi {
        @GET("/item")
        suspend fun item(): ApiResult<Item>

        @GET("/nothing")
        suspend fun nothing(): ApiResult<Unit>

        @GET("/file")
        suspend fun file(): ApiResult<ByteArray>
    }

    /** Answers every request itself, or fails it, so no server is needed. */
    private fun api(code: Int, body: String, headers: Map<String, String> = emptyMap(), failure: IOException? = null): TestApi {
        // This interceptor never calls proceed: its response is what Retrofit sees, and the
        // exception it throws becomes a transport failure.
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            failure?.let { throw it }
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("status")
                .apply { headers.forEach { (name, value) -> header(name, value) } }
                .body(body.toResponseBody("application/json".toMediaType()))
                .build()
        }).build()
        // Retrofit asks converter factories in the order they were added, so scalars is tried
        // before the custom and Gson converters.
        return Retrofit.Builder()
            .baseUrl("https://member.example.com/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(CustomConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CallAdapterProvider.create())
            .client(client)
            .build()
            .create(TestApi::class.java)
    }

    @Test
    fun successCarriesBodyStatusCodeAndHeaders() = runBlocking {
        val result = api(202, """{"name":"hsa"}""", mapOf("Session" to "abc")).item()

        // A failure result would throw ClassCastException here instead of failing an assertion.
        result as ApiResult.ApiSuccess
        assertEquals(Item("hsa"), result.data)
        assertEquals(202, result.code)
        assertEquals("abc", result.headers?.get("Session"))
    }

    @Test
    fun httpErrorBecomesAFailureWithItsCodeHeadersAndBody() = runBlocking {
        // A 503 with a plain-text body; the body text becomes the error message.
        val result = api(503, "down", mapOf("Retry-After" to "60")).item()

        val error = result.errorOrNull!!
        assertEquals(503, error.code)
        assertEquals("60", error.headers?.get("Retry-After"))
        assertEquals("down", error.message)
    }

    @Test
    fun transportFailureBecomesAFailureWithTheThrowable() = runBlocking {
        val failure = IOException("reset")
        // The status and body are never used, because the interceptor throws first.
        val result = api(200, "", failure = failure).item()

        assertEquals(failure.message, result.errorOrNull?.throwable?.message)
        assertTrue(result.isFail)
    }

    @Test
    fun emptyBodyIsASuccessForUnitResults() = runBlocking {
        // A 204 with no content counts as a success for Unit results, not a parse error.
        val result = api(204, "").nothing()

        assertEquals(Unit, result.dataOrNull)
    }

    @Test
    fun byteResultsGetTheRawBody() = runBlocking {
        // For ByteArray the body is returned as raw bytes, not parsed as JSON: "%PDF" comes back
        // as 4 bytes.
        val result = api(200, "%PDF").file()

        assertEquals("%PDF", result.dataOrNull?.decodeToString())
    }
}
