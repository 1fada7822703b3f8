/*
 * Round-trips a short byte string through CryptographyManager's AES encryptAES and decryptAES with
 * a fixed 256-bit key. It checks that the text read back equals the text sent in.
 */
package com.ts.coresdk.crypto.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ts.coresdk.TestModuleInfo
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The SDK's AES encryption of data under a key the caller holds. */
@RunWith(AndroidJUnit4::class)
class CryptographyManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aShortValueReadsBackAfterEncryption() {
        val key = SecretKeySpec(ByteArray(32) { it.toByte() }, "AES")
        // decryptAES gets only the encrypted bytes and the key, so the test shows those two are
        // enough to recover "4321".
        val encrypted = runBlocking { CryptographyManager.encryptAES(context, TestModuleInfo, "4321".toByteArray(), key) }
        assertEquals("4321", String(runBlocking { CryptographyManager.decryptAES(encrypted, key) }))
    }
}
