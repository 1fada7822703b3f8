/*
 * Calls the SDK's triggerAction without calling initialize first, and checks that it answers only
 * through onFailed. The assertions follow the call directly, so the test relies on the callback
 * running before triggerAction returns.
 */
package com.obridex.accountprotection

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Risk actions. Under the stand-in decoder the SDK can't be set up: `initialize` starts the
 * runtime-parameter listener and the session collection, and both reach `TSEventsManager`, whose
 * constructor asks `ForegroundChecker` for the activity manager by a hidden service name and gets null;
 * `triggerAction` on a set-up SDK goes through the same manager. So the path tested here is the one
 * the SDK itself answers before any set-up: the action is refused through its callback.
 */
@RunWith(AndroidJUnit4::class)
class TSAccountProtectionTest {

    @Test
    fun anActionTriggeredBeforeTheSdkIsSetUpIsRefusedThroughItsCallback() {
        var token: String? = null
        var failure: TransmitSecurityAccountProtectionError? = null
        // The anonymous callback captures the plain vars, and whichever method runs writes its own
        // var.
        TSAccountProtection.triggerAction("login", mapOf("channel" to "app"), object : ITransmitSecurityTriggerActionEventCallback {
            override fun onResponse(response: TransmitSecurityTriggerActionResponse) { token = response.token() }
            override fun onFailed(error: TransmitSecurityAccountProtectionError) { failure = error }
        })
        // onResponse never ran, so there is no token. The failure is an InternalError whose
        // message names TSAccountProtection.
        assertEquals(null, token)
        assertTrue(failure is TransmitSecurityAccountProtectionError.InternalError)
        assertTrue(failure!!.errorMessage.contains("TSAccountProtection"))
    }
}
