package com.obridex.accountprotection.userdetails

import android.util.Base64
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.token.TokenExpiry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TSRuntimeParamsManagerTest {

    @Test
    fun baseUrlGetsTheCollectPathUnlessItAlreadyEndsInDevice() {
        // "/risk-collect/device/" is appended unless the URL already ends in "device/", in which
        // case it is kept as given.
        TSRuntimeParamsManager.setBaseUrl("https://risk.example.test/api")
        assertEquals("https://risk.example.test/api/risk-collect/device/", TSRuntimeParamsManager.baseUrl)

        TSRuntimeParamsManager.setBaseUrl("https://risk.example.test/legacy/device/")
        assertEquals("https://risk.example.test/legacy/device/", TSRuntimeParamsManager.baseUrl)
    }

    /**
     * This builds a three-part token whose middle part is URL-safe Base64 JSON holding only exp,
     * in seconds.
     */
    private fun jwt(exp: Long) = "h." + Base64.encodeToString("{\"exp\":$exp}".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + ".s"

    @Test
    fun tokensExpireAtTheirExpSecondAndUnreadableOnesCountAsExpired() {
        val now = System.currentTimeMillis() / 1000
        assertFalse(TokenExpiry.isTokenExpired(jwt(now + 60)))
        assertTrue(TokenExpiry.isTokenExpired(jwt(now - 60)))
        // Anything unreadable counts as expired: a string that isn't a token, or a payload with no
        // exp.
        assertTrue(TokenExpiry.isTokenExpired("not-a-token"))
        assertTrue(TokenExpiry.isTokenExpired("h." + Base64.encodeToString("{}".toByteArray(), Base64.URL_SAFE) + ".s"))
    }
}
