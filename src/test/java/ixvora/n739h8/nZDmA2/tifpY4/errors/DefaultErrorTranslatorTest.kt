package ixvora.n739h8.nZDmA2.tifpY4.errors

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException

@RunWith(AndroidJUnit4::class)
class DefaultErrorTranslatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit creates a new instance for each test, so errors holds only this test's reports.
     * single() relies on that.
     */
    private val analytics = RecordingAnalytics()

    /**
     * Headers default to null, so the translator's no-headers path is exercised.
     */
    private fun translate(error: ApiResult.ApiError, headers: Map<String, String>? = null) =
        DefaultErrorTranslator().translate(error, context, analytics, headers)

    @Test
    fun noNetworkCodeGetsTheConnectionRequiredTextFromResources() {
        // The code passes through unchanged. Only the title and message come from resources.
        val translated = translate(ApiResult.ApiError(code = -2))

        assertEquals(-2, translated.code)
        assertEquals(context.getString(R.string.internet_connection_required_title), translated.title)
        assertEquals(context.getString(R.string.internet_connection_required_message), translated.message)
        // Connectivity errors are reported with the translated text only, no code attached.
        assertEquals(listOf(translated.title to translated.message), analytics.errors)
    }

    @Test
    fun maintenanceCodesKeepHeadersAndShowBothMaintenanceLines() {
        val headers = mapOf("Retry-After" to "120")
        // 429 and 503 must be handled alike.
        for (code in listOf(429, 503)) {
            val translated = translate(ApiResult.ApiError(code = code), headers)

            assertEquals(context.getString(R.string.server_maintenance_title), translated.title)
            // The message is built from two resource lines. Only its start and end are checked, so
            // the text between them may vary.
            assertTrue(translated.message.startsWith(context.getString(R.string.server_maintenance_info_1)))
            assertTrue(translated.message.endsWith(context.getString(R.string.server_maintenance_info_2)))
            // Headers are kept exactly as given.
            assertEquals(headers, translated.headers)
        }
    }

    @Test
    fun otherCodesAreUnexpectedErrorsReportedWithTheirCode() {
        val translated = translate(ApiResult.ApiError(code = 404), mapOf("a" to "b"))

        assertEquals(context.getString(R.string.unexpected_error_title), translated.title)
        assertEquals(context.getString(R.string.unexpected_error_message), translated.message)
        assertEquals(mapOf("a" to "b"), translated.headers)
        // The report's text ends with the code.
        assertTrue(analytics.errors.single().second.endsWith("404"))
    }

    @Test
    fun throwableTakesPrecedenceOverTheCode() {
        val failure = IOException("timeout")
        // The throwable wins even though 503 alone would give the maintenance text, and the
        // headers are then null.
        val translated = translate(ApiResult.ApiError(code = 503, throwable = failure))

        assertEquals(context.getString(R.string.connection_error_title), translated.title)
        assertEquals(context.getString(R.string.connection_error_body), translated.message)
        assertEquals(failure, translated.throwable)
        assertNull(translated.headers)
    }

    @Test
    fun sslFailureIsNotTheGenericConnectionError() {
        // SSLPeerUnverifiedException is an IOException, yet it must get its own SSL message.
        val translated = translate(ApiResult.ApiError(throwable = SSLPeerUnverifiedException("peer")))

        assertEquals(context.getString(R.string.no_secure_ssl_connection_body), translated.message)
    }

    @Test
    fun unknownThrowableIsUnexpectedAndReportedWithItsMessage() {
        // A throwable of an unknown kind gives the unexpected-error text, and the report ends with
        // its message.
        val translated = translate(ApiResult.ApiError(throwable = IllegalStateException("boom")))

        assertEquals(context.getString(R.string.unexpected_error_title), translated.title)
        assertTrue(analytics.errors.single().second.endsWith("boom"))
    }
}
